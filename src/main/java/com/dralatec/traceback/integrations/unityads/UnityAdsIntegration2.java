/*
 * Bridges the Unity Ads SDK to a local event bus: it registers handlers for integration events
 * tagged with this class's name, wraps the SDK listener so placement starts are seen, and reposts
 * displays, clicks, completions, closes and impression details with ad metadata added. A display
 * is posted only after both the ad-unit display event (which sets adReady) and the SDK start
 * callback (which sets startPending) have arrived, in either order. Impression details are held in
 * pendingImpression until an ad is playing, then sent at most once per displayed ad unit and
 * merged into later click, completion and close events. Placement configuration parsed from JSON
 * supplies ad types per placement and advertiser identifiers.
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
import com.unity3d.ads2.IUnityAdsListener;
import com.unity3d.ads2.UnityAds;
import com.unity3d.ads2.adunit.AdUnitActivity;
import com.unity3d.ads2.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads2.properties.ClientProperties;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers and the listener wrapper only come into play after initialize has registered them, so
 * initialize must run before any event reaches this object.
 */
class UnityAdsIntegration2 implements TracebackListener {

    /**
     * Multiplied by each character index inside decode, so equal table characters at different
     * positions decode differently.
     */
    private static long decodeKey = -9147602762237676277L;
    /**
     * Shared table that decode slices by offset and length; the offsets used in this class reach
     * up to the table size of 4167.
     */
    private static char[] encodedChars;
    /**
     * Appended to each registered event name and sent in the ad-unit parameters, so only events
     * tagged for this integration are routed back here.
     */
    private final static String className;
    private String campaignId;
    private String gameId;
    /**
     * Impression data that arrived while no ad was playing; onAdDisplayed replays it once
     * adPlaying becomes true.
     */
    private JSONObject pendingImpression;
    /**
     * Copy of the last sent impression without its timestamp, merged into click, completion and
     * close events of the same ad.
     */
    JSONObject impressionData;
    private Advertising.AdType adType;
    private String placementId;
    boolean adPlaying;
    boolean startPending;
    boolean adReady;
    boolean impressionSent;
    JSONObject adData;
    private String adPackageName;
    /**
     * Filled by parsePlacementConfig; placements missing here are treated as VIDEO in
     * onUnityAdsStart.
     */
    private Map<String, Advertising.AdType> adTypesByPlacement = new HashMap<>();
    /**
     * Placement id to advertiser-id fields, used by onAdDisplayed when no package name is known.
     */
    private Map<String, JSONObject> placementData = new HashMap<>();

