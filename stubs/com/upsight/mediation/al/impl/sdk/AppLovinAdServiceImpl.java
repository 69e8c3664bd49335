/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.impl.sdk;

public class AppLovinAdServiceImpl {
    /** The path of the click-tracking address that is followed at once. */
    public static final String URI_TRACK_CLICK_IMMEDIATELY = "/adservice/track_click_now";
}
