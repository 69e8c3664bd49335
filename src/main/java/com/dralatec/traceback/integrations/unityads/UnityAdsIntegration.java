/*
 * Reports the lifecycle of Unity Ads placements as traceback events. initialize registers handlers
 * with LocalEventManager and sets up activity and frame listeners, while wrapUnityAdsListener
 * routes placement starts into onPlacementStart. A displayed event is posted only after both
 * onAdDisplayed and a placement start have arrived, in either order, through the shared
 * pendingStart and adStarted flags. Advertiser impressions wait in pendingImpression until adShown
 * is set and are posted at most once per display. parseAdvertiserMap fills the per-placement ad
 * types and advertiser data that sendDisplayedEvent reads.
 */
package com.dralatec.traceback.integrations.unityads;

import android.content.Context;
import android.text.TextUtils;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.adunit.AdUnitActivity;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.properties.ClientProperties;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnityAdsIntegration implements TracebackListener {

    /**
     * Multiplied by each character's index in decryptString, so every position is masked
     * differently; the field is not final.
     */
    private static long CHAR_KEY = 3988971084869197786L;
    private static final String INTEGRATION_KEY;
    /**
     * Shared table filled once by the static initializer; decryptString reads slices of it by
     * offset and length.
     */
    private static char[] ENCRYPTED_CHARS;

    /**
     * placementId and adType are set by onPlacementStart and written into every outgoing event by
     * addCommonFields.
     */
    private String placementId;
    private String gameId;
    private String extraData;
    private Advertising.AdType adType;
    /**
     * Maps placement id to ad type, filled by parseAdvertiserMap; placements missing here default
     * to VIDEO in onPlacementStart.
     */
    private Map<String, Advertising.AdType> adTypes = new HashMap<String, Advertising.AdType>();
    /**
     * Maps placement id to advertiser fields, or to null when the placement has no package key;
     * sendDisplayedEvent looks entries up by the current placement.
     */
    private Map<String, JSONObject> advertiserData = new HashMap<String, JSONObject>();

    /**
     * When non-empty, this single package takes precedence over the per-placement advertiserData
     * in sendDisplayedEvent.
     */
    private String advertiserPackage;

    /**
     * Last sent impression without its timestamp, merged into later click, close and
     * video-completed events.
     */
    JSONObject impressionData;
    /**
     * Limits each display to one impression; onAdDisplayed resets it together with impressionData.
     */
    boolean impressionSent;
    JSONObject adData;
    private JSONObject pendingImpression;
    boolean adShown;
    /**
     * pendingStart records onAdDisplayed and adStarted records a placement start; whichever
     * arrives second triggers sendDisplayedEvent.
     */
    boolean pendingStart;
    boolean adStarted;

    static {
        // An exception thrown here is rethrown unchecked through sneakyThrow, so the class fails
        // to initialize instead of running with an empty table.
        try {
            INTEGRATION_KEY = "";
            char[] chars = new char[4212];
            ByteBuffer.wrap(""
                    .getBytes("")).asCharBuffer().get(chars, 0, 4212);
            ENCRYPTED_CHARS = chars;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Decodes a string stored in the shared character table
    static String decryptString(char key, int offset, int length) {
        // Each output char is table[offset + i] XOR (i * CHAR_KEY) XOR key, narrowed to 16 bits;
        // at i = 0 the middle term is zero, so the first char is just table[offset] XOR key.
        // offset + length must stay within the 4212-char table. Slices lie end to end, for example
        // 153 + 3678 = 3831, where the next slice read in initialize starts.
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            chars[i] = (char) (int) (ENCRYPTED_CHARS[offset + i] ^ i * CHAR_KEY ^ key);
            i++;
        }
        return new String(chars);
    }

    @Override
    public void initialize(Context context) {

        // The second call replaces this default only when getWebViewJs returns a non-empty string,
        // because setExtraData ignores empty input.
        setExtraData(decryptString('\0', 153, 3678).intern());
        setExtraData(IntegrationUtils.getWebViewJs(decryptString('\uc8d9', 3831, 17).intern(), decryptString('\0', 3848, 3).intern(), new WebViewJsValueListener(this)));

        // Each handler key is an event constant plus this separator plus INTEGRATION_KEY, so only
        // events tagged for this integration reach these handlers.
        String separator = decryptString('\0', 28, 1).intern();
        // The config captures extraData as it is now; later changes reach the activity listener
        // only through refreshActivityListener.
        IntegrationUtils.setupActivityListener(createAdUnitConfig());
        IntegrationUtils.setupFrameListener(new AdFrameListener(this));

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + separator + INTEGRATION_KEY, new AdDisplayedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + separator + INTEGRATION_KEY, new AdDisplayedExtraEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + separator + INTEGRATION_KEY, new AdClickedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_CUSTOM + separator + INTEGRATION_KEY, new CustomEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + separator + INTEGRATION_KEY, new AdClosedEventHandler(this));
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getListenerName() {
        // The same slice is written as the integration field in addCommonFields, so the reported
        // name matches the events.
        return decryptString('\uf5f8', 0, 8).intern();
    }

    @Override
    public String getListenerVersion() {
        // The same slice is sent as EVENT_KEY_IV in addCommonFields.
        return decryptString('\0', 8, 5).intern();
    }

    @Override
    public String getMinSdkVersion() {
        return decryptString('\0', 18, 5).intern();
    }

    @Override
    public String getMaxSdkVersion() {
        return decryptString('\0', 23, 5).intern();
    }

    @Override
    public String getMinAgentVersion() {
        return decryptString('\0', 13, 5).intern();
    }

    @Override
    public String getSdkVersion() {
        return UnityAds.getVersion();
    }

    /**
     * Clearing both flags first ensures that one display is not reported twice by a later start or
     * display callback.
     */
    final void sendDisplayedEvent() {
        adStarted = false;
        pendingStart = false;

        if (gameId == null)
            gameId = ClientProperties.getGameId();

        JSONObject eventJson = IntegrationUtils.copyJSONObject(adData);
        addCommonFields(eventJson);

        try {
            eventJson.put(LocalEventConsts.EVENT_KEY_AD_PACKAGE, advertiserPackage);
        } catch (JSONException e) {
            LogUtils.LogDebug(decryptString('\0', 97, 24).intern(), decryptString('\u0748', 4009, 33).intern() + e.getLocalizedMessage());
        }

        // Setting adShown and flushing pendingImpression under the same lock as handleImpression
        // means a concurrent impression is either queued before the flush or sent directly, never
        // lost.
        synchronized (this) {
            adShown = true;
            LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, eventJson);

            if (pendingImpression != null) {
                handleImpression(pendingImpression);
            }
        }

        // The map lookup uses the key under which addCommonFields just stored placementId; a
        // placement mapped to null fails this check, so no advertiser impression is built.
        if (!TextUtils.isEmpty(advertiserPackage)
                || advertiserData.get(eventJson.optString(decryptString('\udc0b', 4042, 6).intern())) != null) {
            JSONObject advertiserData = new JSONObject();
            try {
                if(adData != null){
                    advertiserData.put(LocalEventConsts.EVENT_KEY_AD_HASH, adData.optString(LocalEventConsts.EVENT_KEY_AD_HASH, null));
                }

                // A global advertiserPackage wins; otherwise the current placement's fields from
                // parseAdvertiserMap are copied in.
                if (!TextUtils.isEmpty(advertiserPackage)) {
                    advertiserData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, advertiserPackage);
                    advertiserData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                } else {
                    IntegrationUtils.copyJSONEntries(advertiserData, this.advertiserData.get(eventJson.optString(decryptString('\udc0b', 4042, 6).intern())));
                }
                advertiserData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_SOURCE, decryptString('\u533d', 4048, 7).intern());
            } catch (JSONException e) {
                LogUtils.LogError(decryptString('\0', 97, 24).intern(), decryptString('\0', 4055, 29).intern(), e);
            }

            // Since adShown is now true, this posts at once unless an impression already went out
            // for this display.
            handleImpression(advertiserData);
        }
    }

    /**
     * Because && binds tighter than ||, data is dropped when an impression was already sent or
     * when it has none of the advertiser id, destination URL and final URL keys. Before the ad is
     * shown it is queued without its timestamp; the flags change inside the lock and the post
     * happens outside it.
     */
    final void handleImpression(JSONObject data) {
        synchronized (this) {
            if (impressionSent
                    || !data.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID)
                    && !data.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL)
                    && !data.has(LocalEventConsts.EVENT_KEY_FINAL_URL)) {
                return;
            }

            if (!adShown) {
                pendingImpression = data;
                // Removes the timestamp from the caller's own object, since pendingImpression
                // refers to that object.
                pendingImpression.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                return;
            } else {
                impressionSent = true;
                pendingImpression = null;
            }
        }

        impressionData = IntegrationUtils.copyJSONObject(data);
        impressionData.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
        // addCommonFields adds the common fields to data in place and returns it.
        LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA, addCommonFields(data));
    }

    final void handleCustomEvent(JSONObject data) {
        // The name field is removed so it is not posted as a field of the event.
        String eventName = (String) data.remove(decryptString('\0', 4163, 5).intern());
        if (eventName.equals(LocalEventConsts.EVENT_AD_DISPLAYED)) {
            // A displayed event from the page only marks the placement start; it is never posted
            // from here.
            onPlacementStart(data.optString(decryptString('\0', 4168, 11).intern()));
            return;
        }

        // Other events are posted only while an ad is shown, so callbacks arriving after
        // onAdClosed are dropped.
        if (adShown) {
            if (eventName.equals(LocalEventConsts.EVENT_VIDEO_COMPLETED)) {
                if (impressionData != null) {
                    IntegrationUtils.copyJSONEntries(data, impressionData);
                }
            }
            LocalEventManager.post(eventName, addCommonFields(data));
        }
    }

    /**
     * Rebuilds the config so the current extraData reaches the activity listener.
     */
    final void refreshActivityListener() {
        IntegrationUtils.setupActivityListener(createAdUnitConfig());
    }

    final void onAdClosed(JSONObject data) {
        // Clearing adShown lets the next onPlacementStart be accepted and stops handleCustomEvent
        // from posting.
        adShown = false;
        if (impressionData != null) {
            IntegrationUtils.copyJSONEntries(data, impressionData);
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, addCommonFields(data));
    }

    final void onAdDisplayed(JSONObject data) {
        // A new display resets impression state so this ad can send its own impression.
        adData = IntegrationUtils.copyJSONObject(data);
        impressionSent = false;
        impressionData = null;
        pendingStart = true;
        if (!adStarted) {
            return;
        }
        sendDisplayedEvent();
    }

    final void wrapUnityAdsListener() {
        IUnityAdsListener listener = UnityAds.getListener();
        // instanceof also matches ExtendedListenerWrapper, so repeated calls never nest wrappers.
        if (listener instanceof ListenerWrapper) {
            return;
        }
        try {
            // Catching Throwable rather than Exception also catches linkage errors thrown at
            // runtime.
            UnityAds.setListener(new ExtendedListenerWrapper(listener));
        } catch (Throwable e) {
            // Falls back to the basic wrapper when the extended listener can't be used
            UnityAds.setListener(new ListenerWrapper(listener));
        }
    }

    final void onAdClicked(JSONObject data) {
        String clickUrl = data.optString(LocalEventConsts.EVENT_KEY_CLICK_URL);
        // A click URL starting with either of two prefixes is posted as EVENT_I_CLICKED without
        // impression data; any other click is enriched and posted as EVENT_AD_CLICKED.
        if (!clickUrl.startsWith(decryptString('\0', 4084, 39).intern())) {
            if (!clickUrl.startsWith(decryptString('\u6e4b', 4123, 40).intern())) {
                if (impressionData != null) {
                    IntegrationUtils.copyJSONEntries(data, impressionData);
                }
                LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, addCommonFields(data));
                return;
            }
        }
        LocalEventManager.post(LocalEventConsts.EVENT_I_CLICKED, addCommonFields(data));
    }

    final JSONObject createAdUnitConfig() {
        JSONObject config = new JSONObject();
        // On a JSON error the partly filled config is still returned after logging.
        try {
            config.put(decryptString('\u74e6', 29, 14).intern(), AdUnitActivity.class.getName());
            config.put(decryptString('\u9cda', 43, 14).intern(), INTEGRATION_KEY);
            config.put(decryptString('\0', 57, 10).intern(), buildExtraString());
            config.put(decryptString('\u1899', 67, 14).intern(), true);
            config.put(decryptString('\0', 81, 16).intern(), true);
        } catch (JSONException e) {
            LogUtils.LogError(decryptString('\0', 97, 24).intern(), decryptString('\ud2ad', 121, 29).intern() + e + decryptString('\u54bf', 150, 3).intern() + e.getLocalizedMessage());
        }

        return config;
    }

    /**
     * Null or empty input keeps the previous value.
     */
    final synchronized void setExtraData(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        extraData = str;
    }

    /**
     * Synchronized with setExtraData so the prefix is joined with a value that is read
     * consistently.
     */
    private synchronized String buildExtraString() {
        return decryptString('\uacf4', 3851, 33).intern() + extraData;
    }

    private void onPlacementStart(String str) {
        // Ignored while an ad is shown, so the current ad's placement and type are not overwritten
        // mid-display.
        if (adShown) {
            return;
        }

        placementId = str;
        adType = adTypes.containsKey(str) ? adTypes.get(str) : Advertising.AdType.VIDEO;

        adStarted = true;
        // When onAdDisplayed came first, this start completes the handshake.
        if(pendingStart)
            sendDisplayedEvent();
    }

    final JSONObject addCommonFields(JSONObject eventJson) {
        try {
            // With org.json, putting a null value removes the key, so a null gameId, placementId
            // or adType leaves that field out of the event.
            eventJson.put(decryptString('\u7df3', 4179, 6).intern(), gameId);

            eventJson.put(decryptString('\udc0b', 4042, 6).intern(), placementId);
            eventJson.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adType != null ? adType.getValue() : null);

            eventJson.put(LocalEventConsts.EVENT_KEY_INTEGRATION, decryptString('\uf5f8', 0, 8).intern());
            eventJson.put(LocalEventConsts.EVENT_KEY_IV, decryptString('\0', 8, 5).intern());
            eventJson.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());
        } catch (JSONException e) {
            LogUtils.LogError(decryptString('\0', 97, 24).intern(), decryptString('\0', 4185, 27).intern() + e.getLocalizedMessage());
        }
        return eventJson;
    }

    /**
     * Forwards every callback to the wrapped listener when it is not null; only onUnityAdsStart
     * adds behavior, reporting the start before forwarding.
     */
    class ListenerWrapper implements IUnityAdsListener {

        private static final char CIPHER_KEY_1 = '\u5bf7';
        private static final char CIPHER_KEY_2 = '\u69c3';
        private static final char CIPHER_KEY_3 = '\u4cb4';
        private static final char CIPHER_KEY_4 = '\uea31';

        private UnityAdsIntegration owner;
        IUnityAdsListener listener;

        public ListenerWrapper(IUnityAdsListener listener) {
            owner = UnityAdsIntegration.this;
            this.listener = listener;
        }

        // Deciphers the text two characters at a time; the first result character holds the length
        private String decrypt(String str) {
            // Works on pairs of chars, so the input length must be even; result[0] gives the
            // output length, read from index 1, so 6 input chars allow at most 5 output chars.
            char[] chars = str != null ? str.toCharArray() : null;
            char[] result = new char[chars.length];
            char[] block = new char[2];
            int i = 0;
            while (i < chars.length) {
                block[0] = chars[i];
                block[1] = chars[i + 1];
                // Each pair is deciphered in place with the four fixed key chars.
                TeaDecipher.decipherBlock(block, CIPHER_KEY_1, CIPHER_KEY_2, CIPHER_KEY_3, CIPHER_KEY_4);
                result[i] = block[0];
                result[i + 1] = block[1];
                i += 2;
            }
            return new String(result, 1, result[0]);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
            if (listener != null) {
                listener.onUnityAdsError(unityAdsError, str);
            }
        }

        @Override
        public void onUnityAdsFinish(String str, UnityAds.FinishState finishState) {
            if (listener != null) {
                listener.onUnityAdsFinish(str, finishState);
            }
        }

        @Override
        public void onUnityAdsReady(String str) {
            if (listener != null) {
                listener.onUnityAdsReady(str);
            }
        }

        @Override
        public void onUnityAdsStart(String str) {
            // Errors from onPlacementStart are reported and swallowed, so the app's listener still
            // receives the start.
            try {
                owner.onPlacementStart(str);
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(decrypt("").intern(), decrypt("").intern(), decrypt("").intern(), e);
            }

            if (listener != null) {
                listener.onUnityAdsStart(str);
            }
        }
    }

    /**
     * Click and placement-state callbacks are forwarded only when the wrapped listener implements
     * the extended interface.
     */
    final class ExtendedListenerWrapper extends ListenerWrapper implements IUnityAdsExtendedListener {

        public ExtendedListenerWrapper(IUnityAdsListener listener) {
            super(listener);
        }

        @Override
        public final void onUnityAdsClick(String str) {
            if (listener != null && listener instanceof IUnityAdsExtendedListener) {
                IUnityAdsExtendedListener iUnityAdsExtendedListener = ((IUnityAdsExtendedListener) listener);
                iUnityAdsExtendedListener.onUnityAdsClick(str);
            }
        }

        @Override
        public final void onUnityAdsPlacementStateChanged(String str, UnityAds.PlacementState placementState_old, UnityAds.PlacementState placementState_new) {
            if (listener != null && listener instanceof IUnityAdsExtendedListener) {
                IUnityAdsExtendedListener iUnityAdsExtendedListener = ((IUnityAdsExtendedListener) listener);
                iUnityAdsExtendedListener.onUnityAdsPlacementStateChanged(str, placementState_old, placementState_new);
            }
        }
    }

    /**
     * Three message shapes are checked in order, and the first match wins: an array under
     * containerKey sets ad types, an object with a package sets the global advertiserPackage, and
     * a container object together with a package table builds per-placement advertiser data. Any
     * exception is reported, and updates made before it remain.
     */
    final void parseAdvertiserMap(JSONObject data) {
        String containerKey = decryptString('\ue114', 3884, 10).intern();
        try {
            JSONArray sets;
            if (data.has(containerKey) && data.get(containerKey) instanceof JSONArray) {
                sets = data.getJSONArray(containerKey);
                for (int i = 0; i < sets.length(); i++) {
                    JSONObject set = sets.getJSONObject(i);
                    Map<String, Advertising.AdType> map = adTypes;
                    String placementKey = set.getString(decryptString('\udb3a', 3894, 2).intern());
                    // optBoolean defaults to false, so a set without the flag maps to
                    // REWARDED_VIDEO and a true flag maps to VIDEO.
                    map.put(placementKey, set.optBoolean(decryptString('\0', 3896, 9).intern()) ? Advertising.AdType.VIDEO : Advertising.AdType.REWARDED_VIDEO);
                }
                return;
            }

            if (data.has(decryptString('\0', 3905, 8).intern())) {
                advertiserPackage = data.getJSONObject(decryptString('\0', 3905, 8).intern()).getString(decryptString('\0', 3913, 10).intern());
                return;
            }

            if (!data.has(decryptString('\u6c72', 3923, 5).intern()) || !data.has(containerKey)) {
                return;
            }

            // Clearing the global package lets the per-placement entries take effect in
            // sendDisplayedEvent.
            advertiserPackage = null;
            JSONObject placementKeys = data.getJSONObject(containerKey);
            JSONObject packages = data.getJSONObject(decryptString('\u6c72', 3923, 5).intern());

            Iterator<String> itr = placementKeys.keys();
            String placementId;
            while (itr.hasNext()) {
                placementId = itr.next();
                String pkgKey = placementKeys.getString(placementId);

                if (!TextUtils.isEmpty(pkgKey)) {
                    JSONObject pkgInfo = packages.getJSONObject(pkgKey);
                    JSONObject adData = new JSONObject();
                    // Preference order is a package-name key, then a domain key, then a JSON
                    // string holding a package field. When none match, an empty object is stored;
                    // sendDisplayedEvent then proceeds, but handleImpression drops the result
                    // because it has no advertiser id.
                    if (pkgInfo.has(decryptString('\0', 3928, 8).intern())) {
                        adData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, pkgInfo.getString(decryptString('\0', 3928, 8).intern()));
                        adData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                    } else if (pkgInfo.has(decryptString('\u8dc1', 3936, 9).intern())) {
                        adData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, pkgInfo.getString(decryptString('\u8dc1', 3936, 9).intern()));
                        adData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.DOMAIN.getValue());
                    } else if (pkgInfo.has(decryptString('\u4cd1', 3945, 7).intern())) {
                        JSONObject meta = new JSONObject(pkgInfo.getString(decryptString('\u4cd1', 3945, 7).intern()));
                        if (meta.has(decryptString('\0', 3913, 10).intern())) {
                            adData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, meta.getString(decryptString('\0', 3913, 10).intern()));
                            adData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                        }
                    }
                    advertiserData.put(placementId, adData);
                } else {
                    advertiserData.put(placementId, null);
                }
            }
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(decryptString('\0', 97, 24).intern(), decryptString('\u8082', 3952, 49).intern() + e.getLocalizedMessage(), decryptString('\u60f7', 4001, 8).intern(), e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass through unchanged; the
        // return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
