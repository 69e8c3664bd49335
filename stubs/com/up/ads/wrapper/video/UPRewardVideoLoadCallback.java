/* Stand-in for the video ad service's load callback (com.up.ads): called members only. */
package com.up.ads.wrapper.video;

public interface UPRewardVideoLoadCallback {
    void onLoadSuccessed();
    void onLoadFailed();
}
