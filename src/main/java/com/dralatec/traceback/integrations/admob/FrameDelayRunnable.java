/*
 * Second step of display tracking, which FrameRunnable posts to the main looper. If the ad view is
 * visible, it sends the displayed event at once. Otherwise it registers a FrameVisibilityListener
 * that waits for the view to become visible or be detached.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

class FrameDelayRunnable extends SafeRunnable {

    /**
     * Hash recorded by FrameRunnable. FrameVisibilityListener releases it if the view is detached
     * before being shown.
     */
    final int hash;
    final String adType;
    final JSONObject adInfo;
    final JSONObject viewData;

    final FrameRunnable runner;

    FrameDelayRunnable(FrameRunnable runner, int hash, String adType, JSONObject adInfo, JSONObject viewData) {
        this.runner = runner;
        this.hash = hash;
        this.adType = adType;
        this.adInfo = adInfo;
        this.viewData = viewData;
    }

    @Override
    public void safeRun() {
        // Ensure this runs in main thread

        if (!IntegrationUtils.isViewVisible(this.runner.view)) {
            IntegrationUtils.setupFrameListener(new FrameVisibilityListener(this));
        } else {
            // adType is passed as the placement, adInfo as the child JSON and viewData as the view
            // data.
            AdMobNativeIntegration.sendDisplayedEvent(this.runner.owner, this.runner.adData, this.adType, this.adInfo, this.viewData);
        }
    }
}
