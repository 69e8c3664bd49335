/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.sdk;

public interface AppLovinAd {
    AppLovinAdType getType();

    String getSize();

    boolean isVideoAd();

    long getAdIdNumber();
}
