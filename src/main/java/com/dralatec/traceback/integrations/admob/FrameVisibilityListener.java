/*
 * Frame callback that finishes a pending display. If the ad view has lost its parent, its hash is
 * released so the same ad can be tracked again. If the view is visible, its displayed event is
 * sent. Either way the listener then unregisters itself; in any other state it waits for the next
 * frame change.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.FrameListener;
import com.dralatec.traceback.IntegrationUtils;

class FrameVisibilityListener implements FrameListener {

    private FrameDelayRunnable owner;

    FrameVisibilityListener(FrameDelayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameChanged() {
        if (this.owner.runner.view.getParent() == null) {
            AdMobNativeIntegration.releaseViewHash(this.owner.runner.owner, this.owner.hash);
            IntegrationUtils.removeFrameListener(this);
        } else if (IntegrationUtils.isViewVisible(this.owner.runner.view)) {
            // The hash stays in the shown set after this, so the same ad content is not reported
            // again.
            AdMobNativeIntegration.sendDisplayedEvent(this.owner.runner.owner, this.owner.runner.adData, this.owner.adType, this.owner.adInfo, this.owner.viewData);
            IntegrationUtils.removeFrameListener(this);
        }
    }
}
