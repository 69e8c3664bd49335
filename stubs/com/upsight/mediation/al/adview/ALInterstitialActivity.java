/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.adview;

import android.app.Activity;

/** The activity a full-screen ad is shown in, by its dialog. */
public class ALInterstitialActivity extends Activity {
    private AppLovinInterstitialAdDialog dialog;
}
