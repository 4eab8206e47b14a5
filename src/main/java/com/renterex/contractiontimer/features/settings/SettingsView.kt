/*
 * Lists the callbacks SettingsPresenter makes back into the settings screen.
 */
package com.renterex.contractiontimer.features.settings

import com.renterex.contractiontimer.injection.base.MvpView

interface SettingsView : MvpView {
    fun showDeletedSnackbar()
    fun setUserName(userName: String)
}
