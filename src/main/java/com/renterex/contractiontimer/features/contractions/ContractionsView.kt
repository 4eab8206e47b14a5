/*
 * The fragment implements these callbacks. A non-empty list must go to showContractions and an
 * empty result to showEmptyState, because the implementation reads the list's last element.
 */
package com.renterex.contractiontimer.features.contractions

import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.injection.base.MvpView

/**
 * The contractions screen as ContractionsPresenter drives it.
 */
interface ContractionsView : MvpView {
    fun showContractions(contractions: List<Contraction>)
    fun showEmptyState()
    fun showIntensityDialog(contraction: Contraction)
    fun showContractionDeleted(contraction: Contraction)
}
