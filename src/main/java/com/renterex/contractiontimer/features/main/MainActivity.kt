/*
 * Runs the main screen: a navigation drawer swaps the contractions, summary and settings fragments
 * into one container, and the toolbar offers sharing. Sharing either turns a generated HTML
 * summary into plain text for a send intent, or, after a confirmation dialog and a Play Services
 * check, asks the presenter to sign in anonymously, which then reports back through showShareUrl
 * or showLoginError. The presenter is attached in onCreate and detached in onDestroy. When the
 * activity stops for real, an ongoing contraction is shown as a notification, and onStart removes
 * it again.
 */
package com.renterex.contractiontimer.features.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.features.contractions.ContractionsFragment
import com.renterex.contractiontimer.features.settings.SettingsFragment
import com.renterex.contractiontimer.features.summary.SummaryFragment
import com.renterex.contractiontimer.injection.base.BaseActivity
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import com.renterex.contractiontimer.service.TimerIntentService
import com.renterex.contractiontimer.ui.share.ShareDialog
import com.renterex.contractiontimer.util.SummaryTextProvider
import com.renterex.contractiontimer.util.disableAnimation
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import timber.log.Timber

class MainActivity : BaseActivity(), MainView {

    override fun getLayoutResId() = R.layout.activity_main
    @Inject lateinit var presenter: MainPresenter
    @Inject lateinit var summaryGenerator: SummaryTextProvider
    @Inject lateinit var preferences: Preferences
    @Inject lateinit var analytics: FirebaseAnalytics

    /**
     * Holds the notification subscriptions made in onStop; they are cleared in onDestroy, so one
     * still pending at that point is cancelled.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the summary-share subscription so that onPause can dispose it and a late summary
     * cannot open a send intent while the activity is paused.
     */
    private var pauseDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before any use of the lateinit fields below, or reading them throws
        // UninitializedPropertyAccessException.
        activityComponent.inject(this)
        setSupportActionBar(toolbar)

        presenter.attachView(this)

        navigation.setNavigationItemSelectedListener { handleMenuItem(it) }

        // Header listeners are attached after the drawer's first layout pass; the null-safe calls
        // skip any header view that is not found.
        drawer_layout.post {
            image_edit_user?.setOnClickListener {
                // A tap on the edit image is handled exactly as if the third drawer item had been
                // selected.
                navigation.menu.getItem(2).also { handleMenuItem(it) }
            }

            text_share_live?.setOnClickListener {
                showShareDialog()
                drawer_layout.closeDrawers()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // The toggle links the home button to the drawer, and syncState matches its icon to the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, drawer_layout,
                R.string.open_drawer, R.string.close_drawer)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        // Only added on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, ContractionsFragment(), ContractionsFragment.tag)
                    .commit()
        }

