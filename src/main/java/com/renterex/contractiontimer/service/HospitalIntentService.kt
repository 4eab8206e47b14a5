/*
 * Shows a high-priority hospital notification whose action button starts this service with the
 * disable action. On that intent the service turns off the hospital-notification preference,
 * closes open system dialogs such as the notification shade, and cancels the notification.
 * Preferences is injected in onCreate through a feature component built from the application
 * component, so onHandleIntent depends on that injection having already run. The companion's
 * constants link the pieces: the action string routes the button press back here, and the fixed id
 * lets the posted notification be cancelled.
 */
package com.renterex.contractiontimer.service

import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.di.FeatureComponentImpl
import com.renterex.contractiontimer.di2.ServiceModule

import javax.inject.Inject

class HospitalIntentService : IntentService("HospitalIntentService") {

    @Inject
    lateinit var mPreferences: Preferences

    override fun onCreate() {
        super.onCreate()

        FeatureComponentImpl.builder()
            .setAppComponent(ContractionTimerApplication.getInstance(this).getAppComponent())
            .build()
            .createServiceComponent(ServiceModule(this))
            .inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        // Putting the constant on the left lets a null intent or null action fall through without
        // doing anything.
        if (disableAction == intent?.action) {
            mPreferences.setShowHospitalNotification(false)

            sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            NotificationManagerCompat.from(this).cancel(notificationId)
        }
    }

    companion object {
        val disableAction = "DISABLE_NOTIFICATION"
        val channelId = "HOSPITAL_CHANNEL"
        val notificationId = 984

        private fun createPendingIntent(context: Context): PendingIntent {
            val intent = Intent(disableAction, null, context, HospitalIntentService::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one pending
            // intent and update it, rather than create a new one each time.
            return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        fun showNotification(context: Context) {
            val builder = NotificationCompat.Builder(context, channelId)

            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setSmallIcon(R.drawable.ic_timer)
            builder.setContentTitle(context.getString(R.string.hopsital_notification_title))
            builder.setContentText(context.getString(R.string.hospital_notification_content))
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.setStyle(
                NotificationCompat.BigTextStyle().run {
                    bigText(context.getString(R.string.hospital_notification_content))
                }
            )

            builder.addAction(
                R.drawable.ic_action_cross,
                context.getString(R.string.hospital_notification_never_show_again),
                createPendingIntent(context)
            )

            val notification = builder.build()
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        }
    }
}
