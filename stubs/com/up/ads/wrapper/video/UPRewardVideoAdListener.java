/* Stand-in for the video ad service's ad listener (com.up.ads): called members only. */
package com.up.ads.wrapper.video;

public interface UPRewardVideoAdListener {
    void onVideoAdReward();
    void onVideoAdDontReward(String reason);
    void onVideoAdDisplayed();
    void onVideoAdClosed();
    void onVideoAdClicked();
}
