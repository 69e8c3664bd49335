/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which can't be had here:
 * the members the AdMob integration calls, nothing shown or fetched.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity full-screen ads are shown in. */
public class AdActivity extends Activity {
}
