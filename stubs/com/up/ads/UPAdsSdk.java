/* Stand-in for the video ad service's SDK entry (com.up.ads): called members only. */
package com.up.ads;

import android.content.Context;

public class UPAdsSdk {
    public enum UPAdsGlobalZone { UPAdsGlobalZoneDomestic, UPAdsGlobalZoneForeign }

    static boolean initialised;
    static boolean debuggable;
    static String customerId;

    public static void init(Context context, UPAdsGlobalZone zone) {
        initialised = true;
    }

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static void setDebuggable(boolean debug) {
        debuggable = debug;
    }
}
