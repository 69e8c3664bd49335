/*
 * Runs the agent as one shared instance: initialize stores the key and user id, hooks the activity
 * listeners through IntegrationUtils.start, then builds each listed ad SDK integration by
 * reflection and keeps the ones whose versions fit. Tags and the consent flag are held here and
 * read when a purchase is reported, which is posted on LocalEventManager as EVENT_IN_APP_PURCHASE.
 */
package com.dralatec.traceback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent: keeps the app key, the user id and tags, starts the ad SDK integrations and posts
 * in-app purchases on the LocalEventManager.
 */
public final class DralatecTraceback {
    /**
     * Checked against each integration's minimum agent version, so changing it changes which
     * integrations start.
     */
    public static final String VERSION = "2.6.1";
    private static final String TAG = "Traceback";
    /** Built by name: one that is not in the build is skipped. */
    private static final String[] INTEGRATIONS = {
        "com.dralatec.traceback.integrations.admob.TracebackAdMob",
        "com.dralatec.traceback.integrations.adcolony.TracebackAdColony",
        "com.dralatec.traceback.integrations.applovin.TracebackAppLovin",
        "com.dralatec.traceback.integrations.unityads.TracebackUnityAds",
        "com.dralatec.traceback.integrations.vungle.TracebackVungle",
        "com.dralatec.traceback.integrations.ironsource.IronSourceIntegration"};

    private static DralatecTraceback instance;

    private String key;
    private String userId;
    /**
     * While false, purchases are dropped, not queued.
     */
    private boolean consent = true;
    private final Set<String> tags = new LinkedHashSet<>();
    /**
     * Only integrations that passed the version checks and whose initialize returned.
     */
    private final List<TracebackListener> integrations = new ArrayList<>();

    public static synchronized DralatecTraceback getInstance() {
        if (instance == null) {
            instance = new DralatecTraceback();
        }
        return instance;
    }

    /** Keeps the key and user id, then starts the integrations, off the calling thread when async. */
    public void initialize(Activity activity, String key, String userId, boolean async) {
        this.key = key;
        this.userId = userId;
        // Hooks the listeners on the first call only; later initialize calls skip it and go on to
        // start integrations again.
        IntegrationUtils.start(activity);
        final Context context = activity.getApplicationContext();
        SafeRunnable start = new SafeRunnable() {
            @Override
            public void safeRun() {
                startIntegrations(context);
            }
        };
        if (async) {
            // initialize returns before any integration has started; they start on this new
            // thread.
            new Thread(start).start();
        } else {
            start.run();
        }
        LogUtils.LogDebug(TAG, "agent " + VERSION + " initialized for key " + key + ", user " + userId);
    }

    /** As initialize, with a user id made on the first run and kept across runs. */
    public void initializeWithAutoUserId(Activity activity, String key, boolean async) {
        SharedPreferences prefs = activity.getSharedPreferences("traceback", Context.MODE_PRIVATE);
        // Null on the first run or after the app's data is cleared; apply then stores the new id
        // in the background.
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        initialize(activity, key, id, async);
    }

    private void startIntegrations(Context context) {
        for (String name : INTEGRATIONS) {
            try {
                Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
                constructor.setAccessible(true);
                TracebackListener integration = (TracebackListener) constructor.newInstance();
                String sdk = integration.getSdkVersion();
                // The null check comes before the SDK comparisons so versionCompare never gets a
                // null. Example: a minimum agent version of 2.7 against 2.6.1 compares 2 with 2,
                // then 6 with 7, so the result is negative and the integration is skipped; an SDK
                // version 9.8.0-beta reads as 9.8.0.
                if (IntegrationUtils.versionCompare(VERSION, integration.getMinAgentVersion()) < 0 || sdk == null
                        || IntegrationUtils.versionCompare(sdk, integration.getMinSdkVersion()) < 0
                        || IntegrationUtils.versionCompare(sdk, integration.getMaxSdkVersion()) > 0) {
                    LogUtils.LogError(TAG, name + " not started: agent " + VERSION + ", SDK " + sdk);
                    continue;
                }
                integration.initialize(context);
                // Added only after initialize returns, so one whose initialize throws is logged
                // below and never listed.
                integrations.add(integration);
                LogUtils.LogDebug(TAG, name + " started");
            } catch (ClassNotFoundException e) {
                LogUtils.LogDebug(TAG, name + " is not in the build");
            } catch (Throwable e) {
                // newInstance wraps a constructor's exception in InvocationTargetException, so its
                // cause is logged; any other failure, such as a failed cast, also skips just this
                // integration.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                LogUtils.LogError(TAG, name + " failed to start: " + cause, cause);
            }
        }
    }

    public void addTags(List<String> added) {
        // The set keeps first-added order and ignores duplicates; its lock is shared with the
        // purchase snapshot.
        synchronized (tags) {
            tags.addAll(added);
        }
    }

    public void removeTags(List<String> removed) {
        synchronized (tags) {
            tags.removeAll(removed);
        }
    }

    /** Until consent is given again, no purchase is posted. Given by default. */
    public void setUserConsent(boolean agreed) {
        consent = agreed;
    }

    public void onInAppPurchaseCompleted(String orderId, double amount, String currency) {
        if (!consent) {
            LogUtils.LogDebug(TAG, "no consent: purchase " + orderId + " not posted");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put(LocalEventConsts.EVENT_KEY_ORDER_ID, orderId);
            // put(double) throws JSONException for a NaN or infinite amount; the catch below then
            // drops the purchase.
            data.put(LocalEventConsts.EVENT_KEY_AMOUNT, amount);
            data.put(LocalEventConsts.EVENT_KEY_CURRENCY, currency);
            // Before initialize, userId is null and org.json's put removes the key, so no user_id
            // is sent.
            data.put(LocalEventConsts.EVENT_KEY_USER_ID, userId);
            synchronized (tags) {
                data.put(LocalEventConsts.EVENT_KEY_TAGS, new JSONArray(tags));
            }
            LocalEventManager.post(LocalEventConsts.EVENT_IN_APP_PURCHASE, data);
        } catch (JSONException e) {
            LogUtils.LogError(TAG, "purchase " + orderId + " not posted", e);
        }
    }
}
