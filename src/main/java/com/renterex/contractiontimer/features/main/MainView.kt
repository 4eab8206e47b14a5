/*
 * Screen actions the main presenter calls for user id, share link, sign-in and login errors.
 */
package com.renterex.contractiontimer.features.main

import com.renterex.contractiontimer.injection.base.MvpView

interface MainView : MvpView {
	fun showUserId(userId: String)
	fun showShareUrl(shareUrl: String)
	fun showSignInRequired()
	fun showLoginError()
}
