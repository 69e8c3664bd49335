/* Stand-in for the AppLovin SDK (com.applovin), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

/** The view an ad is shown in. */
public class AppLovinAdView extends FrameLayout {
    public AppLovinAdView(Context context) {
        super(context);
    }
}
