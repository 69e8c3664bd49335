/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.impl.sdk;

import com.upsight.mediation.al.sdk.AppLovinAd;

public abstract class AppLovinAdImpl implements AppLovinAd {
    private String clickDestinationUrl;

    public String getClickDestinationUrl() {
        return clickDestinationUrl;
    }
}
