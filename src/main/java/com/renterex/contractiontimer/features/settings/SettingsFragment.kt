/*
 * Drives the settings screen: a name field, rating buttons, a delete-all action, a promo banner
 * controlled by Firebase Remote Config, and an advertisements switch whose unchecking offers a
 * rewarded video. The fragment is the view half of an MVP pair: onCreate injects dependencies and
 * attaches to SettingsPresenter, view events call presenter methods, and the presenter answers
 * through setUserName and showDeletedSnackbar until onDestroy detaches it. The ad switch follows a
 * fixed cycle: it is disabled while an ad loads and enabled once the ad has loaded. Unchecking it
 * opens a confirmation dialog that plays the video. A video closed before the reward re-checks the
 * switch and starts a new load, while a rewarded close leaves the switch unchecked. Menu items,
 * rating buttons and the banner hand off to other apps through intents.
 */
package com.renterex.contractiontimer.features.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.transition.TransitionManager
import com.renterex.contractiontimer.BuildConfig
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.injection.base.BaseFragment
import com.renterex.contractiontimer.util.disableAnimation
import com.renterex.contractiontimer.util.setVisible
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.gms.common.annotation.KeepName
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject
import timber.log.Timber
import kotlinx.android.synthetic.main.fragment_settings.*

@KeepName
class SettingsFragment : BaseFragment(), SettingsView {
    // Holds the class's simple name, so its value is "SettingsFragment".
    companion object {
        val tag: String = SettingsFragment::class.java.simpleName
    }

    // Filled by fragmentComponent.inject in onCreate; reading it before that throws, because it is
    // lateinit.
    @Inject
    lateinit var mPresenter: SettingsPresenter

    @Inject
    lateinit var mPrefs: Preferences

    // Assigned in onViewCreated whether or not ads are shown, so onDestroyView can always clear
    // its listener.
    private lateinit var mRewardedVideoAd: RewardedVideoAd

    override fun getLayoutResId(): Int = R.layout.fragment_settings

    // Runs only because onCreate calls setHasOptionsMenu(true).
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.settings_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    // Both handled items log an event and then fall through, so the result is always whatever
    // super returns.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_licenses -> {
                analytics.logEvent("OPENED_ATTRIBUTIONS", null)

                // The licenses page is a bundled asset shown inside the dialog, not opened in
                // another app.
                val webView = WebView(activity)
                webView.loadUrl("file:///android_asset/open_source_licenses.html")

