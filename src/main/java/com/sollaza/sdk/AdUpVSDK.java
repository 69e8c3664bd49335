/*
 * Wraps the UPAdsSdk rewarded-video ad in a lazily created singleton used by AdUpV. initSDK must
 * run first: it reads the placement id and debug flag, hooks activity destruction, starts the ads
 * SDK with the device id, then builds and preloads the video. showVideo and getVideoFlag act only
 * when ASCSDK's "ad_video" switch is on, while the listener reports events through setUserAdInfo
 * and the reward outcome through onResult before preloading the next video.
 */
package com.sollaza.sdk;

import android.content.Context;
import android.provider.Settings;

import com.sollaza.sdk.log.Log;
import com.up.ads.UPAdsSdk;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

public class AdUpVSDK {
    private static AdUpVSDK instance;

    private UPRewardVideoAd mVideoAd;

    public boolean isVideoOk = false;

    private String VideoId = "";

    public boolean isDebug = false;

    public static AdUpVSDK getInstance() {
        if (instance == null) {
            instance = new AdUpVSDK();
        }

        return instance;
    }

    private void parseSDKParams(SDKParams sdkParams) {
        // VideoId is later passed to mVideoAd.show, and isDebug decides whether initVideo opens
        // the debug activity.
        VideoId = sdkParams.getString("UPLTV_AD_VIDEO");
        isDebug = sdkParams.getBoolean("UPLTV_DEBUG");
    }

    public void initSDK(SDKParams sdkParams) {
        Log.d("ASCSDK", "initSDK ================= upltv video");
        parseSDKParams(sdkParams);

        // Registered before any ad exists, so that destroying the activity releases the ad through
        // onDestroyAD.
        ASCSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onDestroy() {
                onDestroyAD();
            }
        });

        // The SDK is started before the customer id is set and before initVideo obtains the ad
        // instance.
        UPAdsSdk.init(ASCSDK.getInstance().getContext(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneDomestic);
        UPAdsSdk.setCustomerId(GetAndroid(ASCSDK.getInstance().getContext()));

        initVideo();

        Log.d("ASCSDK", "init ad with param === " + VideoId);
    }

    public void setDebugModel() {
        UPAdsSdk.setDebuggable(true);
    }

    public void initVideo() {
        Log.d("ASCSDK", "initVideo ================= ");
        mVideoAd = UPRewardVideoAd.getInstance(ASCSDK.getInstance().getContext());
        // The listener is attached before fetchVideo, so events of the very first video are
        // reported too.
        mVideoAd.setUpVideoAdListener(new UPRewardVideoAdListener() {
            @Override
            public void onVideoAdReward() {
                Log.d("ASCSDK", "Video ================= onVideoAdReward");
                // All ad events pass 3 as the first argument; the second is 2 here, 1 on load
                // success and 3 on a click.
                ASCSDK.getInstance().setUserAdInfo(3, 2);

                showVideoFlag(true);
            }

            @Override
            public void onVideoAdDontReward(String s) {
                Log.d("ASCSDK", "Video ================= onVideoAdDontReward");

                showVideoFlag(false);
            }

            @Override
            public void onVideoAdDisplayed() {
                Log.d("ASCSDK", "Video ================= onVideoAdDisplayed");
            }

            @Override
            public void onVideoAdClosed() {
                Log.d("ASCSDK", "Video ================= onVideoAdClosed");
            }

            @Override
            public void onVideoAdClicked() {
                Log.d("ASCSDK", "Video ================= onVideoAdClicked");
                ASCSDK.getInstance().setUserAdInfo(3, 3);
            }
        });
        fetchVideo();
        if (mVideoAd != null && isDebug) {
            UPRewardVideoAd.showVideoDebugActivity(ASCSDK.getInstance().getContext());
        }
    }

    public void fetchVideo() {
        Log.d("ASCSDK", "fetchVideo ================= ");
        // Dereferences mVideoAd directly, so initVideo must have run first.
        mVideoAd.load(new UPRewardVideoLoadCallback() {
            @Override
            public void onLoadSuccessed() {
                Log.d("ASCSDK", "Video ================= onLoadSuccessed");
                ASCSDK.getInstance().setUserAdInfo(3, 1);
            }

            @Override
            public void onLoadFailed() {
                Log.d("ASCSDK", "Video ================= onLoadFailed");
            }
        });
    }

    public void showVideo() {
        if (ASCSDK.getInstance().getAdInfoMsg("ad_video")) {
            Log.d("ASCSDK", "showVideo ================= ");
            // If the ad is not ready the request is dropped without any onResult call.
            if (mVideoAd != null && mVideoAd.isReady()) {
                mVideoAd.show(VideoId);
            }
        }
    }

    public boolean getVideoFlag() {
        Log.d("ASCSDK", "getVideoFlag ================= ");
        boolean result = false;
        if (ASCSDK.getInstance().getAdInfoMsg("ad_video") && mVideoAd != null) {
            // A not-ready ad starts a new load, and the returned flag is readiness read right
            // after starting that load.
            if (!mVideoAd.isReady()) {
                fetchVideo();
            }
            result = mVideoAd.isReady();
        }
        return result;
    }

    public void showVideoFlag(boolean AdResult) {
        Log.d("ASCSDK", "showVideoFlag ================= ");
        // For example, AdResult true sends onResult(36, "1") and false sends "0"; a fresh load
        // follows either way so the next show has an ad.
        String tempResult = "0";
        isVideoOk = false;
        if (AdResult) {
            tempResult = "1";
        }
        ASCSDK.getInstance().onResult(36, tempResult);

        fetchVideo();
    }

    public void onDestroyAD() {
        // The null check covers a destroy that arrives before initVideo created the ad.
        if (mVideoAd != null) {
            mVideoAd.destroy();
        }
    }


    /*
     * 获取设备androidid
     */
    public static String GetAndroid(Context c) {
        String androidid;
        // Returns the Settings.Secure ANDROID_ID string, which initSDK passes to
        // UPAdsSdk.setCustomerId.
        androidid = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidid;
    }
}
