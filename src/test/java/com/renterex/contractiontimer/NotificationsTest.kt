/*
 * Drives the app's notifications and wear sync end to end under Robolectric. Contractions are
 * seeded through TestSupport, the main activity is launched and then paused, stopped or tapped,
 * and the test polls the shadow NotificationManager until the expected notification appears or
 * goes. Action buttons are exercised by taking the saved Intent out of their PendingIntent and
 * running it through handle, which builds the named service the way the system would.
 * RecordingPutDataRequest is installed as a shadow only by the last test. Its list is static and
 * outlives each test, so it must be cleared before use.
 */
package com.renterex.contractiontimer

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.view.View
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataRequest
import com.renterex.contractiontimer.data.model.CallHospitalEvent
import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.service.HospitalIntentService
import com.renterex.contractiontimer.service.TimerIntentService
import com.renterex.contractiontimer.service.WearableService
import com.renterex.contractiontimer.util.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.util.concurrent.CopyOnWriteArrayList

/** Records each wear data request the app marks urgent just before it puts it. */
@Implements(PutDataRequest::class)
class RecordingPutDataRequest {
    /**
     * Robolectric injects the real PutDataRequest whose setUrgent call is being intercepted.
     */
    @RealObject lateinit var request: PutDataRequest

    @Implementation
    fun setUrgent(): PutDataRequest {
        puts += request
        return reflector(Real::class.java, request).setUrgent()
    }

    @ForType(PutDataRequest::class)
    interface Real { @Direct fun setUrgent(): PutDataRequest }

