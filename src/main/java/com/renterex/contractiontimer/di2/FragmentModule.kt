/*
 * Module type built from a Fragment argument; it declares no properties or methods.
 */
package com.renterex.contractiontimer.di2

import androidx.fragment.app.Fragment

class FragmentModule(mFragment: Fragment)
