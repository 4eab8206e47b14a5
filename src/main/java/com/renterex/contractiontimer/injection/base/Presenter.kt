/*
 * Presenter interface with no members, contravariant in V, the MvpView type it serves.
 */
package com.renterex.contractiontimer.injection.base

interface Presenter<in V : MvpView>
