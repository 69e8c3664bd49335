/*
 * First step of display tracking, run on the looper thread after attachClickTracking. It reads the
 * ad's child JSON and stops if that hash is already in the shown set or the JSON is missing.
 * Otherwise it records the hash, gathers the placement and view data, sets the owner's ad id on
 * first use, and posts a FrameDelayRunnable to the main looper.
 */
package com.dralatec.traceback.integrations.admob;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

class FrameRunnable extends SafeRunnable {

    final AdMobNativeIntegration owner;
    final View view;
    final JSONObject adData;

    FrameRunnable(AdMobNativeIntegration owner, View frameView, JSONObject adData) {
        this.owner = owner;
        this.view = frameView;
        this.adData = adData;
    }

    @Override
    public void safeRun() {
        JSONObject adInfo = AdMobNativeIntegration.findChildJson(this.owner, this.view);
        int adHash = AdMobNativeIntegration.hashOf(adInfo);

        // A hash already in the set means this ad content is pending or was reported. A null
        // adInfo gives 0, which skips this check and is stopped by the null test below.
        if (adHash != 0 && AdMobNativeIntegration.isViewHashShown(owner, adHash)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        AdMobNativeIntegration.trackViewHash(owner, adHash);

        final String adType = AdMobNativeIntegration.findStringField(this.owner, this.view);
        final JSONObject unmodViewData = this.owner.buildViewData(this.view);
        // The ad id is searched only while the owner has none, so later frames reuse the first one
        // found.
        if (this.owner.getAdId() == null) this.owner.setAdId(AdMobNativeIntegration.findViewString(this.owner, this.view));

        (new Handler(Looper.getMainLooper())).post(new FrameDelayRunnable(this, adHash, adType, adInfo, unmodViewData));
    }
}
