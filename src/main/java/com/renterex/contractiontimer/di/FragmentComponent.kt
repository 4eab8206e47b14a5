/*
 * Injects dependencies into the contractions, summary and settings fragments and the
 * edit-contraction dialog. Kotlin picks the overload at compile time from the argument's declared
 * type.
 */
package com.renterex.contractiontimer.di

import com.renterex.contractiontimer.features.contractions.ContractionsFragment
import com.renterex.contractiontimer.features.settings.SettingsFragment
import com.renterex.contractiontimer.features.summary.SummaryFragment
import com.renterex.contractiontimer.contraction.edit.EditContractionDialog

interface FragmentComponent {
    fun inject(fragment: ContractionsFragment)
    fun inject(fragment: SummaryFragment)
    fun inject(fragment: SettingsFragment)
    fun inject(dialog: EditContractionDialog)
}
