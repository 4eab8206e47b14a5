/*
 * Fragment counterpart of the activity base: it inflates the subclass layout and gives each
 * fragment an id kept in saved state. A ComponentFactory is cached under that id so a recreated
 * fragment reuses it. A FragmentComponent built around the current fragment is stored, but nothing
 * is injected here. On resume the fragment reports its screen to Firebase Analytics.
 */
package com.renterex.contractiontimer.injection.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.collection.LongSparseArray
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.di.ComponentFactory as ConfigPersistentComponent
import com.renterex.contractiontimer.di.FeatureComponentImpl as DaggerConfigPersistentComponent
import com.renterex.contractiontimer.di.FragmentComponent
import com.renterex.contractiontimer.di2.FragmentModule
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import java.util.concurrent.atomic.AtomicLong

abstract class BaseFragment : Fragment() {

    private var component: FragmentComponent? = null

    val fragmentComponent: FragmentComponent
        get() = component as FragmentComponent

    private var fragmentId: Long = 0

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onDestroy() {
        val activity: Activity? = activity
        // The cache entry is kept only while the host activity is changing configurations. A
        // fragment with a null activity always clears it.
        if (!(activity != null && activity.isChangingConfigurations)) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", fragmentId)
            componentsCache.remove(fragmentId)
        }
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a counter and cache separate from the activity base, so equal ids never collide
        // between the two.
        fragmentId = savedInstanceState?.getLong(FRAGMENT_ID_KEY) ?: nextFragmentId.getAndIncrement()
        val featureComponent: ConfigPersistentComponent

        if (componentsCache.get(fragmentId) == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", fragmentId)
            val config = DaggerConfigPersistentComponent.builder()
            // Needs an attached activity; activity!! throws otherwise.
            config.setAppComponent(ContractionTimerApplication.getInstance(activity!!).getAppComponent())
            featureComponent = config.build()
            componentsCache.put(fragmentId, featureComponent)
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", fragmentId)
            featureComponent = componentsCache.get(fragmentId) as ConfigPersistentComponent
        }

        component = featureComponent.createFragmentComponent(FragmentModule(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(FRAGMENT_ID_KEY, fragmentId)
    }

    override fun onResume() {
        super.onResume()
        Timber.i("Setting current screen: " + this.javaClass.simpleName)
        // The class simple name is sent as both the screen name and the class override. The
        // analytics property must be assigned before onResume, or this lateinit read throws.
        analytics.setCurrentScreen(activity as Activity, this.javaClass.simpleName, this.javaClass.simpleName)
    }

    lateinit var analytics: FirebaseAnalytics

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var FRAGMENT_ID_KEY = "KEY_FRAGMENT_ID"
        private val nextFragmentId = AtomicLong(0)
        private val componentsCache = LongSparseArray<ConfigPersistentComponent>()
    }
}
