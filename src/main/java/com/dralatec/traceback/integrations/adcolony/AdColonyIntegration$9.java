package com.dralatec.traceback.integrations.adcolony;

import android.os.Handler;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class AdColonyIntegration$9 extends SafeRunnable {
        private AdColonyIntegration integration;
        private View view;
        private Handler handler;

        AdColonyIntegration$9(AdColonyIntegration integration, View view, Handler handler) {
            this.integration = integration;
            this.view = view;
            this.handler = handler;
        }

        @Override
        public final void safeRun() {
            if (!AdColonyIntegration.access$7800(this.integration, this.view)) {
                this.handler.post(this);
            }
        }
    }
