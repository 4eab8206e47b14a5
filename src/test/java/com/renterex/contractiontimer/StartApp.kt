/*
 * Starts the app the way the launcher would: it asks the package manager for the launch intent and
 * builds that activity. It then prints the visible texts of the first screen and of any open
 * AlertDialog, and saves a PNG of the decor view. It has no assertions, so it fails only on an
 * exception while launching, drawing or writing.
 */
package com.renterex.contractiontimer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (see README): starts the app as Android would, from the manifest's launcher
 * activity, prints the texts of the first screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        // Runs the work the activity posted during setup, so the texts and the screenshot show the
        // settled first screen.
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        println("== ${activity.title}")
        texts(root).forEach { println(it) }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { dialog ->
            println("== dialog")
            texts(dialog.window!!.decorView).forEach { println(it) }
        }

        // The bitmap is sized from the laid-out decor view, and native graphics mode makes draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are visited in order, so the texts come out depth first in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
