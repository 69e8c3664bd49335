package com.dralatec.traceback.integrations.adcolony;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AdColony integration (TracebackAdColony). The AdColony SDK is not linked: its class and
 * the names of its ad events are found through the integration's hidden strings. Its event
 * handlers turn the SDK's ad events into the agent's displayed, clicked and closed events, with
 * the ad's data found in its web view (AdInfoFieldChecker, AllFieldsGetter).
 */
abstract class AdColonyIntegration implements TracebackListener {
    private static final String NAME = "AdColony";
    private static long seed = 0L;
    private static char[] table = {};

    private JSONObject extraData;
    private JSONObject pendingBanner;

    // Decodes an obfuscated string stored in the table.
    private static String decodeString(int start, char key, int length) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (table[start + i] ^ i * seed ^ key);
        }
        return new String(decoded);
    }

    @Override
    public String getListenerName() {
        return NAME;
    }

    @Override
    public String getListenerVersion() {
        return TracebackAdColony.INTEGRATION_VERSION;
    }

    @Override
    public String getMinAgentVersion() {
        return TracebackAdColony.MIN_AGENT_VERSION;
    }

    @Override
    public String getMinSdkVersion() {
        return TracebackAdColony.SDK_MIN_SUPPORTED_VERSION;
    }

    @Override
    public String getMaxSdkVersion() {
        return TracebackAdColony.SDK_MAX_SUPPORTED_VERSION;
    }

    /** Read from the SDK's class, found by its hidden name; null when it is not there. */
    @Override
    public String getSdkVersion() {
        try {
            return (String) Class.forName(decodeString(0, '\0', 22).intern()).getMethod(decodeString(22, '\0', 13).intern()).invoke(null);
        } catch (ReflectiveOperationException e) {
            LogUtils.LogDebug(NAME, "no AdColony SDK: " + e);
            return null;
        }
    }

    @Override
    public void initialize(Context context) {
        String suffix = decodeString(35, '\0', 20).intern();
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + suffix, new AdDisplayedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + decodeString(55, '\0', 20).intern(),
                new BannerDisplayedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + suffix, new AdDisplayedExtraEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + suffix, new AdClickedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + suffix, new AdClosedEventHandler(this));
    }

    @Override
    public void shutdown() {
    }

    /** The data with the ad's type and this integration's versions, and the ad data found in its web view. */
    private JSONObject eventData(JSONObject data, Advertising.AdType adType, WebView view) {
        JSONObject event = IntegrationUtils.copyJSONObject(data);
        if (view != null) {
            IntegrationUtils.ObjectField adInfo = IntegrationUtils.getObjectField(view, new AdInfoFieldChecker(this),
                    new AllFieldsGetter(this), null, 4);
            if (adInfo != null) {
                IntegrationUtils.copyJSONEntries(event, (JSONObject) adInfo.getValue(), true);
            }
        }
        IntegrationUtils.copyJSONEntries(event, extraData, true);
        try {
            event.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adType.getValue());
            event.put(LocalEventConsts.EVENT_KEY_INTEGRATION, getListenerName());
            event.put(LocalEventConsts.EVENT_KEY_IV, getListenerVersion());
            if (!event.has(LocalEventConsts.EVENT_KEY_TIMESTAMP)) {
                event.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, IntegrationUtils.currentTimeInMilis());
            }
        } catch (JSONException e) {
            LogUtils.LogError(NAME, "event data", e);
        }
        return event;
    }

    /** Closed. */
    void onAdClosed(JSONObject data) {
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, eventData(data, Advertising.AdType.INTERSTITIAL, null));
        extraData = null;
    }

    /** A full-screen ad displayed in its activity. */
    void onAdDisplayed(JSONObject data, Activity activity) {
        LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, eventData(data, Advertising.AdType.INTERSTITIAL, null),
                activity);
    }

    /** Clicked. */
    void onAdClicked(JSONObject data, WebView view) {
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, eventData(data, Advertising.AdType.INTERSTITIAL, view));
    }

    /** The ad's extra data (its URLs, advertiser): kept for the events that follow, and posted. */
    void onDisplayedExtra(JSONObject data) {
        extraData = IntegrationUtils.copyJSONObject(data, true);
        LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA, eventData(data, Advertising.AdType.INTERSTITIAL, null));
    }

    /** A banner's web view: displayed once it shows (BannerShownRunnable asks again on each turn
     * of the main thread). */
    void onBannerDisplayed(JSONObject data, WebView view) {
        pendingBanner = eventData(data, Advertising.AdType.BANNER, view);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new BannerShownRunnable(this, view, handler));
    }

    /** Posts the pending banner if its view shows; false while it doesn't. */
    boolean postBannerIfShown(View view) {
        if (!IntegrationUtils.isViewVisible(view)) {
            return false;
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, pendingBanner, view);
        return true;
    }
}
