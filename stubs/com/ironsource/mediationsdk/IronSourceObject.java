/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.RewardedVideoApi;

import java.util.HashMap;
import java.util.Map;

/** The SDK's singleton: the app key it was started with, its adapters and its rewarded-video part. */
public class IronSourceObject {
    private static final IronSourceObject instance = new IronSourceObject();

    private String appKey;
    private final Map<String, AbstractAdapter> adapters = new HashMap<>();
    private RewardedVideoApi rewardedVideo;

    public static IronSourceObject getInstance() {
        return instance;
    }

    public String getIronSourceAppKey() {
        return appKey;
    }

    public AbstractAdapter getExistingAdapter(String name) {
        return adapters.get(name);
    }
}
