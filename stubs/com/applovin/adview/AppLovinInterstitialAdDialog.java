/* Stand-in for the AppLovin SDK (com.applovin), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

/** Shows a full-screen ad; told of its clicks. */
public class AppLovinInterstitialAdDialog {
    private AppLovinAd ad;
    private AppLovinAdClickListener adClickListener;

    public void setAdClickListener(AppLovinAdClickListener listener) {
        adClickListener = listener;
    }
}
