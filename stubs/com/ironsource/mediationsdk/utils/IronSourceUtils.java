/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    /** The version of this stand-in. */
    public static String getSDKVersion() {
        return "6.7.0";
    }
}
