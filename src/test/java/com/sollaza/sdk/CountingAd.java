package com.sollaza.sdk;

import com.sollaza.sdk.impl.SimpleDefaultAd;

/** An ad plugin for the tests: counts the interstitials shown and has a video ready. */
public class CountingAd extends SimpleDefaultAd {
    static int inters;

    @Override public void showInters() { inters++; }
    @Override public boolean getVideoFlag() { return true; }
}
