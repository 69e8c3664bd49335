/* Stand-in for the ironSource SDK (com.ironsource), which can't be had here: the members the ironSource integration calls, nothing shown or fetched. */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.utils.RewardedVideoHelper;

/** A mediated network's adapter; its rewarded-video helper knows the placement shown. */
public abstract class AbstractAdapter {
    private final RewardedVideoHelper rewardedVideoHelper = new RewardedVideoHelper();
}
