package com.renterex.contractiontimer.injection.base

/**
 * Marker interface with no members, bounding the view type that presenters accept.
 */
interface MvpView
