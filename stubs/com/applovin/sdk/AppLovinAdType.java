/* Stand-in for the AppLovin SDK (com.applovin), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.applovin.sdk;

public enum AppLovinAdType {
    REGULAR, INCENTIVIZED
}
