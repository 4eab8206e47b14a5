/*
 * Empty-state view that shows or hides a baby tracker banner from a remote config flag. Each
 * constructor calls setupView, which posts updateBannerVisibility. That method first applies the
 * currently active flag, then fetches fresh config. On completion it changes the banner only when
 * the new flag differs and the view is still visible and attached.
 */
package com.renterex.contractiontimer.features.common

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.renterex.contractiontimer.BuildConfig
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds
import com.renterex.contractiontimer.util.isVisible
import com.renterex.contractiontimer.util.setVisible
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber

class EmptyView : FrameLayout {

  constructor(context: Context) : super(context) {
    setupView()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    setupView()
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setupView()
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    setupView()
  }

  private fun setupView() {
    // With a non-null root and no attach flag, inflate adds the layout's views as children of this
    // frame.
    LayoutInflater.from(context).inflate(R.layout.view_empty, this)

    val titleTextView = findViewById<TextView>(ViewIds.text_error_title)

    if(titleTextView != null) {
      // Posting defers the banner update until the message queue runs, after construction
      // finishes. If the layout has no title view, the banner is never updated.
      titleTextView.post { updateBannerVisibility() }
    }

  }

  private fun updateBannerVisibility(){

    var remoteConfig = FirebaseRemoteConfig.getInstance()
    // The build flag is ORed in, so when it is true the banner shows even if the remote value is
    // false.
    var shouldShowBanner = remoteConfig.getBoolean("show_empty_state_baby_tracker_banner") || BuildConfig.FORCE_SHOW_BABY_TRACKER_BANNERS
    var babyTrackerBanner: BabyTrackerBanner? = findViewById<BabyTrackerBanner>(ViewIds.baby_tracker_banner)


    babyTrackerBanner!!.setVisible(shouldShowBanner)
    if(shouldShowBanner) {
      // Fades in from transparent to opaque over 750 ms, after a 200 ms delay.
      babyTrackerBanner!!.alpha = 0f
      babyTrackerBanner!!.animate()
              .alpha(1f)
              .setDuration(750)
              .setStartDelay(200)
    }

    // Runs whether or not the fetch succeeded, then re-reads the flag and applies it if it changed.
    remoteConfig.fetch().addOnCompleteListener { task ->
      remoteConfig.activateFetched()

      var shouldShowBanner = remoteConfig.getBoolean("show_empty_state_baby_tracker_banner") || BuildConfig.FORCE_SHOW_BABY_TRACKER_BANNERS

      babyTrackerBanner = findViewById(ViewIds.baby_tracker_banner)

      // For example, if the banner is already shown and the fetched flag is true, this returns
      // early and the fade does not replay.
      if (babyTrackerBanner!!.isVisible() == shouldShowBanner) {
        Timber.d("Baby tracker banner already in correct state")
        return@addOnCompleteListener
      }

      // isAttachedToWindow needs API 19, so below KitKat only the visibility check gates the
      // update.
      if (isVisible() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || isAttachedToWindow)) {
        babyTrackerBanner = findViewById(ViewIds.baby_tracker_banner)
        babyTrackerBanner!!.setVisible(shouldShowBanner)

        if (shouldShowBanner) {
          babyTrackerBanner!!.alpha = 0f
          babyTrackerBanner!!.animate()
                  .alpha(1f)
                  .setDuration(750)
                  .setStartDelay(200)
        }

        Timber.d("Setting visibility of baby tracker banner to: $shouldShowBanner")
      } else {
        Timber.w("View not attached to window, cancel setting visibility")
      }
    }
  }
}
