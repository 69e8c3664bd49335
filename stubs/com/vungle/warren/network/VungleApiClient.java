/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.warren.network;

public class VungleApiClient {
    /** The SDK's user agent: its name and version. */
    private static String userAgent = "VungleDroid/6.2.5";
}
