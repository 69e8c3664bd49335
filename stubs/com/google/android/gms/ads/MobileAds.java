/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
 * the members the AdMob integration calls, nothing shown or fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    /** The version of this stand-in's SDK. */
    public static String getVersionString() {
        return "15.0.0";
    }

    /** The one rewarded video ad, which keeps its listener. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd() {
                private RewardedVideoAdListener listener;

                public RewardedVideoAdListener getRewardedVideoAdListener() {
                    return listener;
                }

                public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                    this.listener = listener;
                }
            };
        }
        return rewardedVideoAd;
    }
}
