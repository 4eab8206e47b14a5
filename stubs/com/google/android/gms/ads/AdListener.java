// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), written for this build.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
