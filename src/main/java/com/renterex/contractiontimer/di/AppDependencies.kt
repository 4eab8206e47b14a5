/*
 * Declares read-only properties for the shared app-wide objects, so callers depend on this
 * interface rather than on how the database, synchronizer, analytics, preferences and summary text
 * provider are built.
 */
package com.renterex.contractiontimer.di

import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.local.ContractionDatabase
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.util.SummaryTextProvider
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * App-wide objects. NoteDialog reads dataManager from here.
 */
interface AppDependencies {
    val contractionDatabase: ContractionDatabase
    val dataManager: ContractionSynchronizer
    val analytics: FirebaseAnalytics
    val preferences: Preferences
    val summaryTextProvider: SummaryTextProvider
}
