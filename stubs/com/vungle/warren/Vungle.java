/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.warren;

/** The SDK's singleton, with the app id it was started with. */
public class Vungle {
    private static final Vungle instance = new Vungle();

    private String appID;
}
