/*
 * Listens for messages from a paired wearable and, on the stop path, starts TimerIntentService
 * with its stop action, so the watch ends a contraction the same way the notification button does.
 */
package com.renterex.contractiontimer.service

import android.content.Intent

import com.google.android.gms.wearable.WearableListenerService
import com.google.android.gms.wearable.MessageEvent

class WearableService : WearableListenerService() {

    override fun onMessageReceived(event: MessageEvent) {
        super.onMessageReceived(event)

        when (event.path) {
            "/contraction/stop" -> sendStopTimerIntent()
        }
    }

    private fun sendStopTimerIntent() {
        val intent = Intent(TimerIntentService.STOP_TIMER_ACTION, null, this, TimerIntentService::class.java)
        startService(intent)

    }
}