    static {
        try {
            className = "com.dralatec.traceback.integrations.unityads.as";
            char[] chars = new char[4167];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 4167);
            encodedChars = chars;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a string stored in the packed character table.
    static String decode(char key, int offset, int length) {
        // Each output char is the table char XOR (index times decodeKey) XOR key, cut to 16 bits;
        // at index 0 the product is 0, so the first char is just the table char XOR key.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Chosen by wrapUnityListener when the extended interface is available; the two extra
     * callbacks are forwarded only if the wrapped listener also implements it.
     */
    final class ExtendedListener extends ListenerDelegate implements IUnityAdsExtendedListener {

        public ExtendedListener(IUnityAdsListener delegate) {
            super(delegate);
        }

        @Override
        public final void onUnityAdsClick(String placementId) {
            if (super.delegate != null && super.delegate instanceof IUnityAdsExtendedListener) {
                ((IUnityAdsExtendedListener) super.delegate).onUnityAdsClick(placementId);
            }
        }

        @Override
        public final void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            if (super.delegate != null && super.delegate instanceof IUnityAdsExtendedListener) {
                ((IUnityAdsExtendedListener) super.delegate).onUnityAdsPlacementStateChanged(placementId, oldState, newState);
            }
        }
    }

    /**
     * Forwards every callback to the wrapped listener when there is one; the start callback also
     * records placement state on the outer object first.
     */
    class ListenerDelegate implements IUnityAdsListener {

        IUnityAdsListener delegate;
        private UnityAdsIntegration2 owner = UnityAdsIntegration2.this;

        public ListenerDelegate(IUnityAdsListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String s) {
            if (delegate != null) {
                delegate.onUnityAdsError(error, s);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
            if (delegate != null) {
                delegate.onUnityAdsFinish(placementId, state);
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            if (delegate != null) {
                delegate.onUnityAdsReady(placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            // Placement and type are stored before a display is posted, because addAdMetadata
            // reads them for every event.
            owner.placementId = placementId;
            owner.adType = owner.adTypesByPlacement.containsKey(placementId) ? owner.adTypesByPlacement.get(placementId) : Advertising.AdType.VIDEO;
            // The start is one half of a display; if the ad-unit half already set adReady the
            // display is posted now, otherwise onAdUnitDisplayed posts it when it arrives.
            owner.startPending = true;
            if (owner.adReady) {
                owner.onAdDisplayed();
            }

            // Forwarded after the display handling, so the app's listener sees the start only
            // after the displayed event has been posted.
            if (delegate != null) {
                delegate.onUnityAdsStart(placementId);
            }
        }
    }

    @Override
    public String getListenerName() {
        // Same arguments as the integration value written by addAdMetadata, so event data and
        // listener name match.
        return decode('\uaf33', 0, 8).intern();
    }

    @Override
    public String getListenerVersion() {
        return decode('\0', 8, 5).intern();
    }

    @Override
    public String getSdkVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public String getMaxSdkVersion() {
        return decode('\0', 23, 5).intern();
    }

    @Override
    public String getMinSdkVersion() {
        return decode('\u4ff4', 18, 5).intern();
    }

    @Override
    public String getMinAgentVersion() {
        return decode('\0', 13, 5).intern();
    }

    @Override
    public void initialize(Context context) {
        // The table value is a fallback; the web-view result replaces it only when non-empty,
        // since setCampaignId ignores empty values.
        setCampaignId(decode('\0', 157, 3678).intern());
        setCampaignId(IntegrationUtils.getWebViewJs(decode('\ucee0', 3835, 17).intern(), decode('\0', 3852, 3).intern(), new TracebackListener.ValueListener() {
            @Override
            public void onValue(final String value) {
                // A later value updates the campaign id and registers the activity listener again
                // with parameters built from it.
                setCampaignId(value);
                IntegrationUtils.setupActivityListener(buildAdUnitParams());
            }
        }));

        String separator = decode('\0', 28, 1).intern();

        // Registered immediately with the current campaign id, before any web-view value arrives.
        IntegrationUtils.setupActivityListener(buildAdUnitParams());
        IntegrationUtils.setupFrameListener(new Ads2FrameListener(UnityAdsIntegration2.this));

        // Each handler is keyed by event constant, separator and class name, so events for other
        // integrations do not reach it.
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + separator + className, new LocalEventManager.LocalEventHandler() {
            @Override
            public void onEvent(JSONObject data) {
                onAdUnitDisplayed(data);
            }
        });

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + separator + className, new LocalEventManager.LocalEventHandler() {
            @Override
            public void onEvent(JSONObject data) {
                handleImpression(data);
            }
        });

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + separator + className, new LocalEventManager.LocalEventHandler() {
            @Override
            public void onEvent(JSONObject data) {
                onAdClicked(data);
            }
        });

        LocalEventManager.register(LocalEventConsts.EVENT_VIDEO_COMPLETED + separator + className, new LocalEventManager.LocalEventHandler() {
            @Override
            public void onEvent(JSONObject data) {
                onVideoCompleted(data);
            }
        });

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + separator + className, new LocalEventManager.LocalEventHandler() {
            @Override
            public void onEvent(JSONObject data) {
                onAdClosed(data);
            }
        });
    }

    @Override
    public void shutdown() {
    }

    /**
     * Starts a new ad unit: the copied data is what onAdDisplayed posts, and clearing impression
     * state lets one impression be sent for this ad.
     */
    final void onAdUnitDisplayed(JSONObject data) {
        adData = IntegrationUtils.copyJSONObject(data);
        impressionSent = false;
        impressionData = null;
        // Re-wrapping on every ad unit covers a listener set after the last wrap; a listener that
        // is already a wrapper is left alone.
        wrapUnityListener();
        adReady = true;
        if (startPending) {
            onAdDisplayed();
        }
    }

    final void onAdClicked(JSONObject data) {
        // optString gives an empty string when the key is missing, which matches neither prefix
        // and takes the ad-click branch.
        String clickUrl = data.optString(LocalEventConsts.EVENT_KEY_CLICK_URL);
        // URLs starting with either prefix are posted as a separate click type without impression
        // data; all others get impression fields merged in.
        if (!clickUrl.startsWith(decode('\u2445', 4055, 39).intern())
                && !clickUrl.startsWith(decode('\0', 4094, 40).intern())) {
            if (impressionData != null) {
                IntegrationUtils.copyJSONEntries(data, impressionData);
            }
            LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, addAdMetadata(data));
            return;
        }
        LocalEventManager.post(LocalEventConsts.EVENT_I_CLICKED, addAdMetadata(data));
    }