        presenter.checkStoredUser()
        showDisclaimerIfNeeded()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                onShareClicked()
            }
            // Home opens the drawer instead of navigating up.
            android.R.id.home -> {
                drawer_layout.openDrawer(Gravity.START)
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onPause() {
        super.onPause()
        pauseDisposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // The timer notification is only wanted while the activity is not visible.
        TimerIntentService.dismissNotification(this)
    }

    override fun onStop() {
        // isChangingConfigurations is true while the activity is recreated, for example on
        // rotation, so no notification flashes up then; filtering with RunningTimerFilter means
        // only an ongoing contraction produces one.
        if (!isChangingConfigurations) { // Orientation change
            ContractionTimerApplication.getInstance(this)
                    .getAppComponent()
                    .dataManager
                    .getLastContraction()
                    .filter(RunningTimerFilter)
                    .compose(SchedulerProvider.create())
                    .subscribe({ TimerIntentService.showNotification(this, it) },
                            NotificationErrorLogger)
                    .also { disposables += it }
        }

        super.onStop()
    }

    override fun onBackPressed() {
        val currentSettingsFragment = supportFragmentManager.findFragmentByTag(SettingsFragment.tag)

        // Back from settings returns to the first drawer item instead of leaving the activity.
        if (currentSettingsFragment != null) {
            navigation.menu.getItem(0).also { handleMenuItem(it) }
        } else {
            super.onBackPressed()
        }
    }

    private fun shareText(text: String) {
        // The two-argument fromHtml exists only from API 24; toString drops the markup so the
        // shared text is plain.
        val plainText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            Html.fromHtml(text).toString()
        }

        Intent().apply {
            action = Intent.ACTION_SEND
            // The store link follows the summary after two line breaks, and the intent is started
            // directly, without a chooser.
            putExtra(Intent.EXTRA_TEXT, "$plainText \n\nhttp://play.google.com/store/apps/details?id=com.renterex.contractiontimer")
            type = "text/plain"
            startActivity(this)
        }
    }

    private fun share() {
        checkPlayServices().apply {
            // Three outcomes: Play Services available leads to anonymous sign-in; otherwise a
            // resolution dialog is shown when one exists; otherwise a snackbar says live sharing
            // is unavailable.
            when {
                available -> presenter.signInAnonymously()
                resolveDialog != null -> resolveDialog?.show()
                else -> Snackbar.make(findViewById(R.id.root), getString(R.string.live_share_unavailable), Snackbar.LENGTH_SHORT).also {
                    it.disableAnimation()
                }.apply { show() }
            }
        }
    }

    private fun onShareClicked() {
        analytics.logEvent("SHARE_CLICKED", null)
        ShareDialog.newInstance().apply {
            setShareListener(object : ShareDialog.ShareListener {
                override fun onSummaryClicked() {
                    // Each summary click stores a new subscription in pauseDisposable, and the
                    // summary text it emits goes through shareText.
                    pauseDisposable = summaryGenerator.observeSummary()
                            .subscribe({ shareText(it) }, ShareErrorLogger)
                }

                override fun onLiveClicked() {
                    showShareDialog()
                }
            })
            show(supportFragmentManager, ShareDialog.getTag())
        }
    }

    private fun showShareDialog() {
        // Confirmation before live sharing; each choice logs its own analytics event, and only OK
        // goes on to share().
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.share_dialog_title))
            setMessage(getString(R.string.share_dialog_message))
            setPositiveButton(android.R.string.ok) { _, _ ->
                analytics.logEvent("SHARE_STARTED", null)
                share()
            }
            setNegativeButton(android.R.string.cancel) { _, _ ->
                analytics.logEvent("SHARE_CANCELLED", null)
            }

        }.show()
    }

    override fun showLoginError() {
        Snackbar.make(findViewById(R.id.root), getString(R.string.share_failed_snackbar), Snackbar.LENGTH_SHORT).apply {
            disableAnimation()
        }.apply {
            // Retry runs the whole share flow again, including the Play Services check.
            setAction(getString(R.string.retry)) { share() }
            show()
        }
    }

    override fun showShareUrl(url: String) {
        // Unlike shareText, the live URL is offered through a chooser with its own subject and
        // title.
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_url_subject))
            putExtra(Intent.EXTRA_TEXT, url)
        }.also {
            startActivity(Intent.createChooser(it, getString(R.string.share_url_title)))
        }
    }

    /**
     * Returns false for any item other than the three below, so the drawer does not mark it as
     * checked; each branch replaces the fragment only when one with that tag is not already
     * present, so selecting the current screen again does not recreate it.
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                if (supportFragmentManager.findFragmentByTag(SettingsFragment.tag) == null) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, SettingsFragment(), SettingsFragment.tag)
                            .commit()
                }
            }
            R.id.action_contractions -> {
                if (supportFragmentManager.findFragmentByTag(ContractionsFragment.tag) == null) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ContractionsFragment(), ContractionsFragment.tag)
                            .commit()
                }
            }
            R.id.action_summary -> {
                if (supportFragmentManager.findFragmentByTag(SummaryFragment.tag) == null) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, SummaryFragment(), SummaryFragment.tag)
                            .commit()
                }
            }
            else -> {
                return false
            }
        }

        // Marking the item checked keeps the drawer highlight in step with the fragment shown,
        // including when called from the edit image or back handling.
        item.isChecked = true
        drawer_layout.closeDrawers()

        return true
    }

    override fun showSignInRequired() {
        // Posted so the header text is set after layout; if the header view is not found, the
        // update is skipped.
        drawer_layout.post {
            text_header_username?.setText(R.string.anonymous_user)
        }
    }

    override fun showUserId(username: String) {
        drawer_layout.post {
            text_header_username?.text = username
        }
    }

    /**
     * Public so other screens can ask the presenter to check the stored user again after it
     * changes.
     */
    fun refreshUser() {
        presenter.checkStoredUser()
    }

    /**
     * When the app is started for the first time show a 'disclaimer' dialog.
     */
    private fun showDisclaimerIfNeeded() {
        // The flag is set only on accept; exiting, or dismissing the dialog, leaves it unset, so
        // the disclaimer appears again on the next launch.
        if (preferences.isFirstTimeDialogShown) return

        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.disclaimer_dialog_title))
            setMessage(getString(R.string.disclaimer_dialog_message))
            setPositiveButton(getString(R.string.disclaimer_dialog_accept)) { _, _ -> preferences.isFirstTimeDialogShown = true }
            // Exit closes this activity without recording acceptance.
            setNegativeButton(getString(R.string.disclaimer_dialog_exit)) { _, _ -> finish() }

        }.show()
    }

    /**
     * Objects hold no reference to the activity, so the Rx chains they join cannot keep it alive.
     */
    private object RunningTimerFilter : Predicate<Contraction> {
        override fun test(it: Contraction): Boolean {
            return it.isOngoing
        }
    }

    private object ShareErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.e(it, "Failed to share")
        }
    }

    private object NotificationErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Timber.e(it, "Failed to show timer notification")
        }
    }
}
