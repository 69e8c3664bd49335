/*
 * Tracks AdMob native ad views. The constructor registers view listeners for each supported view
 * class. When a matching view is reported as displayed, attachClickTracking wraps its click
 * listeners and posts a FrameRunnable to a private looper thread. That thread reads ad data from
 * the view's fields by reflection, skips ads whose JSON hash is already in the shared set, and
 * hands the visibility check to the main thread. Clicks and displays both end as EventRunnable
 * posts on the looper thread. getHandler blocks until that thread has created its handler.
 */
package com.dralatec.traceback.integrations.admob;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class AdMobNativeIntegration extends AdMobIntegration {

    /**
     * Handler of the looper thread. The looper thread writes it once under this object's lock, and
     * it is read through getHandler, which waits on the same lock.
     */
    private Handler handler;

    /**
     * Each supported view class gets view listeners plus a displayed-event handler, keyed by the
     * displayed event name, a one-char string and the ad type string. The looper thread starts
     * last, so any post made before its handler exists blocks in getHandler.
     */
    AdMobNativeIntegration() {
        // Setup events listeners
        AdMobNativeIntegration integration = this;

        // App install ads views
        IntegrationUtils.setupViewListeners(buildAdInfo(NativeAppInstallAdView.class.getName(),
                decodeString(0, 29, '\u6dc9').intern()));

        // Content ads views
        IntegrationUtils.setupViewListeners(buildAdInfo(NativeContentAdView.class.getName(),
                decodeString(29, 26, '\0').intern()));

        // On app install view inflated
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED
                        + decodeString(55, 1, '\0').intern() + decodeString(0, 29, '\u6dc9').intern(), new LocalEvent() {
                    @Override
                    public void onEvent(JSONObject adInfo, Object... params) {
                        // The first event parameter is the displayed view, cast to the class the
                        // listeners above were set up for.
                        NativeAppInstallAdView view = (NativeAppInstallAdView) getParam(0, params);
                        attachClickTracking(integration, adInfo, view);
                    }
                }
        );

        // On content view inflated
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED
                        + decodeString(55, 1, '\0').intern() + decodeString(29, 26, '\0').intern(), new LocalEvent() {
                    @Override
                    public void onEvent(JSONObject adInfo, Object... params) {
                        NativeContentAdView view = (NativeContentAdView) getParam(0, params);
                        attachClickTracking(integration, adInfo, view);
                    }
                }
        );

        // The unified view class, its listeners and its displayed-event handler are wired only
        // when ClassProvider reports it usable.
        if (ClassProvider.create().isUsable()) {
            // Unified ads views
            IntegrationUtils.setupViewListeners(buildAdInfo(UnifiedNativeAdView.class.getName(),
                    decodeString(56, 32, '\u68e2').intern()));

            // On unified view inflated
            LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED
                            + decodeString(55, 1, '\0').intern() + decodeString(56, 32, '\u68e2').intern(), new LocalEvent() {
                        @Override
                        public void onEvent(JSONObject adInfo, Object... params) {
                            UnifiedNativeAdView view = (UnifiedNativeAdView) getParam(0, params);
                            attachClickTracking(integration, adInfo, view);
                        }
                    }
            );
        }

        // Create a callback thread
        new Thread(new SafeRunnable() {
            @Override
            public void safeRun() {
                // Looper.prepare must run before new Handler() so the handler binds to this
                // thread's looper.
                Looper.prepare();
                // Setting the handler and calling notifyAll under the integration's monitor wakes
                // any thread blocked in getHandler, which waits on that same monitor.
                synchronized (integration) {
                    integration.setHandler(new Handler());
                    integration.notifyAll();
                }
                // Blocks for the life of the thread, running each runnable posted to the handler
                // in turn.
                Looper.loop();
            }
        }).start();
    }

    /**
     * Builds a string of the given length from encChars, starting at offset. Each char is xor-ed
     * with secret and with its index times encKey. At index 0 the product is 0, so decChars[0] is
     * secret ^ encChars[offset].
     */
    private static String decodeString(int offset, int length, char secret) {
        char[] decChars = new char[length];
        for (int xIndex = 0; xIndex < length; xIndex++) {
            decChars[xIndex] = (char) (secret ^ (encChars[offset + xIndex] ^ xIndex * encKey));
        }
        return new String(decChars);
    }

    /**
     * Builds the view listener description for the given ad view class.
     */
    private static JSONObject buildAdInfo(String className, String adType) {
        // Gets the class name, the ad type and two boolean flags set to true. A JSONException is
        // logged, and the partly filled object is still returned.
        JSONObject adInfo = new JSONObject();
        try {
            adInfo.put(decodeString(88, 15, '\0').intern(), className);
            adInfo.put(decodeString(103, 14, '\0').intern(), adType);
            adInfo.put(decodeString(117, 10, '\0').intern(), true);
            adInfo.put(decodeString(127, 18, '\udbd0').intern(), true);
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(145, 34, '\0').intern(),
                    decodeString(179, 29, '\ub65e').intern() + e
                            + decodeString(208, 3, '\u9902').intern() + e.getLocalizedMessage());
        }
        return adInfo;
    }

    /**
     * Finds a String field that represents the placement string.
     *
     * @param view The ad view
     * @return Placement name, or null if none was found
     */
    static String findStringField(AdMobNativeIntegration integration, Object view) {
        // Searches the view's fields, gathered by ObjectFieldGetter and minus getIgnoredFields,
        // for one that StringFieldChecker accepts. The cast to String holds because that checker
        // only accepts String-typed fields.
        IntegrationUtils.ObjectField placementObj = IntegrationUtils.getObjectField(view, new StringFieldChecker(integration), new ObjectFieldGetter(integration), getIgnoredFields(), 8);

        return placementObj != null ? (String) placementObj.getValue() : null;
    }

    /**
     * Finds a String field of the view that starts with the ad id prefix.
     *
     * @param view The ad view
     * @return The found string, or null (an error is reported) if none was found
     */
    static String findViewString(AdMobNativeIntegration integration, View view) {
        // Same search with AdIdFieldChecker and ViewFieldGetter. A miss is not thrown: it is
        // reported through sendErrorForIntegration with a RuntimeException, and null is returned.
        IntegrationUtils.ObjectField placementObj = IntegrationUtils.getObjectField(view, new AdIdFieldChecker(integration), new ViewFieldGetter(integration), getIgnoredFields(), 5);

        if (placementObj != null) {
            return (String) placementObj.getValue();
        } else {
            IntegrationUtils.sendErrorForIntegration(decodeString(145, 34, '\0').intern(),
                    decodeString(334, 25, '\0').intern(), decodeString(329, 5, '\u5179').intern(), new RuntimeException(decodeString(359, 27, '\0').intern()));
        }

        return null;
    }

    /**
     * Finds a JSONObject field that (a really weak test) contains ad information.
     *
     * @param view The ad view
     * @return A JSONObject containing ad information
     */
    static JSONObject findChildJson(AdMobNativeIntegration integration, View view) {
        JSONObject json = null;
        // A null view returns before the ViewGroup cast below.
        if (view == null) {
            return null;
        }

        ViewGroup viewGroup = (ViewGroup) view;

        // Only look into groups with more than one child.
        if (viewGroup.getChildCount() > 1) {
            // JsonFieldChecker only accepts non-null JSONObject fields with a non-empty entry for
            // its key, so json ends up as such an object or stays null.
            IntegrationUtils.ObjectField childObj = IntegrationUtils.getObjectField(viewGroup, new JsonFieldChecker(integration), new GroupFieldGetter(integration), getIgnoredFields(), 6);

            json = childObj != null ? (JSONObject) childObj.getValue() : null;
        }

        return json;
    }

    /**
     * Attempts to extract the destination and final URLs, preferring data extracted from the view data
     * and completing it from the ad information.
     *
     * @param viewData View data
     * @param adInfo   Ad information found in the ad view
     * @return A JSONObject containing campaign information
     */
    static private JSONObject extractDestinationUrl(JSONObject viewData, JSONObject adInfo) {
        // Data from the view is preferred. A non-null result here is kept, and adInfo only adds a
        // final URL when that result lacks one. When the result is null, a new object gets the
        // destination URL and the final URL from adInfo.
        JSONObject destData = extractClickData(viewData);
        try {
            // Takes the first element of an array nested in an object of adInfo. A missing key, an
            // empty array or a null adInfo throws and lands in the catch below, leaving destData
            // as it was.
            JSONObject javascriptInfo = adInfo.getJSONObject(decodeString(253, 25, '\ua8d2').intern()).getJSONArray(decodeString(278, 13, '\0').intern()).getJSONObject(0);

            if (destData == null) {
                destData = new JSONObject();
                destData.put(LocalEventConsts.EVENT_KEY_DESTINATION_URL, javascriptInfo.getString(decodeString(291, 3, '\u3d36').intern()));
            }

            if (!destData.has(LocalEventConsts.EVENT_KEY_FINAL_URL)) {
                // optString yields an empty string for an absent key, so once this line is reached
                // the final URL entry is always present.
                destData.put(LocalEventConsts.EVENT_KEY_FINAL_URL, javascriptInfo.optString(decodeString(294, 12, '\u086c').intern()));
            }
        } catch (Exception e) {
            // JSON processing failed.
            IntegrationUtils.sendErrorForIntegration(decodeString(145, 34, '\0').intern(), decodeString(306, 23, '\u3fa0').intern(), decodeString(329, 5, '\u5179').intern(), e);
        }

        // Null when extractClickData gave null and the nested lookup threw before a new object was
        // made.
        return destData;
    }

    /**
     * With no child JSON, hashOf yields 0, so a flag set to false is written instead of a hash.
     * Otherwise the hash goes in as unsigned hex: 255 becomes "ff" and -1 becomes "ffffffff".
     * JSONException is ignored in both branches.
     */
    static void putAdHash(JSONObject trackedFrame, JSONObject childJson) {
        int adHash = hashOf(childJson);
        if (adHash == 0) {
            try {
                trackedFrame.put(decodeString(248, 5, '\0').intern(), false);
            } catch (JSONException e) {
            }
            return;
        }

        try {
            trackedFrame.put(LocalEventConsts.EVENT_KEY_AD_HASH, Integer.toHexString(adHash));
        } catch (JSONException e) {
        }
    }

    /**
     * Utility wrapper to extract a destination URL.
     *
     * @param viewData View data
     * @param adInfo   Ad information found in the ad view
     * @return A JSONObject containing campaign information
     */
    static JSONObject extractDestinationUrlFrom(JSONObject viewData, JSONObject adInfo) {
        // Package-level entry point that EventRunnable uses to reach the private
        // extractDestinationUrl.
        return AdMobNativeIntegration.extractDestinationUrl(viewData, adInfo);
    }

    /**
     * Wraps the ad view's click listeners so a click event is sent whenever the ad is clicked,
     * then starts tracking the ad's display.
     *
     * @param adData The ad's data
     * @param view   The ad view. NativeAppInstallAdView, NativeContentAdView or UnifiedNativeAdView
     */
    static private void attachClickTracking(AdMobNativeIntegration integration, JSONObject adData, View view) {
        // One ClickRunnable is shared by every subview of an ad, so a click on any of them reports
        // this ad view with this ad data.
        try {
            if (view instanceof NativeAppInstallAdView) {
                NativeAppInstallAdView app = (NativeAppInstallAdView) view;
                Runnable onClick = new ClickRunnable(integration, view, adData);

                // Wraps different app install views
                integration.wrapClickListener(app.getCallToActionView(), onClick);
                integration.wrapClickListener(app.getBodyView(), onClick);
                integration.wrapClickListener(app.getHeadlineView(), onClick);
                integration.wrapClickListener(app.getIconView(), onClick);
                integration.wrapClickListener(app.getImageView(), onClick);
                integration.wrapClickListener(app.getMediaView(), onClick);
                integration.wrapClickListener(app.getPriceView(), onClick);
                integration.wrapClickListener(app.getStoreView(), onClick);
                integration.wrapClickListener(app.getStarRatingView(), onClick);
            } else if (view instanceof NativeContentAdView) {
                NativeContentAdView content = (NativeContentAdView) view;
                Runnable onClick = new ClickRunnable(integration, view, adData);

                // Wraps different content views
                integration.wrapClickListener(content.getCallToActionView(), onClick);
                integration.wrapClickListener(content.getBodyView(), onClick);
                integration.wrapClickListener(content.getHeadlineView(), onClick);
                integration.wrapClickListener(content.getLogoView(), onClick);
                integration.wrapClickListener(content.getImageView(), onClick);
                integration.wrapClickListener(content.getAdvertiserView(), onClick);
                integration.wrapClickListener(content.getMediaView(), onClick);
            } else if (view instanceof UnifiedNativeAdView) {
                UnifiedNativeAdView content = (UnifiedNativeAdView) view;
                Runnable onClick = new ClickRunnable(integration, view, adData);

                // Wraps different unified views
                integration.wrapClickListener(content.getCallToActionView(), onClick);
                integration.wrapClickListener(content.getBodyView(), onClick);
                integration.wrapClickListener(content.getHeadlineView(), onClick);
                integration.wrapClickListener(content.getIconView(), onClick);
                integration.wrapClickListener(content.getImageView(), onClick);
                integration.wrapClickListener(content.getMediaView(), onClick);
                integration.wrapClickListener(content.getPriceView(), onClick);
                integration.wrapClickListener(content.getStoreView(), onClick);
                integration.wrapClickListener(content.getStarRatingView(), onClick);
                integration.wrapClickListener(content.getAdvertiserView(), onClick);
            }
        } catch (Throwable e) {
            // Failing to wrap click listeners must not prevent display tracking
        }

        // Reached even when wrapping failed. Posting may block in getHandler until the looper
        // thread is ready, and the frame work then runs on that thread.
        integration.getHandler().post(new FrameRunnable(integration, view, adData));
    }

    /**
     * The timestamp is taken here, on the calling thread, so the event keeps the moment of the
     * click even though EventRunnable runs later on the looper thread.
     */
    static void sendAdEvent(AdMobNativeIntegration integration, String what, JSONObject baseData, String placement, JSONObject adViewData, JSONObject unmodViewData) {
        String eventStr = what;
        JSONObject capturedData = baseData;
        String capturedPlacement = placement;
        JSONObject capturedAdViewData = adViewData;
        JSONObject unmodifiedViewData = unmodViewData;
        long now = IntegrationUtils.currentTimeInMilis();

        integration.getHandler().post(new EventRunnable(integration, capturedData, now, capturedAdViewData, unmodifiedViewData, eventStr, capturedPlacement));
    }

    /**
     * Works like sendAdEvent but with the displayed event name. FrameDelayRunnable and
     * FrameVisibilityListener pass the adType found by FrameRunnable as the placement.
     */
    static void sendDisplayedEvent(AdMobNativeIntegration integration, JSONObject adData, String placement, JSONObject adViewData, JSONObject unmodViewData) {
        String eventStr = LocalEventConsts.EVENT_AD_DISPLAYED;
        JSONObject baseData = adData;
        String capturedPlacement = placement;
        JSONObject capturedAdViewData = adViewData;
        JSONObject unmodifiedViewData = unmodViewData;
        long now = IntegrationUtils.currentTimeInMilis();

        integration.getHandler().post(new EventRunnable(integration, baseData, now, capturedAdViewData, unmodifiedViewData, eventStr, capturedPlacement));
    }

    /********** Ad Frames **********/

    private Set<Integer> shownViewHashes = new HashSet<>();

    /**
     * The set is accessed under the lock because FrameRunnable adds hashes on the looper thread,
     * while FrameVisibilityListener reads and releases them from the frame callback.
     */
    private synchronized void addViewHash(int hash) {
        shownViewHashes.add(hash);
    }

    private synchronized void removeViewHash(int hash) {
        shownViewHashes.remove(hash);
    }

    private synchronized boolean containsViewHash(int hash) {
        return shownViewHashes.contains(hash);
    }

    /**
     * Keeps a single ClickWrapper per view. If the current listener is already a wrapper, the new
     * wrapper takes over that wrapper's original listener and replaces its callback, so repeated
     * displays do not chain callbacks. Null subviews are skipped.
     */
    private void wrapClickListener(View view, Runnable onClick) {
        if (view != null) {
            View.OnClickListener onClickListener = IntegrationUtils.getOnClickListener(view);

            if (!(onClickListener instanceof ClickWrapper)) {
                view.setOnClickListener(new ClickWrapper(onClickListener, onClick));
            } else {
                ClickWrapper wrapper = (ClickWrapper) onClickListener;
                view.setOnClickListener(new ClickWrapper(wrapper.originalListener, onClick));
            }
        }
    }

    /**
     * Static accessors for the locked hash set. FrameRunnable and FrameVisibilityListener use them
     * to check, record and release ad hashes.
     */
    static boolean isViewHashShown(AdMobNativeIntegration integration, int adHash) {
        return integration.containsViewHash(adHash);
    }

    static void releaseViewHash(AdMobNativeIntegration integration, int adHash) {
        integration.removeViewHash(adHash);
    }

    static void trackViewHash(AdMobNativeIntegration integration, int adHash) {
        integration.addViewHash(adHash);
    }

    // Waits for the callback thread to create its handler
    synchronized Handler getHandler() {
        // wait releases this monitor, which lets the looper thread's synchronized block call
        // setHandler and notifyAll.
        if (handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                LogUtils.LogError(decodeString(145, 34, '\0').intern(), decodeString(211, 37, '\0').intern(), e);
            }
        }
        return handler;
    }

    /**
     * Called only inside the looper thread's synchronized block on this object, which makes the
     * write visible to getHandler.
     */
    private Handler setHandler(Handler handler) {
        this.handler = handler;
        return handler;
    }

    /**
     * Click listener that runs the tracking callback before the app's own listener, so the click
     * is recorded even if that listener throws.
     */
    final class ClickWrapper implements View.OnClickListener {
        /**
         * Kept so a later wrapClickListener call can wrap the app's listener again, rather than
         * wrapping this wrapper.
         */
        private View.OnClickListener originalListener;
        private Runnable callback;

        ClickWrapper(View.OnClickListener original, Runnable callback) {
            this.originalListener = original;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            this.callback.run();
            if (this.originalListener != null) {
                originalListener.onClick(v);
            }
        }
    }

    /**
     * Multiplied by the char index in decodeString. Only its low 16 bits survive the final cast to
     * char.
     */
    private static long encKey = 3965277889305924791L;
    private static char[] encChars = {};

    /**
     * Null gives 0, which callers read as no ad data. A JSONObject whose hashCode is itself 0 is
     * handled the same way.
     */
    static int hashOf(JSONObject adInfo) {
        int h = 0;
        if (adInfo != null) {
            h = adInfo.hashCode();
        }
        return h;
    }

}
