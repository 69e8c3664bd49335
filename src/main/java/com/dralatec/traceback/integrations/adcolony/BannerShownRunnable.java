/*
 * Waits on the main thread for a banner's view to show, then lets the integration post that
 * banner's pending displayed event.
 */
package com.dralatec.traceback.integrations.adcolony;

import android.os.Handler;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class BannerShownRunnable extends SafeRunnable {
        private AdColonyIntegration integration;
        private View view;
        private Handler handler;

        BannerShownRunnable(AdColonyIntegration integration, View view, Handler handler) {
            this.integration = integration;
            this.view = view;
            this.handler = handler;
        }

        @Override
        public final void safeRun() {
            if (!this.integration.postBannerIfShown(this.view)) {
                // Re-posting itself to the same handler retries on the next turn of the main
                // looper until the view is visible.
                this.handler.post(this);
            }
        }
    }
