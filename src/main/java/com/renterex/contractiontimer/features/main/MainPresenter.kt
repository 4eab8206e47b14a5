/*
 * Drives the main screen's account state and works only through the attached MainView. It reads
 * the stored user name to choose between a sign-in prompt and showing the id. It ensures a
 * Firebase user exists, signing in anonymously if needed, and then shows a share link built from
 * that user's uid.
 */
package com.renterex.contractiontimer.features.main

import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.injection.base.BasePresenter
import com.google.firebase.auth.FirebaseAuth
import timber.log.Timber

class MainPresenter(private val mPreferences: Preferences, private val mDataManager: ContractionSynchronizer) : BasePresenter<MainView>() {

	fun checkStoredUser() {
		val userName = mPreferences.getUserName()

		// A null or empty name both count as not signed in.
		if (userName.isNullOrEmpty()) view?.showSignInRequired()
		else view?.showUserId(userName!!)
	}

	fun signInAnonymously() {
		checkViewAttached()

		val currentUser = FirebaseAuth.getInstance().currentUser
		// Only a fresh anonymous sign-in starts a sync; an existing user goes straight to showing
		// the link.
		if (currentUser == null) {
			FirebaseAuth.getInstance()
					.signInAnonymously()
					.addOnSuccessListener {
						// The view may have been detached by the time this runs, so it is reached
						// through a safe call.
						mDataManager.syncWithFirebase()
						it.user?.let { user ->
							view?.showShareUrl(buildUserUrl(user.uid))
						}
					}
					.addOnFailureListener {
						Timber.e(it, "Firebase anonymous login failed.")
						view?.showLoginError()
					}
		}
		else {
			view?.showShareUrl(buildUserUrl(currentUser.uid))
		}
	}

	fun buildUserUrl(userId: String): String {
		return "https://share.example/?user=$userId"
	}

}
