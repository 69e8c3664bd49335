/* Stand-in for the Vungle SDKs (com.vungle), which can't be had here: the members the Vungle integration calls, nothing shown or fetched. */
package com.vungle.publisher;

/** The publisher SDK's entry. */
public class VunglePub {
    /** The version this stand-in gives in the SDK's user agent. */
    public static final String VERSION = "VungleDroid/5.3.2";
}
