/*
 * Base for activities: it applies the saved theme, inflates the subclass layout and builds a
 * per-screen dependency graph. Each activity gets an id that is kept in its instance state. After
 * a configuration change, the recreated activity uses that id to find the same ComponentFactory in
 * a process-wide cache, and only a fresh MainComponent is built around the new instance. The cache
 * entry is removed when the activity is destroyed for good. The class also offers a Google Play
 * services check that returns a resolution dialog for the caller to show.
 */
package com.renterex.contractiontimer.injection.base

import android.app.Dialog
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.LongSparseArray
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.features.common.ThemeSelectView
import com.renterex.contractiontimer.di.MainComponent as ActivityComponent
import com.renterex.contractiontimer.di.ComponentFactory as ConfigPersistentComponent
import com.renterex.contractiontimer.di.FeatureComponentImpl as DaggerConfigPersistentComponent
import com.renterex.contractiontimer.di2.ActivityModule
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import timber.log.Timber
import java.util.concurrent.atomic.AtomicLong

abstract class BaseActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun getLayoutResId(): Int

    private var component: ActivityComponent? = null

    /**
     * Fails if read before onCreate has assigned the component.
     */
    val activityComponent: ActivityComponent
        get() = component as ActivityComponent

    private var activityId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the inflated views use it. Any theme
        // other than PINK keeps the activity's existing theme.
        if (ContractionTimerApplication.getInstance(this).getAppComponent().preferences
                .selectedTheme === ThemeSelectView.Theme.PINK
        ) {
            setTheme(R.style.AppTheme_NoActionBar_Pink)
        }
        setContentView(getLayoutResId())
        // A restored id reuses the cached factory. A new activity takes the next counter value,
        // for example 0, then 1.
        activityId =
            savedInstanceState?.getLong(ACTIVITY_ID_KEY) ?: nextActivityId.getAndIncrement()
        val featureComponent: ConfigPersistentComponent

        if (componentsCache.get(activityId) == null) {
            Timber.i(
                "Creating new ConfigPersistentComponent id=%d",
                activityId
            )
            val featureComponentImpl = DaggerConfigPersistentComponent.builder()
            featureComponentImpl.setAppComponent(ContractionTimerApplication.getInstance(this).getAppComponent())
            featureComponent = featureComponentImpl.build()
            componentsCache.put(
                activityId,
                featureComponent
            )
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", activityId)
            featureComponent = componentsCache.get(activityId) as ConfigPersistentComponent
        }

        // Rebuilt on every onCreate because it is built around this activity instance, which is
        // new after each recreation.
        component = featureComponent.createMainComponent(ActivityModule(this))
        component?.inject(this)
    }

    override fun onDestroy() {
        // During a configuration change the factory is kept for the recreated activity. Otherwise
        // it is dropped, so the cache does not keep growing.
        if (!isChangingConfigurations) {
            Timber.i(
                "Clearing ConfigPersistentComponent id=%d",
                activityId
            )
            componentsCache.remove(activityId)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up/home arrow just finishes this activity.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ACTIVITY_ID_KEY, activityId)
    }

    /**
     * Reports whether Play services are ready. For a user-resolvable error it also returns the
     * error dialog, which the caller must show.
     */
    fun checkPlayServices(): PlayServicesAvailability {
        val googleApi = GoogleApiAvailability.getInstance()
        val resultCode = googleApi.isGooglePlayServicesAvailable(this)
        if (resultCode != ConnectionResult.SUCCESS) {
            return if (googleApi.isUserResolvableError(resultCode)) {
                // 2404 is the request code of the resolution dialog
                PlayServicesAvailability(
                    false,
                    googleApi.getErrorDialog(this, resultCode, 2404)
                )
            } else PlayServicesAvailability(false, null)
        }
        return PlayServicesAvailability(true, null)
    }

    data class PlayServicesAvailability(val available: Boolean, val resolveDialog: Dialog?)

    companion object {
        private var ACTIVITY_ID_KEY = "KEY_ACTIVITY_ID"
        private val nextActivityId = AtomicLong(0)
        /**
         * Static, so entries outlive individual activity instances and last for the life of the
         * process.
         */
        private val componentsCache = LongSparseArray<ConfigPersistentComponent>()
    }
}
