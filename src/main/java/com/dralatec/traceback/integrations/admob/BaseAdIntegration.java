/*
 * Registers two local-event handlers per ad integration and turns raw display and click events
 * from an ad's WebView into enriched ad events. The constructor sets up view listeners, then
 * registers a display handler and a click handler under event names that end with this
 * integration's key name. On display, the handler clears the pending entry for the ad hash and
 * wraps the host ad view's AdListener with a listener that carries click data. It stores per-hash
 * display data in displayedAds, merges it into the event parameters and posts EVENT_AD_DISPLAYED.
 * The click handler later reads that stored display data by the same hash, so a click reported
 * before its display gets null display data.
 */
package com.dralatec.traceback.integrations.admob;

import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseAdIntegration extends AdMobIntegration {

    BaseAdIntegration(String keyName) throws UnsupportedEncodingException {
        // getViewClassName runs here, inside the base constructor and before any subclass
        // constructor body, so implementations must not rely on subclass instance fields.
        IntegrationUtils.setupViewListeners(this.buildParams(keyName));

        final BaseAdIntegration integration = this;

        // The name is the base event name, a one-character separator and keyName, so each subclass
        // with its own key gets its own pair of handlers.
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + decodeString(0, '\ua39d', 1).intern() + keyName,
                new LocalEvent() {
                    @Override
                    public final void onEvent(JSONObject eventData, Object... args) throws UnsupportedEncodingException {
                        // The first extra argument must be the WebView that rendered the ad; both
                        // handlers cast it directly.
                        WebView adView = (WebView) getParam(0, args);

                        // pendingAds is locked here, while displayedAds below is used without a
                        // lock.
                        synchronized (integration.pendingAds) {
                            integration.pendingAds.remove(eventData.optString(LocalEventConsts.EVENT_KEY_AD_HASH));
                        }

                        // findAdView returns null when the WebView has no supported ancestor; the
                        // listener is then left alone, but the display is still reported.
                        Object realObj = integration.findAdView(adView);
                        if (realObj != null) {
                            // Click data handed to the wrapping listener
                            JSONObject clickData = IntegrationUtils.copyJSONObject(eventData);
                            clickData.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                            try {
                                // A JSONException is ignored, and the click data then simply lacks
                                // the click-source entry.
                                clickData.put(LocalEventConsts.EVENT_KEY_CLICK_SOURCE, decodeString(168, '\uc1f9', 7).intern());
                            } catch (JSONException e) {
                            }
                            integration.putFieldValue(clickData, adView);

                            // Setting our AdListener so that we'll get informed if this view's ad is clicked.
                            AdListener origListener = integration.getAdListener2(realObj);
                            // Unwrapping first means a repeat display on the same view replaces
                            // the wrapper instead of nesting one wrapper in another, and the app's
                            // own listener stays innermost.
                            if (origListener instanceof ListenerWrapper) {
                                origListener = ((ListenerWrapper) origListener).getWrappedListener();
                            }
                            integration.setAdListener2(realObj, integration.new ListenerWrapper(adView, clickData, origListener, integration.resolveAdUnitId(adView), integration.getAdType()));
                        }

                        // Get ad data
                        JSONObject adData = integration.getAdData(adView);

                        JSONObject displayedData = null;
                        // Any earlier display data for this hash is dropped first, so a display
                        // that yields no data leaves no stale entry behind.
                        integration.displayedAds.remove(eventData.optString(LocalEventConsts.EVENT_KEY_AD_HASH));
                        // When the event already has a final URL, destination URL or advertiser
                        // id, it is used as it stands; otherwise display data is built from the
                        // view's ad data.
                        if (eventData.has(LocalEventConsts.EVENT_KEY_FINAL_URL) || eventData.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL) || eventData.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID)) {
                            // The event already carries ad data -> use it for display data
                            displayedData = IntegrationUtils.copyJSONObject(eventData, true);
                        } else {
                            // Getting ad data
                            JSONObject myData = integration.buildAdData(adData);
                            // buildAdData may return null, and then nothing is stored for this
                            // hash.
                            if (myData != null) {
                                IntegrationUtils.copyJSONEntries(myData, eventData, true);
                                displayedData = myData;
                            }
                        }
                        if (displayedData != null) {
                            IntegrationUtils.copyJSONEntries(displayedData, adData);
                            integration.displayedAds.put(eventData.optString(LocalEventConsts.EVENT_KEY_AD_HASH), displayedData);
                        }

                        // The builder gets a copy, so eventData itself is never handed over to it.
                        JSONObject aggregateInfo = integration.buildEventParams(
                                IntegrationUtils.copyJSONObject(eventData),
                                integration.getAdType(),
                                integration.resolveAdUnitId(adView),
                                adData
                        );

                        // Merge stored display data (might be null)
                        JSONObject displayed = integration.displayedAds.get(eventData.optString(LocalEventConsts.EVENT_KEY_AD_HASH));
                        // This entry is null when nothing was stored above, and the parameters
                        // then go out without display data.
                        if (displayed != null) {
                            IntegrationUtils.copyJSONEntries(aggregateInfo, displayed);
                        }

                        integration.putFieldValue(aggregateInfo, adView);

                        LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, aggregateInfo);
                    }
                }
        );

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + decodeString(0, '\ua39d', 1).intern() + keyName,
                new LocalEvent() {
                    @Override
                    public final void onEvent(JSONObject eventData, Object... args) throws UnsupportedEncodingException {
                        WebView adView = (WebView) getParam(0, args);

                        // The field value is added to eventData in place before the click is
                        // reported.
                        integration.putFieldValue(eventData, adView);

                        // The display data is looked up by the same ad hash the display handler
                        // stored it under.
                        integration.reportClick(eventData, integration.getAdType(), integration.resolveAdUnitId(adView), integration.getAdData(adView), integration.displayedAds.get(eventData.optString(LocalEventConsts.EVENT_KEY_AD_HASH)), true);
                    }
                }
        );
    }


    abstract String getViewClassName();

    abstract String getAdUnitId(WebView view);

    abstract String getKeyName() throws UnsupportedEncodingException;

    abstract Advertising.AdType getAdType();

    abstract void setAdListener2(Object adView, AdListener listener);

    abstract AdListener getAdListener2(Object adView);

    abstract Object findAdView(WebView adView);

    /**
     * Builds the listener-setup parameters: the view class name, one fixed entry, keyName,
     * integrationId and the flag true. If put throws, the error is logged and the partly filled
     * object is still returned.
     */
    private JSONObject buildParams(String keyName) throws UnsupportedEncodingException {
        JSONObject params = new JSONObject();

        try {
            params.put(decodeString(1, '\0', 15).intern(), this.getViewClassName());
            params.put(decodeString(16, '\u0f15', 13).intern(), decodeString(29, '\0', 18).intern());
            params.put(decodeString(47, '\u53df', 14).intern(), keyName);
            params.put(decodeString(61, '\0', 10).intern(), this.integrationId);
            params.put(decodeString(71, '\0', 16).intern(), true);
            return params;
        } catch (JSONException e) {
            LogUtils.LogError(this.getKeyName(), decodeString(87, '\ub1a5', 29).intern() + e + decodeString(116, '\0', 3).intern() + e.getLocalizedMessage());
        }

        return params;
    }

    private void putFieldValue(JSONObject eventData, WebView adView) throws UnsupportedEncodingException {
        String name = decodeString(119, '\u744e', 8).intern();
        String value = null;
        try {
            // The search starts at adView and passes a limit of 4, together with the subclass's
            // ignored fields.
            IntegrationUtils.ObjectField field = IntegrationUtils.getObjectField(adView, new StringFieldChecker(this), new ViewFieldGetter(this), getIgnoredFields(), 4);
            if (field != null) {
                value = (String) field.getValue();
            }

            // The value is null when no field matched, and org.json's put with a null value
            // removes the key instead of storing it.
            eventData.put(name, value);
        } catch (JSONException e) {
            LogUtils.LogError(this.getKeyName(), decodeString(127, '\0', 21).intern(), e);
        }
    }

    // Returns a fixed default when the view has no ad unit id.
    private String resolveAdUnitId(WebView adView) {
        // trackAdObject runs on every call, even when the view has no ad unit id.
        this.trackAdObject(adView);
        String adUnitId = this.getAdUnitId(adView);
        if (adUnitId == null) {
            return decodeString(163, '\0', 5).intern();
        }
        isValidAdId(adUnitId);
        return adUnitId;
    }

    private static char[] decodeTable = {};
    private static long decodeKey = 6299682527914690164L;

    /**
     * Each output char is decodeTable[offset + index] XOR (index * decodeKey) XOR mask, cut to 16
     * bits. At index 0 the product is 0, so the first char is just the table entry XOR mask.
     * offset + length must stay within the table.
     */
    static String decodeString(int offset, char mask, int length) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (decodeTable[offset + index] ^ index * decodeKey ^ mask);
        }
        return new String(chars);
    }
}
