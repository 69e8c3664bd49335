/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.adview;

import android.content.Context;
import android.widget.FrameLayout;

/** The view an ad is shown in; its controller shows it. */
public class AppLovinAdView extends FrameLayout {
    private final AdViewController controller = new AdViewController();

    public AppLovinAdView(Context context) {
        super(context);
    }

    public AdViewController getAdViewController() {
        return controller;
    }
}
