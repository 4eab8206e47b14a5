/*
 * Clickable banner view that, when tapped, logs an analytics event and opens a Play Store listing.
 * Every constructor routes to init. Init inflates the banner layout into this LinearLayout, gets
 * the analytics instance and installs the click handler. So mAnalytics is set before any click can
 * reach openPlayStore.
 */
package com.renterex.contractiontimer.features.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import com.renterex.contractiontimer.R
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import android.widget.LinearLayout

class BabyTrackerBanner : LinearLayout {

    /**
     * Set in init during construction, and openPlayStore relies on it being initialised.
     */
    lateinit var mAnalytics: FirebaseAnalytics

    constructor (context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_baby_tracker_banner, this, true)
        mAnalytics = FirebaseAnalytics.getInstance(context)
        setOnClickListener { openPlayStore() }
    }

    private fun openPlayStore() {
        mAnalytics.logEvent("CLICKED_BABY_TRACKER_BANNER", null)

        // The market: URI needs an installed store app. When none can handle it,
        // ActivityNotFoundException falls through to the web listing. Any other exception from
        // this first attempt is not caught here.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renterex.babytracker")))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.renterex.babytracker")))
            } catch (e: Exception) {
                // A failure of the web fallback is only logged.
                Timber.w("Failed to start play store")
            }

        }
    }
}
