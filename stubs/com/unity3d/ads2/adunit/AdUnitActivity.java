/* Stand-in for the Unity Ads SDK (com.unity3d.ads2), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads2.adunit;

import android.app.Activity;

/** The activity an ad is shown in. */
public class AdUnitActivity extends Activity {
}
