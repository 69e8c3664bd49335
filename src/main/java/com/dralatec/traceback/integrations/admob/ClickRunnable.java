/*
 * Click callback shared by an ad's wrapped subviews. On each click it reads the ad view's
 * placement field, child JSON and view data again, then passes them to sendAdEvent, which queues
 * the click event on the looper thread.
 */
package com.dralatec.traceback.integrations.admob;

import android.view.View;

import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.SafeRunnable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class ClickRunnable extends SafeRunnable {

    private AdMobNativeIntegration owner;

    /**
     * Weak, so a wrapped listener that outlives the ad view does not hold it. Once the view is
     * collected, clicks send nothing.
     */
    private WeakReference<View> viewRef;
    private JSONObject adData;

    ClickRunnable(AdMobNativeIntegration owner, View view, JSONObject adData) {
        this.viewRef = new WeakReference<>(view);
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    public void safeRun() {
        View adView = this.viewRef.get();

        if (adView != null) {
            String placement = AdMobNativeIntegration.findStringField(this.owner, adView);

            JSONObject childData = AdMobNativeIntegration.findChildJson(this.owner, adView);
            JSONObject unmodViewData = this.owner.buildViewData(adView);
            AdMobNativeIntegration.sendAdEvent(this.owner, LocalEventConsts.EVENT_AD_CLICKED, this.adData, placement, childData, unmodViewData);
        }
    }
}
