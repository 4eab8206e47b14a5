/*
 * Builds the activity, fragment and service injection components, each from its own module, so
 * each host type asks for the component that matches it.
 */
package com.renterex.contractiontimer.di

import com.renterex.contractiontimer.di2.ActivityModule
import com.renterex.contractiontimer.di2.FragmentModule
import com.renterex.contractiontimer.di2.ServiceModule

interface ComponentFactory {
    fun createMainComponent(module: ActivityModule): MainComponent
    fun createFragmentComponent(module: FragmentModule): FragmentComponent
    fun createServiceComponent(module: ServiceModule): ServiceComponent
}
