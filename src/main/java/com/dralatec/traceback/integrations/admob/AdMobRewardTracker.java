package com.dralatec.traceback.integrations.admob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdMob rewarded videos
 */
final class AdMobRewardTracker extends AdMobIntegration {

    private static long decodeMask = -6817551568002258323L;
    private static char[] encodedChars = {};

    String placement;
    Advertising.AdType adType;
    JSONObject adDetails;
    JSONObject baseParams;
    int lastViewHash = 0;
    boolean videoCompleted;
    JSONObject extraParams;
    boolean extraShown;

    protected AdMobRewardTracker() {
        final AdMobRewardTracker tracker = this;

        // catch the AdActivity lifecycle events
        IntegrationUtils.setupActivityListener(createBaseParams());

        // start when ad displayed
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + decode('\u8a64', 0, 1).intern() + decode('\u104f', 1, 17).intern(), new LocalEvent() {
            @Override
            public void onEvent(final JSONObject eventParams, Object... args) {

                final WebView adView = (WebView) getParam(0, args);
                final Activity activity = (Activity) getParam(1, args);

                tracker.getWorkerThread().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        if (adView == null)
                            return;

                        if (adView.hashCode() == tracker.lastViewHash) // nothing new
                            return;

                        // skip if an embedded intent carries an action
                        final IntegrationUtils.ObjectField intentField = IntegrationUtils.getObjectField(findNestedExtra(activity), new IntegrationUtils.ObjectFieldChecker() {
                            @Override
                            public boolean check(IntegrationUtils.ObjectField objectField) {
                                return objectField.getField().getType().equals(Intent.class);
                            }
                        }, new IntegrationUtils.FieldGetter() {
                            @Override
                            public Field[] get(Object obj) {
                                return IntegrationUtils.getFields(obj, true);
                            }
                        }, getIgnoredFields(), 3);

                        if (intentField != null && intentField.getValue() != null && ((Intent) intentField.getValue()).getAction() != null)
                            return;

                        // update our hashcode
                        tracker.lastViewHash = adView.hashCode();

                        // get action string field
                        final IntegrationUtils.ObjectField actionField = IntegrationUtils.getObjectField(activity, new IntegrationUtils.ObjectFieldChecker() {
                            private static char[] shiftTable = {};

                            private static String decodeShifted(int[] params, boolean reverse, String flags) throws UnsupportedEncodingException {
                                byte[] flagBytes = flags != null ? flags.getBytes("") : null;
                                int start = params[0];
                                int length = params[1];
                                int subtract = params[2];
                                int rotate = params[3];
                                char[] chars = new char[length];
                                System.arraycopy(shiftTable, start, chars, 0, length);
                                if (flagBytes != null) {
                                    char[] shifted = new char[length];
                                    char previous = '\0';
                                    for (int i = 0; i < length; i++) {
                                        if (flagBytes[i] == 1) {
                                            shifted[i] = (char) ((chars[i] << 1) + 1 - previous);
                                        } else {
                                            shifted[i] = (char) ((chars[i] << 1) - previous);
                                        }
                                        previous = shifted[i];
                                    }
                                    chars = shifted;
                                }
                                if (rotate > 0) {
                                    char[] copy = new char[length];
                                    System.arraycopy(chars, 0, copy, 0, length);
                                    int split = length - rotate;
                                    System.arraycopy(copy, 0, chars, split, rotate);
                                    System.arraycopy(copy, rotate, chars, 0, split);
                                }
                                if (reverse) {
                                    char[] reversed = new char[length];
                                    for (int i = 0; i < length; i++) {
                                        reversed[i] = chars[length - i - 1];
                                    }
                                    chars = reversed;
                                }
                                if (subtract > 0) {
                                    for (int i = 0; i < length; i++) {
                                        chars[i] -= params[2];
                                    }
                                }
                                return new String(chars);
                            }

                            @Override
                            public boolean check(IntegrationUtils.ObjectField objectField) throws UnsupportedEncodingException {
                                if (objectField.getField().getType().equals(String.class)) {
                                    if (objectField.getValue() == null)
                                        return false;

                                    final String value = (String) objectField.getValue();

                                    return value.equalsIgnoreCase(decodeShifted(new int[]{}, true, "").intern())
                                            || value.equalsIgnoreCase(decodeShifted(new int[]{}, true, "").intern());
                                }
                                return false;
                            }
                        }, new IntegrationUtils.FieldGetter() {
                            @Override
                            public Field[] get(Object obj) {
                                return IntegrationUtils.getFields(obj, true);
                            }
                        }, getIgnoredFields(), 5);

                        final String action = actionField != null ? (String) actionField.getValue() : null;
                        tracker.adType = (action != null && action.equalsIgnoreCase(decode('\0', 157, 9).intern())) ?
                                Advertising.AdType.REWARDED_VIDEO : Advertising.AdType.INTERSTITIAL;

                        if(tracker.adType == Advertising.AdType.REWARDED_VIDEO){
                            // wrap the RewardedVideoAdListener so reward events are tracked
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new SafeRunnable() {
                                @Override
                                public void safeRun() {
                                    RewardedVideoAd instance = MobileAds.getRewardedVideoAdInstance(activity);
                                    RewardedVideoAdListener current = instance.getRewardedVideoAdListener();
                                    if (!(current instanceof RewardedListenerWrapper)) {
                                        instance.setRewardedVideoAdListener(new RewardedListenerWrapper(current));
                                    }
                                }
                            });
                        }

                        tracker.videoCompleted = false;
                        tracker.extraShown = false;
                        tracker.placement = null;
                        tracker.baseParams = IntegrationUtils.copyJSONObject(eventParams, true);
                        try {
                            eventParams.put(decode('\0', 145, 12).intern(), action);
                        } catch (JSONException e) {
                            // ignored
                        }

                        final Bundle interstitialExtras = activity.getIntent().getExtras();
                        try {
                            final Object interstitialAd = ((Bundle) interstitialExtras.get(decode('\u5531', 241, 56).intern())).get(decode('\u5531', 241, 56).intern());
                            tracker.trackAdObject(interstitialAd);
                            tracker.adDetails = tracker.extractAdDetails(interstitialAd);

                        } catch (Exception e) {
                            IntegrationUtils.sendErrorForIntegration(decode('\0', 81, 32).intern(), decode('\uf3ec', 297, 39).intern() +
                                    e.getLocalizedMessage(), decode('\u0eb1', 205, 5).intern(), e);
                        }

                        // get ad details
                        tracker.trackAdObject(adView);
                        tracker.scanFields(adView, 2, new HashSet<Object>());
                        if (tracker.placement == null || tracker.adType == null || tracker.adDetails == null)
                            tracker.scanFields(adView, 0, new HashSet<Object>());

                        LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED,
                                tracker.buildEventParams(IntegrationUtils.copyJSONObject(eventParams), tracker.adType,
                                        tracker.placement, tracker.adDetails));

                        // post extra impression info if exists
                        if (tracker.adDetails != null) {
                            final JSONObject adExtra = extractClickData(tracker.adDetails);
                            if (adExtra != null) {
                                tracker.extraShown = true;
                                tracker.extraParams = IntegrationUtils.copyJSONObject(adExtra);
                                IntegrationUtils.copyJSONEntries(adExtra, tracker.adDetails);
                                LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA,
                                        tracker.buildEventParams(IntegrationUtils.copyJSONObject(eventParams), tracker.adType,
                                                tracker.placement, adExtra));
                            }
                        }
                    }
                });
            }
        });

        // send extra impression event
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + decode('\u8a64', 0, 1).intern() + decode('\u104f', 1, 17).intern(), new LocalEvent() {
            @Override
            public void onEvent(final JSONObject eventParams, Object... args) {
                tracker.getWorkerThread().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        final boolean hasFinalUrl = eventParams.has(LocalEventConsts.EVENT_KEY_FINAL_URL);
                        if (hasFinalUrl ||
                                eventParams.has(LocalEventConsts.EVENT_KEY_DESTINATION_URL) ||
                                eventParams.has(LocalEventConsts.EVENT_KEY_ADVERTISER_ID)) {

                            // wait until the ad is displayed; one displayed without a placement has none to wait for
                            tracker.getWorkerThread().getHandler().postDelayed(new SafeRunnable() {
                                @Override
                                public void safeRun() {
                                    if (tracker.placement == null) {
                                        if (tracker.adType == null) tracker.getWorkerThread().getHandler().postDelayed(this, 100);
                                        return;
                                    }
                                    if (!tracker.extraShown) {
                                        tracker.extraShown = true;
                                        tracker.extraParams = IntegrationUtils.copyJSONObject(eventParams);
                                        tracker.extraParams.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                                        LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA,
                                                tracker.buildEventParams(eventParams, tracker.adType, tracker.placement, null));
                                    }
                                }
                            }, 100);
                        }
                    }
                });
            }
        });

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + decode('\u8a64', 0, 1).intern() + decode('\u104f', 1, 17).intern(), new LocalEvent() {
            @Override
            public void onEvent(final JSONObject eventParams, Object... args) {
                tracker.getWorkerThread().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        tracker.reportClick(eventParams, tracker.adType, tracker.placement, tracker.adDetails, tracker.extraParams, true);
                    }
                });
            }
        });

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + decode('\u8a64', 0, 1).intern() + decode('\u104f', 1, 17).intern(), new LocalEvent() {
            @Override
            public void onEvent(final JSONObject eventParams, Object... args) {
                tracker.getWorkerThread().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        if (tracker.adType != null) {

                            // if closed before video completed, consider this a skip
                            if (tracker.adType == Advertising.AdType.REWARDED_VIDEO && !tracker.videoCompleted) {
                                final JSONObject skippedParams = IntegrationUtils.copyJSONObject(tracker.baseParams);
                                LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_SKIPPED, tracker.buildEventParams(skippedParams, tracker.adType, tracker.placement, tracker.adDetails));
                            }

                            // post the close event
                            eventParams.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                            if(tracker.extraParams != null){
                                IntegrationUtils.copyJSONEntries(eventParams, tracker.extraParams);
                            }
                            LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, tracker.buildEventParams(eventParams, tracker.adType, tracker.placement, tracker.adDetails));

                            // clear all fields
                            tracker.placement = null;
                            tracker.adType = null;
                            tracker.adDetails = null;
                            tracker.extraParams = null;
                        }
                    }
                });
            }
        });
    }

    final class RewardedListenerWrapper implements RewardedVideoAdListener {

        private static char gridKey = '\u0005';
        private static char[] pairTable = {};

        private RewardedVideoAdListener delegate;

        RewardedListenerWrapper(RewardedVideoAdListener delegate) {
            this.delegate = delegate;
        }

        // decodes the text two characters at a time using the cipher grid
        private static String decodePairs(String encoded, byte offset, int length) {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            char[] output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - offset);
            }
            if (length > 1) {
                for (int i = 0; i < length; i += 2) {
                    char first = input[i];
                    char second = input[i + 1];
                    if (first == second) {
                        output[i] = (char) (first - offset);
                        output[i + 1] = (char) (second - offset);
                        continue;
                    }
                    int firstRow = IndexMath.quotient(first, gridKey);
                    int firstColumn = IndexMath.remainder(first, gridKey);
                    int secondRow = IndexMath.quotient(second, gridKey);
                    int secondColumn = IndexMath.remainder(second, gridKey);
                    if (firstColumn != secondColumn) {
                        if (firstRow == secondRow) {
                            int firstStep = IndexMath.previousIndex(firstColumn, gridKey);
                            int secondStep = IndexMath.previousIndex(secondColumn, gridKey);
                            output[i] = pairTable[IndexMath.multiplyAdd(firstRow, firstStep, gridKey)];
                            output[i + 1] = pairTable[IndexMath.multiplyAdd(secondRow, secondStep, gridKey)];
                        } else {
                            output[i] = pairTable[IndexMath.multiplyAdd(firstRow, secondColumn, gridKey)];
                            output[i + 1] = pairTable[IndexMath.multiplyAdd(secondRow, firstColumn, gridKey)];
                        }
                    } else {
                        int firstStep = IndexMath.previousIndex(firstRow, gridKey);
                        int secondStep = IndexMath.previousIndex(secondRow, gridKey);
                        output[i] = pairTable[IndexMath.multiplyAdd(firstStep, firstColumn, gridKey)];
                        output[i + 1] = pairTable[IndexMath.multiplyAdd(secondStep, secondColumn, gridKey)];
                    }
                }
            }
            return new String(output);
        }

        @Override
        public void onRewarded(final RewardItem reward) {
            try {
                getWorkerThread().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        videoCompleted = true;

                        // video completed
                        JSONObject params = IntegrationUtils.copyJSONObject(baseParams);
                        if(extraParams != null){
                            IntegrationUtils.copyJSONEntries(params, extraParams);
                        }
                        LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_COMPLETED,
                                buildEventParams(params, adType, placement, adDetails));

                        // rewarded
                        params = IntegrationUtils.copyJSONObject(baseParams);
                        try {
                            params.put(LocalEventConsts.EVENT_KEY_REWARD, reward.getAmount());
                            params.put(LocalEventConsts.EVENT_KEY_REWARD_TYPE, reward.getType());
                        } catch (JSONException e) {
                            LogUtils.LogError(decode('\0', 81, 32).intern(), decode('\uddf7', 210, 31).intern(), e);
                            LocalEventManager.post(LocalEventConsts.EVENT_AD_REWARDED,
                                    buildEventParams(params, adType, placement, adDetails));
                            return;
                        }
                        LocalEventManager.post(LocalEventConsts.EVENT_AD_REWARDED,
                                buildEventParams(params, adType, placement, adDetails));
                    }
                });
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(decodePairs("", (byte) 68, 32).intern(),
                        decodePairs("", (byte) 17, 19).intern(), decodePairs("", (byte) 119, 5).intern(), e);
            }

            if (delegate != null) {
                delegate.onRewarded(reward);
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (delegate != null) {
                delegate.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int error) {
            if (delegate != null) {
                delegate.onRewardedVideoAdFailedToLoad(error);
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            if (delegate != null) {
                delegate.onRewardedVideoAdLeftApplication();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            if (delegate != null) {
                delegate.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (delegate != null) {
                delegate.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (delegate != null) {
                delegate.onRewardedVideoCompleted();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            try {
                getWorkerThread().getHandler().post(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        // video started
                        final JSONObject params = IntegrationUtils.copyJSONObject(baseParams);
                        LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_STARTED,
                                buildEventParams(params, adType, placement, adDetails));
                    }
                });
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(decodePairs("", (byte) 68, 32).intern(),
                        decodePairs("", (byte) 6, 31).intern(), decodePairs("", (byte) 119, 5).intern(), e);
            }

            if (delegate != null) {
                delegate.onRewardedVideoStarted();
            }
        }
    }


    final void scanFields(Object ad, int depth, Set<Object> visited) {
        if (depth == 7 || ad == null || visited.contains(ad) || (ad instanceof Activity))
            return;

        visited.add(ad);

        final Field[] fields = IntegrationUtils.getFields(ad, true);
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                final Object fldValue = field.get(ad);
                if (adDetails == null)
                    adDetails = extractAdDetails(fldValue);

                if (field.getType().equals(String.class)) {
                    // get ad placement
                    if (placement == null) {
                        final String value = (String) field.get(ad);
                        if (value != null && isValidAdId(value))
                            placement = value;
                    }
                }
                else if (field.get(ad) instanceof WeakReference && ((WeakReference)field.get(ad)).get() != null){
                    scanFields(((WeakReference)field.get(ad)).get(), depth + 1, visited);
                }
                else if (field.get(ad) instanceof Object && (field.get(ad).getClass().getName().startsWith(decode('\0', 336, 11).intern()) ||
                        field.get(ad).getClass().getName().startsWith(decode('\0', 347, 5).intern()))) {
                    scanFields(field.get(ad), depth + 1, visited);
                }

                if (placement != null && adDetails != null)
                    break;
            } catch (IllegalAccessException e) {
                IntegrationUtils.sendErrorForIntegration(decode('\0', 81, 32).intern(), decode('\u2551', 352, 25).intern(), decode('\u0eb1', 205, 5).intern(), e);
            }
        }
    }

    private static JSONObject createBaseParams(){
        JSONObject params = new JSONObject();
        try {
            params.put(decode('\0', 18, 14).intern(), AdActivity.class.getName());
            params.put(decode('\0', 32, 14).intern(), decode('\u104f', 1, 17).intern());
            params.put(decode('\u0bfd', 46, 10).intern(), activityState);
            params.put(decode('\ue5cd', 56, 9).intern(), 1000);
            params.put(decode('\u98ea', 65, 16).intern(), true);
        } catch (JSONException e) {
            LogUtils.LogError(decode('\0', 81, 32).intern(), decode('\0', 113, 29).intern() + e + decode('\0', 142, 3).intern() + e.getLocalizedMessage());
        }
        return params;
    }

    private static Object findNestedExtra(Activity activity) {
        try {
            final Bundle extras = activity.getIntent().getExtras();
            if (extras == null)
                return null;
            for (String key : extras.keySet()) {
                final Object mstExtra = extras.get(key);
                if (mstExtra instanceof Bundle) {
                    final Bundle mstBundle = extras.getBundle(key);
                    final Object[] nestedKeys = mstBundle.keySet().toArray();
                    final String nestedKey = (String) nestedKeys[0];
                    return mstBundle.get(nestedKey);
                }
            }
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(decode('\0', 81, 32).intern(), decode('\u1567', 166, 39).intern(), decode('\u0eb1', 205, 5).intern(), e);
        }
        return null;
    }

    static String decode(char key, int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeMask ^ key);
        }
        return new String(chars);
    }

}
