/*
 * Module type built from an Activity argument; it declares no properties or methods.
 */
package com.renterex.contractiontimer.di2

import android.app.Activity

class ActivityModule(mActivity: Activity)