    final void onVideoCompleted(JSONObject data) {
        // Completions arriving while no ad is playing are dropped.
        if (adPlaying) {
            if (impressionData != null) {
                IntegrationUtils.copyJSONEntries(data, impressionData);
            }
            LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_COMPLETED, addAdMetadata(data));
        }
    }

    final void onAdClosed(JSONObject data) {
        // Clearing adPlaying makes any impression received after the close wait as pending for the
        // next ad.
        adPlaying = false;
        if (impressionData != null) {
            IntegrationUtils.copyJSONEntries(data, impressionData);
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, addAdMetadata(data));
    }

    /**
     * Parameters for the activity listener: the activity class to watch, this class's name, the
     * campaign id and two true flags; on a JSON error the partly filled object is still returned.
     */
    final JSONObject buildAdUnitParams() {
        JSONObject params = new JSONObject();
        try {
            params.put(decode('\0', 29, 14).intern(), AdUnitActivity.class.getName());
            params.put(decode('\u6f15', 43, 14).intern(), className);
            params.put(decode('\0', 57, 10).intern(), getCampaignId());
            params.put(decode('\0', 67, 14).intern(), true);
            params.put(decode('\u93ba', 81, 16).intern(), true);
        } catch (JSONException e) {
            LogUtils.LogError(decode('\u9505', 97, 28).intern(), decode('\udc96', 125, 29).intern() + e + decode('\0', 154, 3).intern() + e.getLocalizedMessage());
        }
        return params;
    }

    /**
     * Synchronized with getCampaignId so the callback and initialize see each other's writes; null
     * or empty values keep the previous id.
     */
    synchronized final void setCampaignId(String value) {
        if (!TextUtils.isEmpty(value)) {
            this.campaignId = value;
        }
    }

    private synchronized String getCampaignId() {
        return campaignId;
    }

    /**
     * Accepts three shapes and runs only the first that matches: an array of placements giving ad
     * types, an object holding a package name, or a campaign map with a placement map giving
     * advertiser ids.
     */
    final void parsePlacementConfig(JSONObject jsonObject) {
        String placementsKey = decode('\0', 3855, 10).intern();
        try {
            if (jsonObject.has(placementsKey) && jsonObject.get(placementsKey) instanceof JSONArray) {
                JSONArray placements = jsonObject.getJSONArray(placementsKey);
                for (int i = 0; i < placements.length(); ++i) {
                    JSONObject placement = placements.getJSONObject(i);
                    // optBoolean yields false for a missing flag, so placements without it become
                    // REWARDED_VIDEO; only true gives VIDEO.
                    adTypesByPlacement.put(placement.getString(decode('\0', 3865, 2).intern()), placement.optBoolean(decode('\u7924', 3867, 9).intern())
                            ? Advertising.AdType.VIDEO : Advertising.AdType.REWARDED_VIDEO);

                }
            } else if (jsonObject.has(decode('\0', 3876, 8).intern())) {
                adPackageName = jsonObject.getJSONObject(decode('\0', 3876, 8).intern()).getString(decode('\0', 3884, 10).intern());
            } else if (jsonObject.has(decode('\u61c8', 3894, 5).intern()) && jsonObject.has(placementsKey)) {
                // Cleared so onAdDisplayed falls back to the per-placement data built below.
                adPackageName = null;
                JSONObject placements = jsonObject.getJSONObject(placementsKey);
                JSONObject campaignIdsToDetails = jsonObject.getJSONObject(decode('\u61c8', 3894, 5).intern());
                for (Iterator<String> i = placements.keys(); i.hasNext();) {
                    String placementId = i.next();
                    String campaignId = placements.getString(placementId);
                    JSONObject details = campaignIdsToDetails.getJSONObject(campaignId);
                    JSONObject data = new JSONObject();
                    // Package name wins over domain, which wins over a package name inside a
                    // nested JSON string; if none match, an empty object is still stored for the
                    // placement.
                    if (details.has(decode('\0', 3899, 8).intern())) {
                        data.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, details.getString(decode('\0', 3899, 8).intern()));
                        data.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                    } else if (details.has(decode('\ud629', 3907, 9).intern())) {
                        data.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, details.getString(decode('\ud629', 3907, 9).intern()));
                        data.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.DOMAIN.getValue());
                    } else if (details.has(decode('\0', 3916, 7).intern())) {
                        details = new JSONObject(details.getString(decode('\0', 3916, 7).intern()));
                        if (details.has(decode('\0', 3884, 10).intern())) {
                            data.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, details.getString(decode('\0', 3884, 10).intern()));
                            data.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                        }
                    }
                    placementData.put(placementId, data);
                }
            }
        } catch (Exception e) {
            // Any missing key or bad type ends parsing with a report; entries stored before the
            // failure stay in the maps.
            IntegrationUtils.sendErrorForIntegration(decode('\u9505', 97, 28).intern(), decode('\0', 3923, 49).intern() + e.getLocalizedMessage(), decode('\0', 3972, 8).intern(), e);
        }
    }

    final void onAdDisplayed() {
        // Both halves are cleared so the next display again waits for a fresh start and a fresh
        // ad-unit event.
        startPending = adReady = false;
        if (gameId == null) {
            // The game id is fetched once and reused after it becomes non-null.
            gameId = ClientProperties.getGameId();
        }
        // Copying keeps adData free of the metadata written into the posted event.
        JSONObject data = addAdMetadata(IntegrationUtils.copyJSONObject(adData));
        try {
            // With org.json, putting a null value removes the key, so events for
            // placement-configured ads carry no package entry.
            data.put(LocalEventConsts.EVENT_KEY_AD_PACKAGE, adPackageName);
        } catch (JSONException e) {
            LogUtils.LogDebug(decode('\u9505', 97, 28).intern(), decode('\0', 3980, 33).intern() + e.getLocalizedMessage());
        }
        // Setting adPlaying and replaying the pending impression under the lock used by
        // handleImpression means a concurrent impression is either flushed here or sees adPlaying
        // true.
        synchronized (this) {
            adPlaying = true;
            LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, data);
            if (pendingImpression != null) {
                handleImpression(pendingImpression);
            }
        }

        // The placement key in data was written by addAdMetadata from placementId, so the lookup
        // uses the placement of the last start.
        if (!TextUtils.isEmpty(adPackageName) || placementData.get(data.optString(decode('\0', 4013, 6).intern())) != null) {
            JSONObject advertiserData = new JSONObject();
            try {
                if (adData != null) {
                    advertiserData.put(LocalEventConsts.EVENT_KEY_AD_HASH, adData.optString(LocalEventConsts.EVENT_KEY_AD_HASH, null));
                }
                if (!TextUtils.isEmpty(adPackageName)) {
                    advertiserData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, adPackageName);
                    advertiserData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                } else {
                    // Without a package name, the placement's stored advertiser fields are merged
                    // into the impression instead.
                    IntegrationUtils.copyJSONEntries(advertiserData, placementData.get(data.optString(decode('\0', 4013, 6).intern())));
                }
                advertiserData.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_SOURCE, decode('\0', 4019, 7).intern());
            } catch (JSONException e) {
                LogUtils.LogError(decode('\u9505', 97, 28).intern(), decode('\u8a49', 4026, 29).intern(), e);
            }
            // Goes through handleImpression, so it is dropped if an impression was already sent
            // for this ad or if no advertiser id ended up in it.
            handleImpression(advertiserData);
        }
    }

    final void wrapUnityListener() {
        IUnityAdsListener listener = UnityAds.getListener();
        // An existing wrapper is kept, so wrappers never nest.
        if (listener instanceof ListenerDelegate) {
            return;
        }
        try {
            UnityAds.setListener(new ExtendedListener(listener));
        } catch (Throwable ignore) {
            // Falls back to the basic listener when the extended interface is unavailable.
            UnityAds.setListener(new ListenerDelegate(listener));
        }
    }

    /**
     * Only data carrying an advertiser id, destination URL or final URL counts as an impression;
     * once one is sent, further ones for the same ad are ignored.
     */
    final void handleImpression(JSONObject data) {
        synchronized (this) {
            if (impressionSent || !(data.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID)
                    || data.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL)
                    || data.has(LocalEventConsts.EVENT_KEY_FINAL_URL))) {
                return;
            }
            if (!adPlaying) {
                // The object itself is kept, not a copy, and its timestamp is dropped so a replay
                // later does not carry the old time.
                pendingImpression = data;
                pendingImpression.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                return;
            }
            // Marked sent inside the lock so two concurrent calls cannot both post.
            impressionSent = true;
            pendingImpression = null;
        }
        // The stored copy has no timestamp, so merging it into later events leaves their own
        // timestamps intact.
        impressionData = IntegrationUtils.copyJSONObject(data);
        impressionData.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
        LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA, addAdMetadata(data));
    }

    /**
     * Writes into the given object and returns it; null game id, placement or ad type remove those
     * keys rather than storing nulls.
     */
    final JSONObject addAdMetadata(JSONObject data) {
        try {
            data.put(decode('\0', 4134, 6).intern(), gameId);
            data.put(decode('\0', 4013, 6).intern(), placementId);
            data.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adType != null ? adType.getValue() : null);
            data.put(LocalEventConsts.EVENT_KEY_INTEGRATION, decode('\uaf33', 0, 8).intern());
            data.put(LocalEventConsts.EVENT_KEY_IV, decode('\0', 8, 5).intern());
            data.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());
        } catch (JSONException e) {
            LogUtils.LogError(decode('\u9505', 97, 28).intern(), decode('\0', 4140, 27).intern() + e.getLocalizedMessage());
        }
        return data;
    }
}
