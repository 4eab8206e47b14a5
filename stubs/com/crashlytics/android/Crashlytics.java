// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), written for this build.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        // Only writes to Logcat; nothing is reported as a non-fatal crash.
        Log.e("Crashlytics", "logException", throwable);
    }
}
