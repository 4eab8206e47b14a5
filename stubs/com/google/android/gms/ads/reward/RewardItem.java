// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), written for this build.
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount here, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
