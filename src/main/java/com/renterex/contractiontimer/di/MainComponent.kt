/*
 * Injects activities; the overload called depends on the argument's declared type at the call
 * site.
 */
package com.renterex.contractiontimer.di

import com.renterex.contractiontimer.features.main.MainActivity
import com.renterex.contractiontimer.injection.base.BaseActivity

interface MainComponent {
    fun inject(activity: BaseActivity)
    fun inject(activity: MainActivity)
}
