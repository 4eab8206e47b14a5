/*
 * Module type built from a Service argument; it declares no properties or methods.
 */
package com.renterex.contractiontimer.di2

import android.app.Service

class ServiceModule constructor(mService: Service)