    /**
     * Static, so the test can read it without a handle on the shadow instance. As a copy-on-write
     * list it can be iterated while another thread appends, without a
     * ConcurrentModificationException.
     */
    companion object { val puts = CopyOnWriteArrayList<PutDataRequest>() }
}

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val app get() = TestSupport.app
    /**
     * Returns the notification posted under the given id, or null if it was cancelled or never
     * posted.
     */
    private fun posted(id: Int): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)
    private fun timer() = posted(TimerIntentService.NOTIFICATION_ID)
    private fun hospital() = posted(HospitalIntentService.notificationId)

    /** Runs the intent in the service it names, as Android delivers it. */
    private fun handle(intent: Intent): Service = Robolectric.buildService(
        Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().startCommand(0, 0).get()

    private fun tapStartStop(activity: MainActivity) = activity.findViewById<View>(R.id.start_stop_button).performClick()

    /**
     * A contraction with no end counts as running. Stopping the activity posts an ongoing TIMER
     * notification whose when is that contraction's start, and returning to the app removes it.
     * Running its single Stop action ends the contraction, cancels the notification and brings
     * MainActivity back.
     */
    @Test
    fun leavingWithARunningContractionShowsTheTimerWhoseStopEndsIt() {
        // contraction(2, null) starts two minutes back and has no end, so it is still running at
        // launch.
        TestSupport.insert(TestSupport.contraction(2, null))
        val controller = TestSupport.launch()
        // Pausing and then stopping moves the activity to the background, and that is what makes
        // the timer notification appear.
        controller.pause().stop()
        TestSupport.waitUntil("the timer notification") { timer() != null }
        val timer = timer()!!
        assertEquals("TIMER", timer.channelId)
        assertTrue(timer.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(TestSupport.stored().last().startTime.time, timer.`when`)
        assertEquals("Stop", timer.actions.single().title)
        // Returning to the foreground must cancel the notification. The second stop checks that it
        // is posted again each time the app is left, not only once.
        controller.restart()
        TestSupport.waitUntil("the notification to go on return") { timer() == null }
        controller.stop()
        TestSupport.waitUntil("the timer notification again") { timer() != null }

        // savedIntent is the Intent wrapped in the action's PendingIntent, so handling it
        // reproduces a tap on Stop.
        val stop = shadowOf(timer()!!.actions.single().actionIntent).savedIntent
        assertEquals(TimerIntentService.STOP_TIMER_ACTION, stop.action)
        handle(stop)
        TestSupport.waitUntil("the stop") { TestSupport.stored().last().endTime != null && timer() == null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * STOP_TIMER_ACTION sent for a contraction that has already ended leaves its end time
     * unchanged, posts no timer and starts no activity, yet the service still stops itself.
     */
    @Test
    fun aStoppedContractionGetsNoTimerAndStopLeavesItAlone() {
        val ended = TestSupport.contraction(2, 30)
        TestSupport.insert(ended)
        TestSupport.launch().pause().stop()
        val service = handle(Intent(TimerIntentService.STOP_TIMER_ACTION, null, app, TimerIntentService::class.java))
        // isStoppedBySelf shows the service finished and called stopSelf, so the assertions after
        // it see the outcome.
        TestSupport.waitUntil("the service") { shadowOf(service).isStoppedBySelf }
        assertEquals(ended.endTime, TestSupport.stored().single().endTime)
        assertNull(timer())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * contraction(3, 60) started three minutes ago. Tapping start now makes the start-to-start
     * interval 3 minutes, which is under five, so the hospital notification is posted on
     * HOSPITAL_CHANNEL with one action.
     */
    @Test
    fun aContractionWithinFiveMinutesShowsTheHospitalNotificationUntilNeverShowAgain() {
        TestSupport.insert(TestSupport.contraction(3, 60))
        tapStartStop(TestSupport.launch().get())
        TestSupport.waitUntil("the hospital notification") { hospital() != null }
        val never = hospital()!!.actions.single()
        assertEquals("HOSPITAL_CHANNEL", hospital()!!.channelId)
        assertEquals("Never show again", never.title)
        // Running the "Never show again" intent must turn the preference off and cancel the
        // notification.
        handle(shadowOf(never.actionIntent).savedIntent)
        TestSupport.waitUntil("the setting off") { !TestSupport.prefs.shouldShowHospitalNotification() && hospital() == null }
    }

    @Test
    // Its own sandbox: the apps of earlier tests stay subscribed to the static RxBus and would post.
    @Config(instrumentedPackages = ["com.renterex.contractiontimer.util"])
    fun longerIntervalsOrTheSettingOffShowNoHospitalNotification() {
        // Collects every CallHospitalEvent on the bus, so the test can tell "no event at all"
        // apart from "event sent but no notification".
        val events = CopyOnWriteArrayList<Any>()
        RxBus.holder.events().ofType(CallHospitalEvent::class.java).subscribe { events += it }
        // settle polls until half a second has passed, giving asynchronous work time to run before
        // an absence is asserted.
        val settle = { val end = System.currentTimeMillis() + 500; TestSupport.waitUntil("a quiet moment") { System.currentTimeMillis() > end } }
        TestSupport.insert(TestSupport.contraction(6, 120)) // 6 minutes start to start, 4 end to start
        val activity = TestSupport.launch().get()
        tapStartStop(activity)
        // Two rows containing "Duration" means both the seeded and the new contraction are listed,
        // so the start has been processed.
        TestSupport.waitUntil("the new row") { TestSupport.rowTexts(activity).count { it.contains("Duration") } == 2 }
        settle()
        // Six minutes start to start is more than five, so no event may be sent.
        assertEquals(listOf<Any>(), events)

        // With the setting off, the next stop and start put the new start only seconds after the
        // previous one. The event therefore fires, but no notification may be posted.
        TestSupport.prefs.setShowHospitalNotification(false)
        tapStartStop(activity)
        TestSupport.waitUntil("the stop") { TestSupport.stored().last().endTime != null }
        tapStartStop(activity)
        TestSupport.waitUntil("the event") { events.isNotEmpty() }
        settle()
        assertNull(hospital())
    }

    @Test
    @Config(shadows = [RecordingPutDataRequest::class])
    fun eachListLoadPutsTheLatestContractionForWearAndAStopMessageSendsStopTimer() {
        // The list is static, so requests recorded by earlier tests in this process are cleared
        // first.
        RecordingPutDataRequest.puts.clear()
        val activity = TestSupport.launch().get()
        tapStartStop(activity)
        TestSupport.waitUntil("the put") { RecordingPutDataRequest.puts.isNotEmpty() }
        val latest = TestSupport.stored().single()
        // Every put must carry the latest contraction at /latestContraction: its id, intensity
        // ordinal and start time. There is no endTime key because the new contraction is still
        // running.
        RecordingPutDataRequest.puts.forEach {
            val map = DataMap.fromByteArray(it.data!!)
            assertEquals("/latestContraction", it.uri.path)
            assertEquals(listOf(latest.id, latest.intensity.ordinal, latest.startTime.time, false),
                listOf(map.getLong("id"), map.getInt("intensity"), map.getLong("startTime"), map.containsKey("endTime")))
        }

        // A minimal MessageEvent on /contraction/stop is handed straight to the service, which
        // must answer by starting TimerIntentService with STOP_TIMER_ACTION.
        Robolectric.buildService(WearableService::class.java).create().get().onMessageReceived(object : MessageEvent {
            override fun getRequestId() = 1
            override fun getPath() = "/contraction/stop"
            override fun getData() = ByteArray(0)
            override fun getSourceNodeId() = "watch"
        })
        val stop = shadowOf(app).nextStartedService
        assertEquals(TimerIntentService.STOP_TIMER_ACTION, stop.action)
        assertEquals(TimerIntentService::class.java.name, stop.component!!.className)
    }
}
