// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), written for this build.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** No ad ever loads by itself; only makeLoadedForTest gives show() a video to play. */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean grantReward;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays the loaded video through: opened, started, rewarded (if granted), completed, closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        // All callbacks fire inside show() itself; the SDK plays the video in its own activity and
        // reports each step later.
        loaded = false;
        if (listener != null) listener.onRewardedVideoAdOpened();
        if (listener != null) listener.onRewardedVideoStarted();
        if (grantReward && listener != null) listener.onRewarded(new RewardItem() { });
        if (listener != null) listener.onRewardedVideoCompleted();
        if (listener != null) listener.onRewardedVideoAdClosed();
    }

    /**
     * Test-only: makes an ad loaded and reports onRewardedVideoAdLoaded; the next show() plays it,
     * granting the reward only if grantReward is true. A later loadAd drops it again.
     */
    public void makeLoadedForTest(boolean grantReward) {
        this.grantReward = grantReward;
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }
}
