package com.dralatec.traceback.integrations.admob;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AdMob integration (TracebackAdMob) and the base of the parts that track each kind of AdMob
 * ad: banners, publisher banners, native express, native and full-screen ads. It starts those
 * parts and holds what they share: the events they post, the ad data they read from ad views.
 */
abstract class AdMobIntegration implements TracebackListener {
    private static final String NAME = "AdMob";
    /** The parts initialize starts, in this package. */
    private static final String[] PARTS = {"AdMobBannerAccessor", "PublisherAdViewIntegration",
            "AdMobNativeExpressAdapter", "AdMobNativeIntegration", "AdMobRewardTracker"};
    /** The activity state the full-screen ads are tracked in. */
    static final String activityState = LocalEventConsts.EVENT_ACTIVITY_STARTED;
    private static final Set<String> IGNORED_FIELDS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("mParent", "mContext", "mAttachInfo")));
    private static final String[] CLICK_KEYS = {LocalEventConsts.EVENT_KEY_CLICK_URL, LocalEventConsts.EVENT_KEY_DESTINATION_URL,
            LocalEventConsts.EVENT_KEY_FINAL_URL, LocalEventConsts.EVENT_KEY_ADVERTISER_ID};

    final String integrationId = getClass().getSimpleName();
    final Set<String> pendingAds = new HashSet<>();
    final Map<String, JSONObject> displayedAds = Collections.synchronizedMap(new HashMap<String, JSONObject>());
    private String adId;
    private WorkerThread workerThread;

    @Override
    public String getListenerName() {
        return NAME;
    }

    @Override
    public String getListenerVersion() {
        return TracebackAdMob.INTEGRATION_VERSION;
    }

    @Override
    public String getMinAgentVersion() {
        return TracebackAdMob.MIN_AGENT_VERSION;
    }

    @Override
    public String getMinSdkVersion() {
        return TracebackAdMob.SDK_MIN_SUPPORTED_VERSION;
    }

    @Override
    public String getMaxSdkVersion() {
        return TracebackAdMob.SDK_MAX_SUPPORTED_VERSION;
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getVersionString();
    }

    /** Starts each part; one that fails is logged and the others still start. */
    @Override
    public void initialize(Context context) {
        for (String part : PARTS) {
            try {
                Constructor<?> constructor = Class.forName(AdMobIntegration.class.getPackage().getName() + "." + part)
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                constructor.newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                LogUtils.LogError(NAME, part + " failed to start: " + cause, cause);
            }
        }
    }

    @Override
    public void shutdown() {
        if (workerThread != null) {
            workerThread.quit();
        }
    }

    synchronized WorkerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread();
        }
        return workerThread;
    }

    /** Fields not followed when ad views are searched: they lead out of the ad. */
    static Set<String> getIgnoredFields() {
        return IGNORED_FIELDS;
    }

    /** An ad unit id: a publisher part and a unit part, split by '/'. */
    static boolean isValidAdId(String id) {
        return id != null && id.matches("[^/\\s]+/[^/\\s]+");
    }

    /** The click and campaign entries of the data (click, destination and final URL, advertiser id); null if none. */
    static JSONObject extractClickData(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONObject clickData = new JSONObject();
        for (String key : CLICK_KEYS) {
            if (data.has(key)) {
                try {
                    clickData.put(key, data.opt(key));
                } catch (JSONException e) {
                    LogUtils.LogError(NAME, "click data", e);
                }
            }
        }
        return clickData.length() > 0 ? clickData : null;
    }

    /** The ad details an object of the ad holds: a JSONObject with click data. */
    JSONObject extractAdDetails(Object object) {
        return object instanceof JSONObject ? extractClickData((JSONObject) object) : null;
    }

    JSONObject buildAdData(JSONObject adData) {
        return extractClickData(adData);
    }

    /** The ad data held by the web view an ad is shown in: its first JSONObject field. */
    JSONObject getAdData(WebView view) {
        IntegrationUtils.ObjectField field = IntegrationUtils.getObjectField(view, new IntegrationUtils.ObjectFieldChecker() {
            @Override
            public boolean check(IntegrationUtils.ObjectField objectField) {
                return objectField.getValue() instanceof JSONObject;
            }
        }, new ViewFieldGetter(this), getIgnoredFields(), 4);
        return field != null ? (JSONObject) field.getValue() : null;
    }

    JSONObject buildViewData(View view) {
        JSONObject data = new JSONObject();
        try {
            data.put("view", view.getClass().getName()).put("width", view.getWidth()).put("height", view.getHeight());
        } catch (JSONException e) {
            LogUtils.LogError(NAME, "view data", e);
        }
        return data;
    }

    void trackAdObject(Object ad) {
        LogUtils.LogDebug(NAME, "tracking " + ad);
    }

    String getAdId() {
        return adId;
    }

    void setAdId(String adId) {
        this.adId = adId;
    }

    /** The event's data with the ad's type, placement, details and this integration's versions. */
    JSONObject buildEventParams(JSONObject data, Advertising.AdType adType, String placement, JSONObject adDetails) {
        try {
            if (!data.has(LocalEventConsts.EVENT_KEY_TIMESTAMP)) {
                data.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, IntegrationUtils.currentTimeInMilis());
            }
            data.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adType == null ? null : adType.getValue());
            data.put(LocalEventConsts.EVENT_KEY_PLACEMENT, placement);
            data.put(LocalEventConsts.EVENT_KEY_INTEGRATION, getListenerName());
            data.put(LocalEventConsts.EVENT_KEY_IV, getListenerVersion());
            data.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());
        } catch (JSONException e) {
            LogUtils.LogError(NAME, "event data", e);
        }
        IntegrationUtils.copyJSONEntries(data, adDetails);
        return data;
    }

    /** Posts a click, with what was known when the ad was displayed when withDisplayed. */
    void reportClick(JSONObject data, Advertising.AdType adType, String placement, JSONObject adDetails, JSONObject displayed,
            boolean withDisplayed) {
        if (withDisplayed) {
            IntegrationUtils.copyJSONEntries(data, displayed, true);
        }
        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, buildEventParams(data, adType, placement, adDetails));
    }

    /** The thread the full-screen ad events are handled on. */
    static final class WorkerThread extends HandlerThread {
        private final Handler handler;

        WorkerThread() {
            super(NAME);
            start();
            handler = new Handler(getLooper());
        }

        Handler getHandler() {
            return handler;
        }
    }

    /** The ad view's listener, wrapped so a click is reported before the app's listener hears of it. */
    final class ListenerWrapper extends AdListener {
        private final WebView view;
        private final JSONObject clickData;
        private final AdListener wrapped;
        private final String adUnitId;
        private final Advertising.AdType adType;

        ListenerWrapper(WebView view, JSONObject clickData, AdListener wrapped, String adUnitId, Advertising.AdType adType) {
            this.view = view;
            this.clickData = clickData;
            this.wrapped = wrapped;
            this.adUnitId = adUnitId;
            this.adType = adType;
        }

        AdListener getWrappedListener() {
            return wrapped;
        }

        @Override
        public void onAdClicked() {
            reportClick(IntegrationUtils.copyJSONObject(clickData), adType, adUnitId, getAdData(view),
                    displayedAds.get(clickData.optString(LocalEventConsts.EVENT_KEY_AD_HASH)), true);
            if (wrapped != null) {
                wrapped.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (wrapped != null) {
                wrapped.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            if (wrapped != null) {
                wrapped.onAdFailedToLoad(error);
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (wrapped != null) {
                wrapped.onAdLeftApplication();
            }
        }

        @Override
        public void onAdLoaded() {
            if (wrapped != null) {
                wrapped.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            if (wrapped != null) {
                wrapped.onAdOpened();
            }
        }
    }
}
