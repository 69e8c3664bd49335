/*
 * Turns the AppLovin SDK's ad activity, ad view and dialog events into the agent's displayed,
 * clicked, closed and extra-data events. initialize registers one set of handlers per kind of ad,
 * each under the agent's event names with that kind's key appended; the handlers call the on*
 * methods here. Those methods share currentAd, found in the SDK's objects by reflection, and
 * extraData, which is merged into each event until the ad closes. A click the full-screen ad's web
 * view reports sets clickHandled, so AdClickRunnable, queued by ClickListenerWrapper, posts a
 * click only when no such report came first.
 */
package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialActivity;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The integration with the AppLovin SDK itself (com.applovin), as AppLovinAdTracker is for its copy
 * in Upsight's mediation: full-screen ads in their activity, and ads in ad views and in dialogs.
 * The keys of its events are hidden strings; its handlers are the *EventHandler classes
 * without the Tracker prefix.
 */
final class AppLovinIntegration implements TracebackListener {
    private static final String NAME = "AppLovin";
    private static long seed = 0L;
    private static char[] table = {};

    /**
     * The ad being shown, read from a full-screen ad's dialog or from an ad view; each posted
     * event takes its hash and type from it.
     */
    private AppLovinAd currentAd;
    /**
     * Copied into every later event of the same ad; package-visible because AdClickRunnable reads
     * it.
     */
    JSONObject extraData;
    /**
     * True once the full-screen ad's web view reported a click; reset when the next full-screen ad
     * displays.
     */
    boolean clickHandled;
    /**
     * Clicks and the close of an ad view or dialog ad are posted only while this is set.
     */
    private boolean adDisplayed;

