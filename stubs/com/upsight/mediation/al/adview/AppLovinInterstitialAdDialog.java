/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.adview;

import com.upsight.mediation.al.sdk.AppLovinAdClickListener;
import com.upsight.mediation.al.sdk.AppLovinAdVideoPlaybackListener;

/** Shows a full-screen ad; told of its clicks and video. */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdClickListener adClickListener;
    private AppLovinAdVideoPlaybackListener adVideoPlaybackListener;

    public void setAdClickListener(AppLovinAdClickListener listener) {
        adClickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        adVideoPlaybackListener = listener;
    }
}
