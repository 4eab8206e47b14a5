/*
 * Posts an ongoing chronometer notification for a running contraction and, when its stop action
 * fires, ends that contraction. showNotification adds a stop action that starts this service with
 * STOP_TIMER_ACTION. onHandleIntent routes that action to stopContraction, which loads the latest
 * contraction, stamps its end time and saves it, then opens the main screen and dismisses the
 * notification. The data manager is injected in onCreate, and subscriptions are held in a
 * composite that is disposed in onDestroy.
 */
package com.renterex.contractiontimer.service

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.crashlytics.android.Crashlytics
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.di.FeatureComponentImpl
import com.renterex.contractiontimer.di2.ServiceModule
import com.renterex.contractiontimer.features.main.MainActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.util.Date

import javax.inject.Inject

import timber.log.Timber

class TimerIntentService : IntentService("TimerIntentService") {

    @Inject
    lateinit var mDataManager: ContractionSynchronizer

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()

        FeatureComponentImpl.builder()
            .setAppComponent(ContractionTimerApplication.getInstance(this).getAppComponent())
            .build()
            .createServiceComponent(ServiceModule(this))
            .inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            STOP_TIMER_ACTION -> stopContraction()
            else -> Timber.d("Unknown action: ${intent?.action}")
        }
    }

    private fun stopContraction() {
        Timber.d(Thread.currentThread().toString())
        // If the latest contraction has already ended, the flatMap throws, so only the error
        // callback runs and nothing is saved, launched or dismissed.
        val stopObservable = mDataManager.getLastContraction().flatMap { lastContraction ->
            if (!lastContraction.isOngoing) throw UnsupportedOperationException("Latest contraction already stopped!")
            lastContraction.endTime = Date(System.currentTimeMillis())
            // toSingle re-emits the updated contraction once the save completes, which hands it on
            // to the success callback.
            mDataManager.updateContraction(lastContraction).toSingle { lastContraction }
        }.subscribe({
            sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            startActivity(Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            dismissNotification(this)
        }, {
            Timber.e(it, "Failed to stop contraction from Notification Intent")
            Crashlytics.logException(it)
        })

        // Held so that onDestroy can dispose this chain together with the service.
        disposables += stopObservable
    }

    companion object {
        const val NOTIFICATION_ID = 13337
        const val STOP_TIMER_ACTION = "STOP_TIMER_ACTION"

        fun showNotification(context: Context, latestContraction: Contraction) {
            // A finished contraction gets no notification, so a stopped timer is never shown as
            // running.
            if (!latestContraction.isOngoing) {
                Timber.w("Last contraction is not running, no need to show notification!")
                return
            }
            val stopIntent = Intent(STOP_TIMER_ACTION, null, context, TimerIntentService::class.java)
            val pendingIntent =
                PendingIntent.getService(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val builder = NotificationCompat.Builder(context, "TIMER")

            builder.setSmallIcon(R.drawable.ic_timer)
            builder.setContentTitle(context.getString(R.string.notification_description))
            builder.setOngoing(true)
            builder.setCategory("TIMER")
            // Combined with setUsesChronometer and setShowWhen, this makes the notification show a
            // running clock counted from the contraction's start instead of a timestamp.
            builder.setWhen(latestContraction.startTime.time)

            val clickIntent = Intent(context, MainActivity::class.java)
            // Tapping the body opens the main screen, while the cross action stops the timer
            // through this service.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(R.drawable.ic_action_cross, context.getString(R.string.notification_stop), pendingIntent)
                .setUsesChronometer(true)
                .setShowWhen(true)

            val notification = builder.build()

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting under the fixed id replaces any earlier timer notification, and
            // dismissNotification cancels it by the same id.
            notificationManager.notify(NOTIFICATION_ID, notification)
        }

        fun dismissNotification(context: Context) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(NOTIFICATION_ID)
        }
    }
}
