// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), written for this build.
package com.google.android.gms.ads;

public class AdRequest {

    /** The code every load reports: there is no ad network. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
