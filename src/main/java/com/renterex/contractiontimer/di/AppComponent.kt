package com.renterex.contractiontimer.di

/**
 * The application component AppComponentImpl builds and the feature components read; its getters
 * are those of AppDependencies.
 */
interface AppComponent : AppDependencies
