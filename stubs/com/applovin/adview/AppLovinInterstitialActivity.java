/* Stand-in for the AppLovin SDK (com.applovin), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.applovin.adview;

import android.app.Activity;

/** The activity a full-screen ad is shown in, by its dialog. */
public class AppLovinInterstitialActivity extends Activity {
    private AppLovinInterstitialAdDialog dialog;
}