                val alertDialog = AlertDialog.Builder(activity!!)
                alertDialog.setTitle(R.string.menu_licenses)
                alertDialog.setView(webView)
                alertDialog.setPositiveButton(android.R.string.ok, null)
                alertDialog.show()
            }
            R.id.action_policy -> {
                analytics.logEvent("OPENED_POLICY", null)

                val uri = Uri.parse("http://policy.example/")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // inject must run before attachView, since mPresenter is lateinit and unset until injection.
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        fragmentComponent.inject(this)
        mPresenter.attachView(this)

        activity?.setTitle(R.string.settings_fragment_title)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Thumbs-up goes to the store rating page, and thumbs-down goes to a feedback email
        // instead.
        rate_thumbs_up.setOnClickListener { openPlayStoreRating() }
        rate_thumbs_down.setOnClickListener { sendFeedbackEmail() }
        clear_all_button.setOnClickListener { showDeleteAllDialog() }

        setupBabyTrackerBanner()

        // Listen to user name changes
        edit_text_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(sequence: CharSequence?, i1: Int, i2: Int, i3: Int) {

            }

            /**
             * Save the new username
             */
            override fun onTextChanged(p0: CharSequence, i1: Int, i2: Int, i3: Int) {
                // The whole current text is saved on every change. Setting the text from
                // setUserName also lands here, so a loaded name is written back and refreshUser
                // runs.
                mPresenter.saveUserName(p0.toString())

                // With as?, a host that is not MainActivity gives null and the refresh is skipped.
                val mainActivity = activity as? MainActivity
                mainActivity?.refreshUser()
            }
        })

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        // Without this, the switch gets no listener and no ad is requested.
        if (mPrefs.shouldShowAdvertisements()) {
            // The switch stays disabled with progress shown until the listener's onRewardedVideoAdLoaded() enables it;
            // onRewardedVideoAdFailedToLoad() only hides the progress and leaves the switch disabled.
            settings_advertisements.switch.let { toggle ->
                toggle.isEnabled = false
            }
            settings_advertisements.setProgressVisible(true)
            settings_advertisements.setListener(CompoundButton.OnCheckedChangeListener { _, checked ->
                ContractionTimerApplication.getInstance(context!!).logUserProperties()
                analytics.logEvent(if (checked) "ADS_ENABLED" else "ADS_DISABLED", null)

                // Don't do anything if switch is checked
                if (checked) return@OnCheckedChangeListener

                // When isLoaded() is false, nothing else happens and the switch stays unchecked.
                if (mRewardedVideoAd.isLoaded()) {
                    // The dialog asks the user to confirm before the rewarded video plays.
                    val alertDialog = AlertDialog.Builder(activity as Context).apply {
                        setTitle(getString(R.string.disable_ads_dialog_title))
                        setMessage(getString(R.string.disable_ads_dialog_message))
                        setPositiveButton(android.R.string.ok, { _: DialogInterface, _: Int ->
                            run {
                                // isLoaded() is checked again when OK is pressed, so show() runs only if it
                                // still holds at that moment.
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show()
                                }
                            }
                        })
                        // Cancel re-checks the switch, undoing the user's uncheck.
                        setNegativeButton(android.R.string.cancel, { _: DialogInterface, _: Int ->
                            settings_advertisements.switch.isChecked = true
                        })
                        // Back presses and outside taps cannot dismiss the dialog, so it closes
                        // only through OK or Cancel.
                        setCancelable(false)
                    }

                    alertDialog.show()
                }
            })

            // Registers the ad listener and starts the first load; the switch stays disabled until
            // that load succeeds.
            setupRewardedVideoAd()
        }

        // Called last, after the watcher is installed, so the setText that loadUserName triggers
        // passes through onTextChanged.
        mPresenter.loadUserName()
    }

    override fun setUserName(userName: String) {
        edit_text_name.setText(Editable.Factory.getInstance().newEditable(userName))
    }

    // OK asks the presenter to delete, and the presenter reports success by calling
    // showDeletedSnackbar.
    private fun showDeleteAllDialog() {
        val alertDialog = AlertDialog.Builder(context!!)
        alertDialog.setTitle(context?.getString(R.string.delete_all_dialog_title))
        alertDialog.setMessage(context?.getString(R.string.delete_all_dialog_message))
        alertDialog.setNegativeButton(android.R.string.cancel, null)
        alertDialog.setPositiveButton(
            android.R.string.ok,
            DialogInterface.OnClickListener { _, _ ->
                mPresenter.deleteAllContractions()
            }
        )
        alertDialog.show()
    }

    override fun showDeletedSnackbar() {
        // Anchored to clear_all_button, so the snackbar attaches to that button's window.
        val snackbar = Snackbar.make(
            clear_all_button,
            getString(R.string.snackbar_contractions_deleted),
            Snackbar.LENGTH_SHORT
        )

        snackbar.disableAnimation()
        snackbar.show()
    }

    private fun setupBabyTrackerBanner() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Initial visibility until remote config fetched and activated
        val babyTrackerBanner = layout_baby_tracker_banner
        // Shown if either flag is true; for example, a false remote value with
        // FORCE_SHOW_BABY_TRACKER_BANNERS true still shows the banner. This first read uses
        // whatever values are active before the fetch below.
        val showBabyTrackerBanner = remoteConfig.getBoolean("show_settings_baby_tracker_banner") || BuildConfig.FORCE_SHOW_BABY_TRACKER_BANNERS
        babyTrackerBanner.setVisible(showBabyTrackerBanner)

        // Update visibility when fetched and activate
        remoteConfig.fetch().addOnCompleteListener(object : com.google.android.gms.tasks.OnCompleteListener<Void> {
            override fun onComplete(it: Task<Void>) {
                // Fetched values only take effect after activation, so this runs before getBoolean
                // is read again.
                remoteConfig.activateFetched()

                // The view fields below are only touched when isAdded() is true and isDetached() is false.
                if (!this@SettingsFragment.isAdded() || this@SettingsFragment.isDetached()) {
                    return
                }

                // Animate transition
                TransitionManager.beginDelayedTransition(settings_main_container)

                // Update visibility
                val show = remoteConfig.getBoolean("show_settings_baby_tracker_banner") || BuildConfig.FORCE_SHOW_BABY_TRACKER_BANNERS
                layout_baby_tracker_banner.setVisible(show)
                Timber.d("Setting visibility of baby tracker banner to: $show")
            }
        })

        babyTrackerBanner.setOnClickListener { openBabyTrackerStore() }
    }

    // Each call creates a new listener object with rewarded set to false, then requests an ad, so
    // the flag applies only to the current video.
    private fun setupRewardedVideoAd() {
        mRewardedVideoAd.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            // Becomes true in onRewarded and is read in onRewardedVideoAdClosed to decide whether
            // the close counts as finished.
            private var rewarded = false

            override fun onRewardedVideoAdClosed() {
                Timber.d("Rewarded video ad closed!")

                // Only load a new video when the video was closed before earning the reward.
                if (!rewarded) {
                    // Closed without earning the reward: the switch goes back to checked and stays
                    // disabled until the next ad reaches onRewardedVideoAdLoaded().
                    settings_advertisements.switch.isChecked = true
                    settings_advertisements.switch.isEnabled = false

                    // Re-entering resets rewarded and loads the next video, and
                    // onRewardedVideoAdLoaded enables the switch again.
                    setupRewardedVideoAd()
                }
            }

            override fun onRewardedVideoAdLeftApplication() { }

            override fun onRewardedVideoAdOpened() { }

            override fun onRewardedVideoAdLoaded() {
                // Only a successful load enables the switch, so the user cannot uncheck it while
                // no video is ready.
                settings_advertisements.switch.isEnabled = true
                settings_advertisements.setProgressVisible(false)
            }

            override fun onRewarded(reward: RewardItem?) {
                // Set before the close callback, which then skips re-checking the switch and
                // reloading.
                rewarded = true

                analytics.logEvent("DISABLE_AD_VIDEO_FINISHED", null)
            }

            override fun onRewardedVideoCompleted() {
                Timber.d("Rewarded video completed")
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                settings_advertisements.setProgressVisible(false)
            }

            override fun onRewardedVideoStarted() {
                analytics.logEvent("DISABLE_AD_VIDEO_STARTED", null)
            }
        }
        )

        // The ad unit id comes from a string resource, and the request is a default one built with
        // no extra targeting.
        mRewardedVideoAd.loadAd(getString(R.string.disable_ads_reward_video_id), com.google.android.gms.ads.AdRequest.Builder().build())
    }

    override fun onDestroy() {
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The listener's callbacks touch view fields, so it is cleared once the view is destroyed.
        mRewardedVideoAd.setRewardedVideoAdListener(null)
        super.onDestroyView()
    }

    // Tries the store app's market URI first. If no activity handles it, it opens the web store
    // page, and if that also fails it only logs a warning.
    fun openBabyTrackerStore() {
        analytics.logEvent("CLICKED_BABY_TRACKER_BANNER", null)

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.babytracker")))
        } catch (anfe: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.babytracker")))
            } catch (e: Exception) {
                Timber.w("Failed to start play store")
            }

        }
    }

    fun sendFeedbackEmail() {
        analytics.logEvent("RATE_APP_NEGATIVE", null)

        // The mailto scheme limits the chooser to email apps, and the recipient is also repeated
        // in EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null))
        intent.putExtra(Intent.EXTRA_SUBJECT, "[Feedback] Contraction Timer")
        // The body starts with a blank line for the user's text, then device details; for example,
        // release "9" at SDK 28 gives "Android version: 9 (28)".
        intent.putExtra(Intent.EXTRA_TEXT,
            "\n" +
                "---\n" +
                "Android version: ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})\n" +
                "Device: ${Build.MANUFACTURER} ${Build.MODEL}"
                )

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        // The chooser always lets the user pick the mail app.
        startActivity(Intent.createChooser(intent, "Send Feedback"))
    }

    // Uses the same market-then-web fallback as openBabyTrackerStore, but for this app's own
    // package name.
    fun openPlayStoreRating() {
        analytics.logEvent("RATE_APP_POSITIVE", null)

        val appPackageName = context?.packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            } catch (e: Exception) {
                Timber.w("Failed to start play store")
            }

        }
    }
}
