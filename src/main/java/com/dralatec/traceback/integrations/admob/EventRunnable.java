/*
 * Builds and posts one ad event on the looper thread. It copies the base ad data, adds the
 * captured timestamp, the ad hash and any campaign URLs found, then posts the owner-built event
 * parameters under the captured event name.
 */
package com.dralatec.traceback.integrations.admob;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONException;
import org.json.JSONObject;

class EventRunnable extends SafeRunnable {

    private AdMobNativeIntegration owner;
    private JSONObject baseData;
    private long timestamp;
    private JSONObject childData;
    private JSONObject unmodViewData;
    private String eventStr;
    private String capturedPlacement;

    public EventRunnable(AdMobNativeIntegration owner, JSONObject capturedData, long now, JSONObject childData, JSONObject unmodViewData, String eventStr, String placement) {
        this.owner = owner;
        this.baseData = capturedData;
        this.timestamp = now;
        this.childData = childData;
        this.unmodViewData = unmodViewData;
        this.eventStr = eventStr;
        this.capturedPlacement = placement;
    }

    @Override
    public void safeRun() {
        // Works on a copy, so the ad data shared by every click and display event of this ad is
        // never changed.
        JSONObject newData = IntegrationUtils.copyJSONObject(this.baseData);

        // Add timestamp
        try {
            newData.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, this.timestamp);
        } catch (JSONException e) {
        }

        // Writes either the hex hash or, when childData is null, the false flag.
        AdMobNativeIntegration.putAdHash(newData, childData);

        // Extract data
        JSONObject adData = AdMobNativeIntegration.extractDestinationUrlFrom(this.unmodViewData, this.childData);

        // Add campaign information
        if (adData != null) {
            // Campaign entries are merged only when extraction returned an object. Otherwise the
            // event goes out without them.
            IntegrationUtils.copyJSONEntries(newData, adData);
        }

        // Listeners receive the event under eventStr, which is the click or displayed name. The ad
        // type is always native.
        LocalEventManager.post(this.eventStr, this.owner.buildEventParams(IntegrationUtils.copyJSONObject(newData), Advertising.AdType.NATIVE, this.capturedPlacement, this.unmodViewData));
    }
}
