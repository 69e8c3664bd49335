/*
 * Hooks a tracking listener into the IronSource mediation SDK and turns its ad lifecycle into
 * local events. initialize stores a placement name, installs an activity listener built by
 * buildControllerConfig, and registers listeners whose callbacks reach the static handlers here. A
 * display picks the ad type, keeps the event's extra data and wraps the web view's video listener;
 * an impression extra then fills pendingData, which click and close events merge in. isDisplayed
 * is true from display until close and gates the impression-extra, close and activity-start
 * handling. Every outgoing payload is built by createEventJson, and its fixed strings come from
 * decryptString reading a shared character table.
 */
package com.dralatec.traceback.integrations.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoApi;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.ironsource.mediationsdk.utils.RewardedVideoHelper;
import com.ironsource.sdk.controller.ControllerActivity;
import com.ironsource.sdk.controller.InterstitialActivity;
import com.ironsource.sdk.controller.IronSourceWebView;
import com.ironsource.sdk.controller.OpenUrlActivity;
import com.ironsource.sdk.controller.VideoEventsListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

class IronSourceIntegration implements TracebackListener {
    public static final String INTEGRATION_NAME = "supersonic";
    public static final String KEY_APP_KEY = "supAppKey";
    public static final String KEY_PLACEMENT = "placement";

    // XOR key for the encrypted character table
    private static long cipherKey = -2670956283092064389L;

    // Control-flow state; some branches taken on odd/even values deliberately throw
    static int flowState = 1;
    static int flowIndex;

    /**
     * Character table that decryptString slices by offset and length. It is assigned once in the
     * static initializer and only read afterwards.
     */
    private static char[] encryptedChars;

    /**
     * Set by each accepted display and read by every event post. It stays null before the first
     * display, so createEventJson then stores no ad type.
     */
    Advertising.AdType adType;
    /**
     * Copy of the last display event without its source key. createEventJson copies its entries
     * into every payload after the fixed keys.
     */
    JSONObject extraData;

    /**
     * Guarded by synchronized on the instance. onImpressionExtra fills it at most once per
     * display, onAdDisplayed clears it, and click and close events merge it in.
     */
    JSONObject pendingData;

    /**
     * Non-null means createEventJson puts this value under the integration key and the listener
     * name under the plugin key. Null means the listener name goes under the integration key
     * instead.
     */
    String integrationSource;
    private String placementName;

    /**
     * A second display before a close is ignored. A close without a prior display is dropped.
     */
    boolean isDisplayed = false;

    static {
        try {
            char[] chars = new char[3969];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 3969);
            encryptedChars = chars;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static accessor that gives helper classes the current ad type.
     */
    static Advertising.AdType getAdType(IronSourceIntegration integration) {
        int step = flowState + 107;
        flowIndex = step % 128;
        Advertising.AdType type = integration.adType;
        if (step % 2 != 0) {
            ((IronSourceIntegration) null).baseHashCode();
        }
        flowIndex = (flowState + 19) % 128;
        return type;
    }

    /**
     * The config holds the ControllerActivity class name, a fixed string, the current
     * placementName and two true flags. Because placementName is read here, it must be set before
     * this is called, or the config carries the old or null name. On JSONException the error is
     * logged and the partly filled object is still returned.
     */
    final JSONObject buildControllerConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put(decryptString('\ud8cb', 3514, 14).intern(), ControllerActivity.class.getName());
            config.put(decryptString('\0', 3528, 14).intern(), decryptString('\0', 3494, 20).intern());
            config.put(decryptString('\0', 3542, 10).intern(), placementName);
            config.put(decryptString('\u0e5e', 3552, 14).intern(), true);
            config.put(decryptString('\uc4c6', 3566, 17).intern(), true);
        } catch (JSONException e) {
            LogUtils.LogError(decryptString('\ubaec', 3583, 26).intern(), decryptString('\uc06f', 3609, 29).intern() + e + decryptString('\ub945', 3638, 3).intern() + e.getLocalizedMessage());
            return config;
        }
        flowState = (flowIndex + 55) % 128;

