/*
 * Registers the timer and hospital notification channels with the system.
 */
package com.renterex.contractiontimer.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.renterex.contractiontimer.R

/**
 * The channels the timer and hospital notifications are posted on. Channels exist from API 26.
 */
object NotificationChannels {

    fun createChannels(context: Context) {
        // Notification channels do not exist before API 26, so this returns early there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java)
        // Creating a channel that already exists changes at most its name, so this may run on
        // every launch. The ids TIMER and HOSPITAL_CHANNEL must match those used when posting.
        manager.createNotificationChannel(NotificationChannel(
            "TIMER", context.getString(R.string.timer_channel_name), NotificationManager.IMPORTANCE_LOW))
        manager.createNotificationChannel(NotificationChannel(
            "HOSPITAL_CHANNEL", context.getString(R.string.hospital_channel_name), NotificationManager.IMPORTANCE_HIGH))
    }
}
