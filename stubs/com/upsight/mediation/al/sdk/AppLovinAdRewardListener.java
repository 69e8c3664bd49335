/* Stand-in for the AppLovin SDK copy in Upsight's mediation (com.upsight.mediation.al), which can't be had here: the members the AppLovin integration calls, nothing shown or fetched. */
package com.upsight.mediation.al.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
    void userDeclinedToViewAd(AppLovinAd ad);

    void userOverQuota(AppLovinAd ad, Map additionalInfo);

    void userRewardRejected(AppLovinAd ad, Map additionalInfo);

    void userRewardVerified(AppLovinAd ad, Map additionalInfo);

    void validationRequestFailed(AppLovinAd ad, int responseCode);
}
