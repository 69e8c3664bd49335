package com.dralatec.traceback;

/** Kinds of ads and of advertiser ids in the agent's events. */
public final class Advertising {
    public enum AdType {
        BANNER, INTERSTITIAL, NATIVE, NATIVE_HTML, OFFER_WALL, REWARDED_VIDEO, VIDEO;

        /** The number the agent's events carry. */
        public int getValue() {
            return ordinal();
        }
    }

    public enum AdvertiserIdType {
        DOMAIN, PACKAGE_NAME;

        public int getValue() {
            return ordinal();
        }
    }
}
