/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.mediationsdk.sdk;

/** The SDK's rewarded-video part. */
public interface RewardedVideoApi {
}