    // Decodes a string stored in the table.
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
        return TracebackAppLovin.INTEGRATION_VERSION;
    }

    @Override
    public String getMinAgentVersion() {
        return TracebackAppLovin.MIN_AGENT_VERSION;
    }

    @Override
    public String getMinSdkVersion() {
        return TracebackAppLovin.SDK_MIN_SUPPORTED_VERSION;
    }

    @Override
    public String getMaxSdkVersion() {
        return TracebackAppLovin.SDK_MAX_SUPPORTED_VERSION;
    }

    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void initialize(Context context) {
        // A one-char separator that starts all three keys below.
        String separator = decodeString(0, '\0', 1).intern();
        String interstitial = separator + decodeString(1, '\0', 32).intern();
        String adView = separator + decodeString(33, '\0', 30).intern();
        String dialog = separator + decodeString(63, '\0', 30).intern();
        IntegrationUtils.setupActivityListener(listenerInfo(AppLovinInterstitialActivity.class, interstitial));
        // Every created activity comes here; onActivityCreated ignores all but the AppLovin
        // interstitial activity.
        LocalEventManager.register(LocalEventConsts.EVENT_ACTIVITY_CREATED, new ActivityCreatedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + interstitial, new InterstitialDisplayedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + interstitial, new InterstitialDisplayedExtraEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + interstitial, new InterstitialClickedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + interstitial, new InterstitialClosedEventHandler(this));
        IntegrationUtils.setupViewListeners(listenerInfo(AppLovinAdView.class, adView));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + adView, new AdViewDisplayedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + adView, new AdViewDisplayedExtraEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + adView, new AdViewClickedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + adView, new AdViewClosedEventHandler(this));
        // Dialog ads are described by the ad view class too and share its displayed handler; no
        // extra-data handler is registered for them.
        IntegrationUtils.setupDialogListener(listenerInfo(AppLovinAdView.class, dialog));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + dialog, new AdViewDisplayedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + dialog, new DialogClickedEventHandler(this));
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + dialog, new DialogClosedEventHandler(this));
    }

    @Override
    public void shutdown() {
    }

    /** The description of the activity or views the ads are shown in, and the key of their events. */
    private static JSONObject listenerInfo(Class<?> type, String key) {
        JSONObject info = new JSONObject();
        try {
            info.put(decodeString(93, '\0', 14).intern(), type.getName());
            info.put(decodeString(107, '\0', 14).intern(), key);
        } catch (JSONException e) {
            LogUtils.LogError(NAME, "listener info", e);
        }
        return info;
    }

    static Advertising.AdType getAdType(AppLovinAd ad) {
        // Only incentivized ads count as rewarded video; a null ad or any other type is reported
        // as interstitial.
        return ad != null && ad.getType() == AppLovinAdType.INCENTIVIZED ? Advertising.AdType.REWARDED_VIDEO : Advertising.AdType.INTERSTITIAL;
    }

    /** The data with the ad's details and this integration's versions. */
    JSONObject fillAdData(AppLovinAd ad, JSONObject data) {
        try {
            if (ad != null) {
                // The hash is the ad object's hashCode in hex, e.g. 255 becomes "ff"; with no ad
                // the key is left out.
                data.put(LocalEventConsts.EVENT_KEY_AD_HASH, Integer.toHexString(ad.hashCode()));
            }
            data.put(LocalEventConsts.EVENT_KEY_AD_TYPE, getAdType(ad).getValue());
            data.put(LocalEventConsts.EVENT_KEY_INTEGRATION, getListenerName());
            data.put(LocalEventConsts.EVENT_KEY_IV, getListenerVersion());
            data.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());
        } catch (JSONException e) {
            LogUtils.LogError(NAME, "event data", e);
        }
        return data;
    }

    private void post(String event, AppLovinAd ad, JSONObject data) {
        // extraData is merged before fillAdData, whose put calls overwrite any entries of the same
        // name with the ad's own details.
        IntegrationUtils.copyJSONEntries(data, extraData);
        LocalEventManager.post(event, fillAdData(ad, data));
    }

    private static Object fieldOfType(Object object, Class<?> type) throws ReflectiveOperationException {
        // A null object gives null, so a missing dialog or ad view yields no ad instead of a
        // failed read.
        return object == null ? null : IntegrationUtils.getFirstFieldOfType(object, type).get(object);
    }

    /** A full-screen ad's activity: the ad and its dialog's click listener are taken. */
    void onActivityCreated(Activity activity) {
        if (!(activity instanceof AppLovinInterstitialActivity)) {
            return;
        }
        try {
            AppLovinInterstitialAdDialog dialog = (AppLovinInterstitialAdDialog) fieldOfType(activity, AppLovinInterstitialAdDialog.class);
            if (dialog != null) {
                currentAd = (AppLovinAd) fieldOfType(dialog, AppLovinAd.class);
                AppLovinAdClickListener listener = (AppLovinAdClickListener) fieldOfType(dialog, AppLovinAdClickListener.class);
                // A listener already wrapped is left alone, so each click queues only one
                // AdClickRunnable.
                if (!(listener instanceof ClickListenerWrapper)) {
                    dialog.setAdClickListener(new ClickListenerWrapper(listener));
                }
            }
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(NAME, "full-screen ad not found: " + e, "onActivityCreated", e);
        }
    }

    void onInterstitialDisplayed(Activity activity) {
        // Each new full-screen ad starts with no reported click, so its listener's click can be
        // posted.
        clickHandled = false;
        post(LocalEventConsts.EVENT_AD_DISPLAYED, currentAd, new JSONObject());
    }

    void onInterstitialClicked(JSONObject data) {
        // Set before posting, so an AdClickRunnable that runs after this sees the click as
        // reported and posts none.
        clickHandled = true;
        post(LocalEventConsts.EVENT_AD_CLICKED, currentAd, data);
    }

    void onInterstitialClosed() {
        post(LocalEventConsts.EVENT_AD_CLOSED, currentAd, new JSONObject());
        // Cleared after the post, so the closed event still carries the ad's hash and type.
        currentAd = null;
        extraData = null;
    }

    /** The ad's extra data (its URLs, advertiser): kept for the events that follow, and posted. */
    void onDisplayedExtra(JSONObject data) {
        // Replaced, not merged: only the latest ad's extra data goes into later events.
        extraData = IntegrationUtils.copyJSONObject(data, true);
        LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA, fillAdData(currentAd, data));
    }

    void onAdViewDisplayed(JSONObject data, WebView webView, AppLovinAdView adView) {
        try {
            // When this read fails, the error is reported and the earlier currentAd stays, so the
            // event carries that ad's details.
            currentAd = (AppLovinAd) fieldOfType(adView, AppLovinAd.class);
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(NAME, "ad not found: " + e, "onAdViewDisplayed", e);
        }
        adDisplayed = true;
        // Extra data of an earlier ad is dropped, since this ad view has not yet sent its own.
        extraData = null;
        post(LocalEventConsts.EVENT_AD_DISPLAYED, currentAd, data);
    }

    void onAdViewClicked(JSONObject data, WebView webView) {
        if (adDisplayed) {
            post(LocalEventConsts.EVENT_AD_CLICKED, currentAd, data);
        }
    }

    void onAdViewClosed(JSONObject data, WebView webView) {
        if (adDisplayed) {
            // Cleared first, so a second close of the same ad posts nothing.
            adDisplayed = false;
            post(LocalEventConsts.EVENT_AD_CLOSED, currentAd, data);
            // Dropped only after the post, so the closed event still includes the extra data.
            extraData = null;
        }
    }

    /** Posts a click in a full-screen ad that its web view didn't report (AdClickRunnable), then hands it on. */
    final class ClickListenerWrapper implements AppLovinAdClickListener {
        /**
         * Lets AdClickRunnable read this integration's clickHandled and extraData and call its
         * fillAdData.
         */
        final AppLovinIntegration owner = AppLovinIntegration.this;
        private final AppLovinAdClickListener delegate;

        ClickListenerWrapper(AppLovinAdClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void adClicked(AppLovinAd ad) {
            // new Handler() binds to the calling thread's looper and fails on a thread without
            // one; the runnable runs later, after onInterstitialClicked may have set clickHandled.
            new Handler().post(new AdClickRunnable(this, ad));
            if (delegate != null) {
                // The app's own listener still hears of each click, unless the dialog had none.
                delegate.adClicked(ad);
            }
        }
    }
}
