/*
 * Extension helpers over Android views, Material snackbars and ad views. Each one only sets or
 * reads a property or listener on the object it is given, and none keeps any state of its own.
 */
package com.renterex.contractiontimer.util

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** VISIBLE when true, GONE when false. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Only VISIBLE counts: INVISIBLE and GONE both give false, and a VISIBLE view inside a hidden
 * parent still gives true.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** The snackbar fades in and out instead of sliding. */
fun Snackbar.disableAnimation() {
    animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
}

/**
 * The extension above already compiles to a static disableAnimation(Snackbar) in the same file
 * class, so this wrapper needs another JVM name to avoid a clash; Java callers use
 * disableSnackbarAnimation.
 */
@JvmName("disableSnackbarAnimation")
fun disableAnimation(snackbar: Snackbar) = snackbar.disableAnimation()

fun AdView.loadDefaultAd() = loadAd(AdRequest.Builder().build())

/** The listener is told true when an ad loaded and false when none could be loaded. */
fun AdView.setLoadListener(listener: (Boolean) -> Unit) {
    // setAdListener replaces any listener set before, so only the listener from the last call is
    // told, until removeLoadListener clears it.
    setAdListener(object : AdListener() {
        override fun onAdLoaded() = listener(true)
        override fun onAdFailedToLoad(errorCode: Int) = listener(false)
    })
}

fun removeLoadListener(adView: AdView) {
    adView.setAdListener(null)
}