        return config;
    }

    /**
     * Under the instance lock, pendingData is merged into the incoming event. The click is then
     * posted through createEventJson, which fills that same event object and returns it.
     */
    static void onAdClicked(IronSourceIntegration integration, JSONObject event) {
        synchronized (integration) {
            if (integration.pendingData != null) {
                IntegrationUtils.copyJSONEntries(event, integration.pendingData);
            }
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, integration.createEventJson(event, integration.adType));
    }

    /**
     * The early return keeps the first display's data until onAdClosed resets isDisplayed.
     */
    static void onAdDisplayed(IronSourceIntegration integration, JSONObject event, IronSourceWebView webView, Activity activity) {
        if (integration.isDisplayed) {
            return;
        }
        Advertising.AdType type;
        // An InterstitialActivity is always an interstitial. For any other activity the intent
        // extra is compared case-insensitively against two strings, and a missing or unmatched
        // value also falls back to interstitial.
        if (!(activity instanceof InterstitialActivity)) {
            String adTypeExtra = activity.getIntent().getStringExtra(decryptString('\0', 3737, 11).intern());
            if (adTypeExtra != null) {
                if (decryptString('\u7aea', 3748, 13).intern().equalsIgnoreCase(adTypeExtra)) {
                    type = Advertising.AdType.REWARDED_VIDEO;
                } else if (decryptString('\0', 3761, 9).intern().equalsIgnoreCase(adTypeExtra)) {
                    type = Advertising.AdType.OFFER_WALL;
                } else {
                    type = Advertising.AdType.INTERSTITIAL;
                }
            } else {
                type = Advertising.AdType.INTERSTITIAL;
            }
        } else {
            type = Advertising.AdType.INTERSTITIAL;
        }
        integration.adType = type;
        // The source key is read and then removed from the event. Without the removal it would be
        // copied into extraData and merged into every later payload.
        integration.integrationSource = event.optString(decryptString('\0', 3641, 10).intern(), null);
        event.remove(decryptString('\0', 3641, 10).intern());
        integration.extraData = IntegrationUtils.copyJSONObject(event, true);
        if (webView != null) {
            // Wrap the web view's existing video events listener
            VideoEventsListener listener;
            try {
                // Reads the web view's current listener so the wrapper can forward to it. If the
                // field is missing or can't be read, the error is reported and the wrapper is
                // installed around null.
                Field listenerField = IronSourceWebView.class.getDeclaredField(decryptString('\u4675', 3770, 20).intern());
                listenerField.setAccessible(true);
                listener = (VideoEventsListener) listenerField.get(webView);
            } catch (NoSuchFieldException e) {
                IntegrationUtils.sendErrorForIntegration(decryptString('\ubaec', 3583, 26).intern(),
                        decryptString('\ue22f', 3790, 42).intern() + e.getLocalizedMessage(),
                        decryptString('\0', 3832, 10).intern(), e);
                listener = null;
            } catch (IllegalAccessException e) {
                IntegrationUtils.sendErrorForIntegration(decryptString('\ubaec', 3583, 26).intern(),
                        decryptString('\u778f', 3842, 44).intern() + e.getLocalizedMessage(),
                        decryptString('\0', 3832, 10).intern(), e);
                listener = null;
            }
            webView.setVideoEventsListener(new VideoEventsListenerWrapper(integration, listener));
        }
        // pendingData is cleared at the start of each display, so the first impression extra of
        // this display is the one that gets captured.
        integration.isDisplayed = true;
        synchronized (integration) {
            integration.pendingData = null;
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, integration.createEventJson(event, integration.adType));
    }

    // Decodes a string from the encrypted character table
    static String decryptString(char key, int offset, int length) {
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            chars[i] = (char) (encryptedChars[offset + i] ^ i * cipherKey ^ key);
            i++;
            flowState = (flowIndex + 85) % 128;
        }
        String result = new String(chars);
        int step = flowState + 37;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Finds the adapter class's RewardedVideoHelper field through IntegrationUtils and asks that
     * helper for its placement name. A null adapter, a null helper or any exception gives null,
     * and exceptions are also reported as integration errors.
     */
    private static String getAdapterPlacementName(AbstractAdapter adapter) {
        if (adapter == null) {
            int step = flowState + 37;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                int unused = ((Object[]) null).length;
            }
            return null;
        }

        try {
            Field adapterRewardedVideoHelper = IntegrationUtils.getFirstFieldOfType(adapter.getClass(), RewardedVideoHelper.class, 0, true, 0, 0, true, 2);
            RewardedVideoHelper rewardedVideoHelper = (RewardedVideoHelper) adapterRewardedVideoHelper.get(adapter);
            if (rewardedVideoHelper != null) {
                return rewardedVideoHelper.getPlacementName();
            }
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(decryptString('\ubaec', 3583, 26).intern(), decryptString('\u82c5', 3886, 37).intern(), decryptString('\0', 3832, 10).intern(), e);
        }
        int step = flowState + 25;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            ((IronSourceIntegration) null).baseHashCode();
        }
        return null;
    }

    /**
     * Ignored unless an ad is showing. Only the first event per display that has a final URL,
     * destination URL or advertiser id is kept. Later ones are dropped, because pendingData is
     * then non-null.
     */
    static void onImpressionExtra(IronSourceIntegration integration, JSONObject event) {
        if (!integration.isDisplayed) {
            return;
        }
        boolean captured;
        synchronized (integration) {
            if (integration.pendingData == null && (event.has(LocalEventConsts.EVENT_KEY_FINAL_URL)
                    || event.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL)
                    || event.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID))) {
                // A copy is stored because createEventJson later fills the original event in
                // place. The timestamp is removed so the stored copy carries none into the click
                // and close payloads it is merged into.
                integration.pendingData = IntegrationUtils.copyJSONObject(event);
                integration.pendingData.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                captured = true;
            } else {
                captured = false;
            }
        }
        if (captured) {
            LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA, integration.createEventJson(event, integration.adType));
        }
    }

    /**
     * Reads pendingData without taking the instance lock.
     */
    static JSONObject getPendingData(IronSourceIntegration integration) {
        flowState = (flowIndex + 57) % 128;
        JSONObject data = integration.pendingData;
        flowState = (flowIndex + 71) % 128;
        return data;
    }

    /**
     * Delegates to setPlacementName, so a null or empty name leaves the current one in place.
     */
    static void applyPlacementName(IronSourceIntegration integration, String placementName) {
        flowIndex = (flowState + 93) % 128;
        integration.setPlacementName(placementName);
        flowIndex = (flowState + 69) % 128;
    }

    /**
     * isDisplayed is cleared first, so a repeated close posts only once. pendingData is merged
     * after the payload is built and is kept until the next display clears it.
     */
    static void onAdClosed(IronSourceIntegration integration, JSONObject event) {
        if (!integration.isDisplayed) {
            return;
        }
        integration.isDisplayed = false;
        LogUtils.LogDebug(decryptString('\ubaec', 3583, 26).intern(), integration.adType + decryptString('\0', 3651, 10).intern());
        JSONObject eventJson = integration.createEventJson(event, integration.adType);
        synchronized (integration) {
            if (integration.pendingData != null) {
                IntegrationUtils.copyJSONEntries(eventJson, integration.pendingData);
            }
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, eventJson);
    }

    /**
     * Synchronized and null-or-empty tolerant: TextUtils.isEmpty covers both cases, and either one
     * returns without replacing the stored name.
     */
    final synchronized void setPlacementName(String placementName) {
        int step = flowState + 71;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            boolean empty = TextUtils.isEmpty(placementName);
            int unused = ((Object[]) null).length;
            if (empty) {
                return;
            }
        } else if (TextUtils.isEmpty(placementName)) {
            return;
        }
        this.placementName = placementName;
        flowIndex = (flowState + 31) % 128;
    }

    /**
     * Two reflective steps: the first RewardedVideoApi field of IronSourceObject, then the first
     * Placement field of that object's runtime class, and finally the placement's own name. Any
     * failing step reports an error and returns null. A null api object or placement returns null
     * without reporting.
     */
    private static String getPlacementNameFromObject(IronSourceObject object) {
        if (object == null) {
            return null;
        }

        // First, let's attempt to get the RewardedVideoApi object
        Object apiObj;
        try {
            Field apiField = IntegrationUtils.getFirstFieldOfType(IronSourceObject.class, RewardedVideoApi.class, false, 0, 8);
            apiObj = apiField.get(object);
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(decryptString('\ubaec', 3583, 26).intern(), decryptString('\u919c', 3923, 46).intern(), decryptString('\0', 3832, 10).intern(), e);
            return null;
        }
        if (apiObj != null) {
            int step = flowState + 119;
            flowIndex = step % 128;
            // Now, let's attempt to get the Placement object.
            Placement placement;
            try {
                Field placementField = IntegrationUtils.getFirstFieldOfType(apiObj.getClass(), Placement.class);
                placement = (Placement) placementField.get(apiObj);
                if (step % 2 != 0) {
                    int unused = ((Object[]) null).length;
                }
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(decryptString('\ubaec', 3583, 26).intern(), decryptString('\u919c', 3923, 46).intern(), decryptString('\0', 3832, 10).intern(), e);
                return null;
            }
            if (placement != null) {
                flowIndex = (flowState + 37) % 128;
                try {
                    return placement.getPlacementName();
                } catch (Exception e) {
                    IntegrationUtils.sendErrorForIntegration(decryptString('\ubaec', 3583, 26).intern(), decryptString('\u919c', 3923, 46).intern(), decryptString('\0', 3832, 10).intern(), e);
                    return null;
                }
            }
        }
        flowState = (flowIndex + 113) % 128;
        return null;
    }

    /**
     * Rebuilds the controller config from the current placementName and installs it again, so a
     * name changed after initialize reaches the activity listener.
     */
    static void refreshActivityListener(IronSourceIntegration integration) {
        flowIndex = (flowState + 77) % 128;
        IntegrationUtils.setupActivityListener(integration.buildControllerConfig());
        flowState = (flowIndex + 17) % 128;
    }

    /**
     * The class lock serializes activity starts across instances, and the nested instance lock
     * guards pendingData. While an ad is showing, an OpenUrlActivity start counts as a click with
     * a fixed click source.
     */
    static void onActivityStarted(IronSourceIntegration integration, JSONObject event) {
        synchronized (IronSourceIntegration.class) {
            String activityName = event.optString(LocalEventConsts.EVENT_KEY_ACTIVITY);
            if (integration.isDisplayed && activityName.equals(OpenUrlActivity.class.getName())) {
                LogUtils.LogDebug(decryptString('\ubaec', 3583, 26).intern(), integration.adType + decryptString('\u45e5', 3661, 11).intern());
                JSONObject eventJson = integration.createEventJson(integration.adType);
                try {
                    eventJson.put(LocalEventConsts.EVENT_KEY_CLICK_SOURCE, decryptString('\0', 3672, 7).intern());
                } catch (JSONException ignored) {
                }
                synchronized (integration) {
                    if (integration.pendingData != null) {
                        IntegrationUtils.copyJSONEntries(eventJson, integration.pendingData);
                    }
                }
                LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, eventJson);
            }
        }
    }

    /**
     * Same payload as the two-argument form, built on a new empty object.
     */
    public JSONObject createEventJson(Advertising.AdType adType) {
        int step = flowState + 9;
        flowIndex = step % 128;
        JSONObject eventJson = createEventJson(null, adType);
        if (step % 2 != 0) {
            int unused = 78 / 0;
        }
        flowIndex = (flowState + 95) % 128;
        return eventJson;
    }

    /**
     * A non-null extra is filled in place and returned, not copied. For org.json, put with a null
     * value removes the key, so a null placement name or null ad type leaves that key absent.
     */
    public JSONObject createEventJson(JSONObject extra, Advertising.AdType adType) {
        JSONObject eventJson = (extra == null) ? new JSONObject() : extra;
        try {
            eventJson.put(decryptString('\0', 3679, 9).intern(), IronSourceObject.getInstance().getIronSourceAppKey());

            if (adType == Advertising.AdType.REWARDED_VIDEO) {
                IronSourceObject ism = IronSourceObject.getInstance();
                String placementNameFromAdapter = null;
                try {
                    // For rewarded video the adapter's helper is tried first, and the
                    // IronSourceObject fields are tried only when that gives null. Throwables are
                    // swallowed, so a failure just leaves the placement name null.
                    placementNameFromAdapter = getAdapterPlacementName(ism.getExistingAdapter(decryptString('\0', 3688, 13).intern()));
                } catch (Throwable e) {
                    // safe-guard against unexpected errors .. trying to get the placement name.
                }

                if (placementNameFromAdapter == null) {
                    int step = flowState + 45;
                    flowIndex = step % 128;
                    try {
                        placementNameFromAdapter = getPlacementNameFromObject(ism);
                        if (step % 2 != 0) {
                            int unused = ((Object[]) null).length;
                        }
                    } catch (Throwable e) {
                        // safe-guard against unexpected errors .. trying to get the placement name.
                    }
                }

                eventJson.put(decryptString('\u7c34', 3701, 9).intern(), placementNameFromAdapter);
            }

            Integer adTypeValue = null;
            if (adType != null) {
                int step = flowIndex + 45;
                flowState = step % 128;
                adTypeValue = adType.getValue();
                if (step % 2 == 0) {
                    int unused = ((Object[]) null).length;
                }
            }
            eventJson.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adTypeValue);
            // The iv value reads the 5-char table slice at offset 10, and siv reports the
            // mediation SDK version.
            eventJson.put(LocalEventConsts.EVENT_KEY_IV, decryptString('\0', 10, 5).intern());
            eventJson.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());
            if (integrationSource != null) {
                eventJson.put(LocalEventConsts.EVENT_KEY_INTEGRATION, integrationSource);
                eventJson.put(LocalEventConsts.EVENT_KEY_PLGN, decryptString('\0', 0, 10).intern());
            } else {
                eventJson.put(LocalEventConsts.EVENT_KEY_INTEGRATION, decryptString('\0', 0, 10).intern());
            }

            IntegrationUtils.copyJSONEntries(eventJson, extraData);
        } catch (JSONException e) {
            // On JSONException the keys put so far stay, and the same object is returned.
            LogUtils.LogError(decryptString('\ubaec', 3583, 26).intern(), decryptString('\u7475', 3710, 27).intern() + e.getLocalizedMessage());
        }

        return eventJson;
    }

    @Override
    public String getListenerName() {
        flowIndex = (flowState + 11) % 128;
        String name = decryptString('\0', 0, 10).intern();
        int step = flowIndex + 17;
        flowState = step % 128;
        if (step % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        return name;
    }

    @Override
    public String getListenerVersion() {
        int step = flowState + 15;
        flowIndex = step % 128;
        int offset;
        int length;
        if (step % 2 != 0) {
            offset = 105;
            length = 3;
        } else {
            offset = 10;
            length = 5;
        }
        return decryptString('\0', offset, length).intern();
    }

    @Override
    public String getSdkVersion() {
        int step = flowIndex + 13;
        flowState = step % 128;
        String sdkVersion = IronSourceUtils.getSDKVersion();
        if (step % 2 == 0) {
            int unused = 96 / 0;
        }
        return sdkVersion;
    }

    @Override
    public String getMinSdkVersion() {
        int step = flowIndex + 27;
        flowState = step % 128;
        int offset;
        int length;
        if (step % 2 == 0) {
            offset = 36;
            length = 4;
        } else {
            offset = 20;
            length = 3;
        }
        String version = decryptString('\0', offset, length).intern();
        flowState = (flowIndex + 59) % 128;
        return version;
    }

    @Override
    public String getMaxSdkVersion() {
        int step = flowIndex + 65;
        flowState = step % 128;
        int offset;
        int length;
        if (step % 2 != 0) {
            offset = 23;
            length = 7;
        } else {
            offset = 116;
            length = 28;
        }
        return decryptString('\u91fd', offset, length).intern();
    }

    @Override
    public String getMinAgentVersion() {
        int step = flowState + 15;
        flowIndex = step % 128;
        return decryptString('\u2d8f', 15, step % 2 != 0 ? 3 : 5).intern();
    }

    @Override
    public void initialize(Context context) {
        setPlacementName(decryptString('\u54b5', 30, 3441).intern());

        setPlacementName(IntegrationUtils.getWebViewJs(decryptString('\0', 3471, 19).intern(), decryptString('\u56e8', 3490, 3).intern(), new WebViewJsHandler(this)));

        IntegrationUtils.setupActivityListener(buildControllerConfig());

        // Events
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + decryptString('\0', 3493, 1).intern() + decryptString('\0', 3494, 20).intern(), new AdDisplayedExtraListener(this));

        LocalEventManager.register(LocalEventConsts.EVENT_CUSTOM + decryptString('\0', 3493, 1).intern() + decryptString('\0', 3494, 20).intern(), new CustomEventListener(this));

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + decryptString('\0', 3493, 1).intern() + decryptString('\0', 3494, 20).intern(), new AdClickedListener(this));

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + decryptString('\0', 3493, 1).intern() + decryptString('\0', 3494, 20).intern(), new AdClosedListener(this));

        LocalEventManager.register(LocalEventConsts.EVENT_ACTIVITY_STARTED, new ActivityStartedListener(this));

        int step = flowState + 35;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            int unused = 53 / 0;
        }
    }

    @Override
    public void shutdown() {
        int step = flowIndex + 125;
        flowState = step % 128;
        if (step % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives Object's identity hash code.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
