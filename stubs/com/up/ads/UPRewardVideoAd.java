/*
 * Stand-in for the video ad service's rewarded video (com.up.ads): called members only. A load
 * makes an ad ready once the SDK is initialised; a show plays it at once: displayed, reward,
 * closed. Nothing is fetched or drawn.
 */
package com.up.ads;

import android.content.Context;
import android.util.Log;

import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

public class UPRewardVideoAd {
    private static UPRewardVideoAd instance;

    private UPRewardVideoAdListener listener;
    private boolean ready;

    public static UPRewardVideoAd getInstance(Context context) {
        if (instance == null) {
            instance = new UPRewardVideoAd();
        }
        return instance;
    }

    public static void showVideoDebugActivity(Context context) {
        Log.d("UPAds", "video debug: initialised=" + UPAdsSdk.initialised + ", ready=" + (instance != null && instance.ready));
    }

    public void setUpVideoAdListener(UPRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load(UPRewardVideoLoadCallback callback) {
        ready = UPAdsSdk.initialised;
        if (ready) {
            callback.onLoadSuccessed();
        } else {
            callback.onLoadFailed();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String placement) {
        if (listener == null) {
            return;
        }
        if (!ready) {
            listener.onVideoAdDontReward("no ad ready for " + placement);
            return;
        }
        ready = false;
        listener.onVideoAdDisplayed();
        listener.onVideoAdReward();
        listener.onVideoAdClosed();
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
