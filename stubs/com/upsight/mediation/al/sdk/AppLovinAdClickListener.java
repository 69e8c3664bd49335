/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
