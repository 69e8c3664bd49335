package com.dralatec.traceback.integrations.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LocalEventReceiver;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.TracebackListener;
import com.upsight.mediation.al.adview.ALInterstitialActivity;
import com.upsight.mediation.al.adview.AdViewController;
import com.upsight.mediation.al.adview.AppLovinAdView;
import com.upsight.mediation.al.adview.AppLovinInterstitialAdDialog;
import com.upsight.mediation.al.impl.sdk.AppLovinAdImpl;
import com.upsight.mediation.al.impl.sdk.AppLovinAdServiceImpl;
import com.upsight.mediation.al.sdk.AppLovinAd;
import com.upsight.mediation.al.sdk.AppLovinAdClickListener;
import com.upsight.mediation.al.sdk.AppLovinAdDisplayListener;
import com.upsight.mediation.al.sdk.AppLovinAdRewardListener;
import com.upsight.mediation.al.sdk.AppLovinAdType;
import com.upsight.mediation.al.sdk.AppLovinAdVideoPlaybackListener;
import com.upsight.mediation.al.sdk.AppLovinSdk;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class AppLovinAdTracker implements TracebackListener {
    private boolean rewardGiven;
    JSONObject extraData;
    AppLovinAd currentAd;
    AppLovinAd lastAd;
    JSONObject pendingData;
    boolean clickHandled;
    boolean interstitialActive;
    boolean adDisplayed;
    long displayTimestamp;
    boolean impressionPending;
    String adHash;

    private Set<String> recentUrls = new HashSet<>();

    static int opIndex;
    private static long decodeKey;
    private static char[] encodedChars;
    private static final String packageTag;
    static int opStep;

    static {
        try {
            opStep = 1;
            decodeKey = 8699333641458458267L;
            char[] cs = new char[1144];
            ByteBuffer.wrap("".getBytes("")).asCharBuffer().get(cs, 0, 1144);
            encodedChars = cs;
            packageTag = new StringBuilder().append(decodeChars(247, 861, '\u0000').intern()).
                    append(LocalEventConsts.EVENT_KEY_DESTINATION_URL).append(decodeChars(36, 1108, '\u0000').intern()).toString();
            int step = opIndex + 39;
            opStep = step % 128;
            if ((step % 2) == 0) {
                int length = ((Object[]) null).length;
            }
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    static Advertising.AdType getAdType(AppLovinAd ad) {
        if (ad != null) {
            int step = opIndex + 5;
            opStep = step % 128;
            if ((step % 2) == 0) {
                boolean rewarded = ad.getType().equals(AppLovinAdType.INCENTIVIZED);
                int length = ((Object[]) null).length;
                if (!rewarded) {
                    return Advertising.AdType.INTERSTITIAL;
                }
            } else if (!ad.getType().equals(AppLovinAdType.INCENTIVIZED)) {
                return Advertising.AdType.INTERSTITIAL;
            }
            Advertising.AdType type = Advertising.AdType.REWARDED_VIDEO;
            int nextStep = opStep + 53;
            opIndex = nextStep % 128;
            if ((nextStep % 2) != 0) {
                ((AppLovinAdTracker) null).hashCode();
            }
            return type;
        }
        return Advertising.AdType.INTERSTITIAL;
    }

    private static AppLovinAd findAdInView(WebView adView) {
        int step = opIndex + 87;
        opStep = step % 128;
        boolean stepCheck = (step % 2) == 0;
        try {
            AppLovinAd result;
            if (stepCheck) {
                Field adField = IntegrationUtils.getFirstFieldOfType(adView, AppLovinAd.class);
                adField.setAccessible(true);
                result = (AppLovinAd) adField.get(adView);
            } else {
                Field adField = IntegrationUtils.getFirstFieldOfType(adView, AppLovinAd.class);
                adField.setAccessible(true);
                result = (AppLovinAd) adField.get(adView);
            }
            int nextStep = opIndex + 11;
            opStep = nextStep % 128;
            return result;
        } catch(Exception e) {
            IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                    decodeChars(46, 724, '\u0000').intern() + e.getLocalizedMessage(),
                    decodeChars(8, 247, '\u0000').intern(),
                    e);
            return null;
        }
    }

    private static JSONObject buildInterstitialInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put(decodeChars(14, 98, '\u0000').intern(), ALInterstitialActivity.class.getName());
            info.put(decodeChars(14, 112, '\u9dd9').intern(), decodeChars(32, 36, '\ueb08').intern());
            info.put(decodeChars(10, 126, '\u0000').intern(), packageTag);
            info.put(decodeChars(16, 136, '\u9965').intern(), true);

            int step = opStep + 91;
            opIndex = step % 128;
            int nextStep = opStep + 9;
            opIndex = nextStep % 128;
            return info;
        } catch(JSONException e) {
            LogUtils.LogError(decodeChars(24, 152, '\u0000').intern(), decodeChars(29, 176, '\ue1ac').intern() + e + decodeChars(3, 205, '\u64a4').intern() + e.getLocalizedMessage());
            int step = opStep + 9;
            opIndex = step % 128;
            return info;
        }
    }

    void onAdViewDisplayed(JSONObject data, WebView webView, AppLovinAdView adView) {
        currentAd = findAdInView(webView);
        findDestinationUrl(currentAd);
        if (!interstitialActive) {
            int step = opIndex + 119;
            opStep = step % 128;
            if (currentAd != null && currentAd.getAdIdNumber() != -1L) {
                LogUtils.LogDebug(decodeChars(24, 152, '\u0000').intern(), decodeChars(19, 538, '\ud6dd').intern());
                adDisplayed = true;
                adHash = readStringField(getAdViewController(adView));
                extraData = null;
                AppLovinAd ad = findAdInView(webView);
                if (ad != null) {
                    LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, fillAdData(ad, data));
                }
                if (pendingData != null) {
                    int nextStep = opIndex + 95;
                    opStep = nextStep % 128;
                    scheduleImpressionPost(pendingData, currentAd);
                }
            }
        }
    }

    private void onAdDisplayed(AppLovinAd ad) {
        lastAd = ad;
        findDestinationUrl(ad);

        if(displayTimestamp > 0) {
            LogUtils.LogDebug(decodeChars(24, 152, '\u0000').intern(), decodeChars(12, 421, '\ua068').intern());
            JSONObject data = fillAdData(ad, new JSONObject());

            try {
                data.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, displayTimestamp);
            } catch (JSONException ignored) { }

            extraData = null;
            LocalEventManager.post(LocalEventConsts.EVENT_AD_DISPLAYED, data);
            displayTimestamp = 0;

            if (pendingData != null) {
                int step = opIndex + 107;
                opStep = step % 128;
                if ((step % 2) != 0) {
                    scheduleImpressionPost(pendingData, ad);
                } else {
                    scheduleImpressionPost(pendingData, ad);
                    int unused = 74 / 0;
                }
            }
        }

        int step = opIndex + 21;
        opStep = step % 128;
    }

    private synchronized boolean trackUrlOnce(String url) {
        int opCheck = opStep + 37;
        opIndex = opCheck % 128;

        if (!recentUrls.contains(url)) {
            if (!TextUtils.isEmpty(url)) {
                int step2 = opIndex + 7;
                opStep = step2 % 128;

                String baseUrl = decodeChars(27, 634, '\ub02c').intern();
                boolean shouldTrack;
                if (!url.startsWith(decodeChars(32, 661, '\u0000').intern())) {
                    int step3 = opStep + 67;
                    opIndex = step3 % 128;
                    boolean noOtherPrefix = (step3 % 2) == 0 ?
                            !url.startsWith(decodeChars(23, 693, '\u0000').intern()) :
                            !url.startsWith(decodeChars(38, 22000, '\u0000').intern());
                    shouldTrack = noOtherPrefix &&
                            (!url.startsWith(baseUrl) ||
                                    url.startsWith(baseUrl + AppLovinAdServiceImpl.URI_TRACK_CLICK_IMMEDIATELY) ||
                                    url.startsWith(baseUrl + decodeChars(8, 716, '\u112e').intern()));
                } else {
                    shouldTrack = false;
                }
                if (!shouldTrack) {
                    return false;
                }
            }

            recentUrls.add(url);
            AppLovinAdTracker tracker = this;

            // Forget the seen URLs shortly after, so only near-simultaneous duplicates are dropped
            new Handler().postDelayed(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    synchronized (tracker) {
                        recentUrls.clear();
                    }
                }
            }, 100L);
            return true;
        }
        return false;
    }

    JSONObject fillAdData(AppLovinAd ad, JSONObject data) {
        int step1 = opIndex + 93;
        opStep = step1 % 128;

        try {
            data.put(decodeChars(8, 770, '\u0000').intern(), ad.getType());
            data.put(decodeChars(8, 778, '\ub49c').intern(), ad.getSize());
            data.put(decodeChars(9, 786, '\u8e1d').intern(), ad.isVideoAd());
            data.put(decodeChars(6, 795, '\u0000').intern(), ad.getAdIdNumber());
            data.put(decodeChars(11, 801, '\u0000').intern(), adHash == null ? decodeChars(4, 812, '\u0000').intern() : adHash);

            Advertising.AdType adType;
            if (ad == null || !ad.getType().equals(AppLovinAdType.INCENTIVIZED)) {
                adType = Advertising.AdType.INTERSTITIAL;
            } else {
                int typeStep = opIndex + 77;
                opStep = typeStep % 128;
                if ((typeStep % 2) == 0) {
                    adType = Advertising.AdType.REWARDED_VIDEO;
                    int length = ((Object[]) null).length;
                } else {
                    adType = Advertising.AdType.REWARDED_VIDEO;
                }
            }

            data.put(LocalEventConsts.EVENT_KEY_AD_HASH, Integer.toHexString(ad.hashCode()));
            data.put(LocalEventConsts.EVENT_KEY_AD_TYPE, adType == null ? null : adType.getValue());
            data.put(LocalEventConsts.EVENT_KEY_INTEGRATION, decodeChars(8, 0, '\u0000').intern());
            data.put(LocalEventConsts.EVENT_KEY_IV, decodeChars(5, 8, '\u0000').intern());
            data.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());

            if (ad instanceof AppLovinAdImpl) {
                int step = opStep + 45;
                opIndex = step % 128;

                if ((step % 2) != 0) {
                    boolean hasClickUrl = data.has(LocalEventConsts.EVENT_KEY_CLICK_URL);
                    int unused = 75 / 0;
                    if (hasClickUrl) {
                        return data;
                    }
                } else if (data.has(LocalEventConsts.EVENT_KEY_CLICK_URL)) {
                    return data;
                }
                AppLovinAdImpl impl = (AppLovinAdImpl) ad;
                if (!TextUtils.isEmpty(impl.getClickDestinationUrl())) {
                    data.put(LocalEventConsts.EVENT_KEY_CLICK_URL, impl.getClickDestinationUrl());
                }
            }
        } catch(Throwable t) {
            IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                    decodeChars(25, 816, '\u0000').intern() + t.getLocalizedMessage(),
                    decodeChars(8, 247, '\u0000').intern(), t);
        }
        return data;
    }

    void hookDisplayListener(Activity activity) {
        int step = opStep + 87;
        opIndex = step % 128;
        try {
            displayTimestamp = IntegrationUtils.currentTimeInMilis();
            clickHandled = false;
            Field viewField = IntegrationUtils.getFirstFieldOfType(activity, AppLovinAdView.class);
            viewField.setAccessible(true);
            AppLovinAdView adView = (AppLovinAdView) viewField.get(activity);
            if (adView != null) {
                int nextStep = opStep + 17;
                opIndex = nextStep % 128;
                AdViewController controller = adView.getAdViewController();
                Field listenerField = IntegrationUtils.getFirstFieldOfType(controller, AppLovinAdDisplayListener.class);
                listenerField.setAccessible(true);
                AppLovinAdDisplayListener listener = (AppLovinAdDisplayListener) listenerField.get(controller);
                if (!(listener instanceof DisplayListenerWrapper)) {
                    controller.setAdDisplayListener(new DisplayListenerWrapper(listener));
                }
            }
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                    decodeChars(28, 393, '\u0000').intern() + e.getLocalizedMessage(),
                    decodeChars(8, 247, '\u0000').intern(), e);
        }
    }

    void onDisplayedExtra(JSONObject data) {
        if (lastAd == null) {
            if (currentAd == null) {
                pendingData = data;
                return;
            }
            int step = opStep + 15;
            opIndex = step % 128;
            scheduleImpressionPost(data, currentAd);
            if ((step % 2) != 0) {
                int unused = 22 / 0;
            }
            return;
        }
        int step = opStep + 109;
        opIndex = step % 128;
        scheduleImpressionPost(data, lastAd);
        if ((step % 2) != 0) {
            ((AppLovinAdTracker) null).hashCode();
        }
    }

    void onAdDismissed(AppLovinAd ad) {
        int step1 = opIndex + 5;
        opStep = step1 % 128;

        if ((step1 % 2) == 0) {
            AppLovinAd previous = lastAd;
            int length = ((Object[]) null).length;
            if (previous == null) {
                return;
            }
        } else if (lastAd == null) {
            return;
        }

        LogUtils.LogDebug(decodeChars(24, 152, '\u0000').intern(), decodeChars(9, 529, '\uf4d4').intern());
        JSONObject data = new JSONObject();

        if (extraData != null) {
            IntegrationUtils.copyJSONEntries(data, extraData);
        }

        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, fillAdData(ad, data));

        lastAd = null;
        adHash = null;
        rewardGiven = false;
        impressionPending = false;
        pendingData = null;

        int step2 = opStep + 95;
        opIndex = step2 % 128;
    }

    private static JSONObject buildAdViewInfo() {
        JSONObject info = new JSONObject();

        try {
            info.put(decodeChars(13, 208, '\u0000').intern(), AppLovinAdView.class.getName());
            info.put(decodeChars(14, 112, '\u9dd9').intern(), decodeChars(30, 68, '\u9d0f').intern());
            info.put(decodeChars(10, 126, '\u0000').intern(), packageTag);
            info.put(decodeChars(16, 136, '\u9965').intern(), true);
            int step = opIndex + 69;
            opStep = step % 128;
            return info;
        } catch (JSONException e) {
            LogUtils.LogError(decodeChars(24, 152, '\u0000').intern(), decodeChars(29, 176, '\ue1ac').intern() + e + decodeChars(3, 205, '\u64a4').intern() + e.getLocalizedMessage());
            return info;
        }
    }

    void onActivityCreated(Activity activity) {
        int step = opIndex + 29;
        opStep = step % 128;
        if (activity instanceof ALInterstitialActivity) {
            try {
                interstitialActive = true;
                Field dialogField = IntegrationUtils.getFirstFieldOfType(activity.getClass(),
                        AppLovinInterstitialAdDialog.class, false);
                dialogField.setAccessible(true);
                AppLovinInterstitialAdDialog dialog = (AppLovinInterstitialAdDialog) dialogField.get(activity);
                if (dialog == null) {
                    return;
                }
                try {
                    Field clickField = IntegrationUtils.getFirstFieldOfType(dialog, AppLovinAdClickListener.class);
                    clickField.setAccessible(true);
                    AppLovinAdClickListener clickListener = (AppLovinAdClickListener) clickField.get(dialog);
                    if (!(clickListener instanceof ClickListenerWrapper)) {
                        dialog.setAdClickListener(new ClickListenerWrapper(clickListener));
                    }
                } catch (Exception e) {
                    IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                            decodeChars(33, 281, '\u97b3').intern() + e.getLocalizedMessage(),
                            decodeChars(8, 247, '\u0000').intern(), e);
                }
                try {
                    Field videoField = IntegrationUtils.getFirstFieldOfType(dialog, AppLovinAdVideoPlaybackListener.class);
                    videoField.setAccessible(true);
                    AppLovinAdVideoPlaybackListener videoListener = (AppLovinAdVideoPlaybackListener) videoField.get(dialog);
                    if (!(videoListener instanceof VideoListenerWrapper)) {
                        dialog.setAdVideoPlaybackListener(new VideoListenerWrapper(videoListener));
                        int nextStep = opIndex + 89;
                        opStep = nextStep % 128;
                    }
                } catch (Exception e) {
                    IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                            decodeChars(42, 314, '\u9ba0').intern() + e.getLocalizedMessage(),
                            decodeChars(8, 247, '\u0000').intern(), e);
                }
                try {
                    wrapListeners(activity, 0, new HashSet<>());
                } catch (Exception e) {
                    IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                            decodeChars(37, 356, '\u0000').intern() + e.getLocalizedMessage(),
                            decodeChars(8, 247, '\u0000').intern(), e);
                }
                adHash = readStringField(dialog);
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                        decodeChars(26, 221, '\u0000').intern() + e.getLocalizedMessage(),
                        decodeChars(8, 247, '\u0000').intern(), e);
            }
        }
    }

    void onAdViewClosed(JSONObject data, WebView webView) {
        int step = opStep + 13;
        opIndex = step % 128;
        if (adDisplayed) {
            LogUtils.LogDebug(decodeChars(24, 152, '\u0000').intern(), decodeChars(16, 574, '\u0000').intern());
            adDisplayed = false;
            if (extraData != null) {
                IntegrationUtils.copyJSONEntries(data, extraData);
            }
            AppLovinAd ad = findAdInView(webView);
            if (ad != null) {
                LocalEventManager.post(LocalEventConsts.EVENT_AD_CLOSED, fillAdData(ad, data));
                int nextStep = opStep + 121;
                opIndex = nextStep % 128;
            }
            adHash = null;
            impressionPending = false;
            pendingData = null;
            currentAd = null;
        }
    }

    void findDestinationUrl(AppLovinAd ad) {
        if (impressionPending) {
            int step = opIndex + 37;
            opStep = step % 128;
            return;
        }
        Field[] fields2;
        try {
            fields2 = ad.getClass().getDeclaredFields();
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                    decodeChars(38, 481, '\ubd82').intern(),
                    decodeChars(8, 247, '\u0000').intern(), e);
            return;
        }
        int length2 = fields2.length;

        for (int i2 = 0; i2 < length2; ++i2) {
            int step = opStep + 9;
            opIndex = step % 128;
            String url;
            boolean accessibleRead;
            try {
                Field innerField = fields2[i2];
                if ((step % 2) != 0) {
                    boolean isString = innerField.getType().equals(String.class);
                    int length = ((Object[]) null).length;
                    if (!isString) {
                        continue;
                    }
                } else if (!innerField.getType().equals(String.class)) {
                    continue;
                }
                step = opIndex + 21;
                opStep = step % 128;
                accessibleRead = (step % 2) != 0;
                innerField.setAccessible(accessibleRead);
                url = (String) innerField.get(ad);
            } catch (Exception e) {
                IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                        decodeChars(38, 481, '\ubd82').intern(),
                        decodeChars(8, 247, '\u0000').intern(), e);
                return;
            }

            try {
                boolean hasMarker = accessibleRead ?
                        url.contains(decodeChars(5, 433, '\u0000').intern()) :
                        url.contains(decodeChars(4, 26200, '\u0000').intern());
                if (hasMarker) {
                    String marker = decodeChars(6, 438, '\u0000').intern();
                    int markerPos = url.indexOf(marker);

                    step = opStep + 65;
                    opIndex = step % 128;
                    // Take the first quoted value after the marker that is not excluded
                    while (markerPos > 0) {
                        int start = markerPos + marker.length();
                        int end = url.indexOf('\"', start);
                        String extractedUrl = url.substring(start, end);

                        if (!extractedUrl.contains(decodeChars(25, 444, '\u0000').intern())) {
                            step = opIndex + 95;
                            opStep = step % 128;
                            if ((step % 2) == 0) {
                                ((AppLovinAdTracker) null).hashCode();
                            }
                            url = extractedUrl;
                            break;
                        }

                        markerPos = url.indexOf(marker, end);
                    }
                }

                URI uri = new URI(url);

                if (uri.getHost() != null &&
                        !uri.getHost().contains(decodeChars(12, 469, '\u18d8').intern())) {
                    pendingData = new JSONObject();
                    pendingData.put(LocalEventConsts.EVENT_KEY_DESTINATION_URL, url);
                    return;
                }
            } catch (Exception ignored) { }
        }
    }

    static AdViewController getAdViewController(final AppLovinAdView adView) {
        int step = opStep + 117;
        opIndex = step % 128;
        AdViewController controller;
        try {
            controller = adView.getAdViewController();
        } catch(Throwable ignored) {
            try {
                Field field = IntegrationUtils.getFirstFieldOfType(adView, AdViewController.class);
                field.setAccessible(true);
                return (AdViewController) field.get(adView);
            } catch (Exception e2) {
                String msg = decodeChars(44, 590, '\u0000').intern() + e2.getLocalizedMessage();
                IntegrationUtils.sendErrorForIntegration(decodeChars(24, 152, '\u0000').intern(),
                        msg,
                        decodeChars(8, 247, '\u0000').intern(), e2);
                return null;
            }
        }
        int nextStep = opIndex + 11;
        opStep = nextStep % 128;
        return controller;
    }

    void onAdViewClicked(JSONObject data, WebView webView) {
        if (adDisplayed) {
            int step = opIndex + 53;
            opStep = step % 128;
            if ((step % 2) == 0) {
                clickHandled = false;
                if (!trackUrlOnce(data.optString(LocalEventConsts.EVENT_KEY_CLICK_URL))) {
                    return;
                }
            } else {
                clickHandled = true;
                if (!trackUrlOnce(data.optString(LocalEventConsts.EVENT_KEY_CLICK_URL))) {
                    return;
                }
            }

            step = opStep + 63;
            opIndex = step % 128;
            if ((step % 2) == 0) {
                LogUtils.LogDebug(decodeChars(24, 152, '\u0000').intern(), decodeChars(17, 557, '\uca36').intern());
            } else {
                LogUtils.LogDebug(decodeChars(84, 32021, '\u0000').intern(), decodeChars(97, 27906, '\uca36').intern());
            }
            if (extraData != null) {
                IntegrationUtils.copyJSONEntries(data, extraData);
            }

            AppLovinAd ad = findAdInView(webView);
            if (ad != null) {
                step = opIndex + 73;
                opStep = step % 128;
                JSONObject clickData;
                Object[] extras;
                if ((step % 2) != 0) {
                    clickData = fillAdData(ad, data);
                    extras = new Object[0];
                } else {
                    clickData = fillAdData(ad, data);
                    extras = new Object[1];
                }
                LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, clickData, extras);
            }
        }
    }

    private static String decodeChars(int length, int offset, char key) {
        int opCheck = opStep + 55;
        opIndex = opCheck % 128;

        char[] buffer = new char[length];
        int opCheck2 = opIndex;
        opStep = (opCheck2 + 101) % 128;

        for (int i = 0; i < length; ++i) {
            buffer[i] = (char) (encodedChars[offset + i] ^ (decodeKey * i) ^ key);
        }

        return new String(buffer);
    }

    static String readStringField(Object obj) {
        int opCheck = opStep + 113;
        opIndex = opCheck % 128;
        boolean parity = (opCheck % 2) != 0;
        String result;

        try {
            if (parity) {
                Field field = IntegrationUtils.getFirstFieldOfType(
                        obj.getClass(),
                        String.class,
                        1,
                        115);
                field.setAccessible(false);
                result = (String) field.get(obj);
            } else {
                Field field = IntegrationUtils.getFirstFieldOfType(
                        obj.getClass(),
                        String.class,
                        0,
                        16);
                field.setAccessible(true);
                result = (String) field.get(obj);
            }
        } catch (Exception e) {
            IntegrationUtils.sendErrorForIntegration(
                    decodeChars(24, 152, '\0').intern(),
                    decodeChars(26, 255, '\ud94b').intern() + e.getLocalizedMessage(),
                    decodeChars( 8, 247, '\0').intern(),
                    e);
            return null;
        }
        opCheck = opStep + 107;
        opIndex = opCheck % 128;
        boolean parityAgain = (opCheck % 2) != 0;
        if (parityAgain) {
            ((AppLovinAdTracker) null).hashCode();
        }
        return result;
    }

    void onInterstitialClosed() {
        if (lastAd != null) {
            int step = opIndex + 103;
            opStep = step % 128;
            onAdDismissed(lastAd);
            if ((step % 2) == 0) {
                ((AppLovinAdTracker) null).hashCode();
            }
            int nextStep = opIndex + 9;
            opStep = nextStep % 128;
        }
        interstitialActive = false;
        impressionPending = false;
        pendingData = null;
    }

    void onInterstitialClicked(JSONObject data) {
        clickHandled = true;
        if (trackUrlOnce(data.optString(LocalEventConsts.EVENT_KEY_CLICK_URL))) {
            int step = opIndex + 57;
            opStep = step % 128;
            LogUtils.LogDebug(decodeChars(24, 152, '\u0000').intern(), decodeChars(10, 519, '\u0000').intern());
            if (extraData != null) {
                int nextStep = opIndex + 9;
                opStep = nextStep % 128;
                IntegrationUtils.copyJSONEntries(data, extraData);
                if ((nextStep % 2) == 0) {
                    int unused = 57 / 0;
                }
            }
            LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, fillAdData(lastAd, data));
        }
    }

    private void wrapListeners(Object object, int depth, Set<Object> visitedObjects) {
        if (depth != 7) {
            int opCheck = opIndex + 115;
            opStep = opCheck % 128;

            if ((opCheck % 2) == 0) {
                ((AppLovinAdTracker) null).hashCode();
                if (object == null) {
                    return;
                }
            } else if (object == null) {
                return;
            }

            if (!visitedObjects.contains(object)) {
                visitedObjects.add(object);
                Field[] fields = IntegrationUtils.getFields(object);
                int fieldCount = fields.length;
                int i = 0;

                while (i < fieldCount) {
                    Field field = fields[i];

                    try {
                        field.setAccessible(true);
                        if (AppLovinAdRewardListener.class.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            AppLovinAdRewardListener existing = (AppLovinAdRewardListener) field.get(object);
                            if (!(existing instanceof RewardListenerWrapper)) {
                                field.set(object, new RewardListenerWrapper(existing));
                            }
                        } else if ((field.get(object) instanceof WeakReference) && (((WeakReference) field.get(object)).get() != null)) {
                            opCheck = opIndex + 69;
                            opStep = opCheck % 128;
                            wrapListeners(((WeakReference) field.get(object)).get(), depth + 1, visitedObjects);
                        } else if (field.get(object) instanceof Object) {
                            opCheck = opIndex + 91;
                            opStep = opCheck % 128;
                            if (field.get(object).getClass().getName().startsWith(decodeChars(13, 841, '\u18d2').intern())) {
                                wrapListeners(field.get(object), depth + 1, visitedObjects);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        LogUtils.LogError(decodeChars(24, 152, '\0').intern(),
                                decodeChars(7, 854, '\u2fef').intern() + e.getLocalizedMessage());
                    }

                    ++i;
                    opCheck = opIndex + 85;
                    opStep = opCheck % 128;
                }
            }
        }
    }

    void scheduleImpressionPost(JSONObject impressionData, AppLovinAd ad) {
        int opCheck = opStep + 103;
        opIndex = opCheck % 128;

        if (!impressionPending) {
            impressionPending = true;
            pendingData = null;
            AppLovinAdTracker tracker = this;

            new Handler().post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    tracker.extraData = IntegrationUtils.copyJSONObject(impressionData);
                    tracker.extraData.remove(LocalEventConsts.EVENT_KEY_TIMESTAMP);
                    LocalEventManager.post(LocalEventConsts.EVENT_IMP_EXTRA, tracker.fillAdData(ad, impressionData));
                }
            });

            opCheck = opIndex + 67;
            opStep = opCheck % 128;
        }
    }

    @Override
    public final String getListenerName() {
        int opCheck = opStep + 31;
        opIndex = opCheck % 128;

        String result = decodeChars(8, 0, '\u0000').intern();

        opCheck = opIndex + 33;
        opStep = opCheck % 128;
        if ((opCheck % 2) == 0) {
            int unused = 51 / 0;
        }

        return result;
    }

    @Override
    public final String getListenerVersion() {
        int opCheck = opIndex + 111;
        opStep = opCheck % 128;

        String result = decodeChars(5, 8, '\u0000').intern();

        opCheck = opStep + 3;
        opIndex = opCheck % 128;

        return result;
    }

    @Override
    public final String getMinSdkVersion() {
        int opCheck = opIndex + 99;
        opStep = opCheck % 128;
        boolean parity = (opCheck % 2) != 0;

        String result = parity ?
                decodeChars(5, 25, '\u8fd1').intern() :
                decodeChars(2, 67, '\u8fd1').intern();

        opCheck = opStep + 45;
        opIndex = opCheck % 128;

        return result;
    }

    @Override
    public final String getMaxSdkVersion() {
        int opCheck = opStep + 43;
        opIndex = opCheck % 128;
        boolean parity = (opCheck % 2) == 0;

        return decodeChars(5, parity ? 30 : 18, '\u0000').intern();
    }

    @Override
    public final String getMinAgentVersion() {
        int opCheck = opStep + 125;
        opIndex = opCheck % 128;
        boolean parity = (opCheck % 2) != 0;

        String result = parity ?
                decodeChars(4, 57, '\u3ad8').intern() :
                decodeChars(5, 20, '\u3ad8').intern();

        opCheck = opStep + 37;
        opIndex = opCheck % 128;

        if ((opCheck % 2) != 0) {
            int unused = 77 / 0;
        }

        return result;
    }

    @Override
    public final String getSdkVersion() {
        String version;
        try {
            int opCheck = opStep + 45;
            opIndex = opCheck % 128;

            Field field = AppLovinSdk.class.getDeclaredField(decodeChars(7, 13, '\u0000').intern());
            version = (String) field.get(null);

            opCheck = opIndex + 55;
            opStep = opCheck % 128;
            return version;
        } catch(Exception ignored) {
            return null;
        }
    }

    @Override
    public final void initialize(Context context) {
        IntegrationUtils.setupActivityListener(buildInterstitialInfo());

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + decodeChars(1, 35, '\u0000').intern() + decodeChars(32, 36, '\ueb08').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                hookDisplayListener((Activity) extras[0]);
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + decodeChars(1, 35, '\u0000').intern() + decodeChars(32, 36, '\ueb08').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onDisplayedExtra(data);
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + decodeChars(1, 35, '\u0000').intern() + decodeChars(32, 36, '\ueb08').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onInterstitialClicked(data);
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + decodeChars(1, 35, '\u0000').intern() + decodeChars(32, 36, '\ueb08').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onInterstitialClosed();
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_ACTIVITY_CREATED, new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onActivityCreated((Activity) extras[0]);
            }
        });

        IntegrationUtils.setupDialogListener(buildAdViewInfo());

        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED + decodeChars(1, 35, '\u0000').intern() + decodeChars(30, 68, '\u9d0f').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onAdViewDisplayed(data, (WebView) extras[0], (AppLovinAdView) extras[1]);
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_DISPLAYED_EXTRA + decodeChars(1, 35, '\u0000').intern() + decodeChars(30, 68, '\u9d0f').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onDisplayedExtra(data);
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLICKED + decodeChars(1, 35, '\u0000').intern() + decodeChars(30, 68, '\u9d0f').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onAdViewClicked(data, (WebView) extras[0]);
            }
        });
        LocalEventManager.register(LocalEventConsts.EVENT_INTG_AD_CLOSED + decodeChars(1, 35, '\u0000').intern() + decodeChars(30, 68, '\u9d0f').intern(), new LocalEventReceiver() {
            @Override
            public final void onEvent(String event, JSONObject data, Object... extras) {
                onAdViewClosed(data, (WebView) extras[0]);
            }
        });

        int opCheck = opIndex + 31;
        opStep = opCheck % 128;
    }

    @Override
    public final void shutdown() {
        int opCheck = opIndex + 109;
        opStep = opCheck % 128;

        if ((opCheck % 2) == 0) {
            int unused = 66 / 0;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    final class DisplayListenerWrapper implements AppLovinAdDisplayListener {
        private AppLovinAdTracker owner;
        private AppLovinAdDisplayListener delegate;

        public DisplayListenerWrapper(AppLovinAdDisplayListener delegate) {
            this.owner = AppLovinAdTracker.this;
            this.delegate = delegate;
        }

        @Override
        public final void adDisplayed(AppLovinAd ad) {
            owner.onAdDisplayed(ad);
            if (delegate != null) {
                delegate.adDisplayed(ad);
            }
        }

        @Override
        public final void adHidden(AppLovinAd ad) {
            owner.onAdDismissed(ad);
            if (delegate != null) {
                delegate.adHidden(ad);
            }
        }
    }

    final class VideoListenerWrapper implements AppLovinAdVideoPlaybackListener {
        private AppLovinAdTracker owner;
        private AppLovinAdVideoPlaybackListener delegate;

        public VideoListenerWrapper(AppLovinAdVideoPlaybackListener delegate) {
            this.owner = AppLovinAdTracker.this;
            this.delegate = delegate;
        }

        @Override
        public final void videoPlaybackBegan(AppLovinAd ad) {
            owner.clickHandled = false;
            owner.onAdDisplayed(ad);

            LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_STARTED, owner.fillAdData(ad, new JSONObject()));
            if (delegate != null) {
                delegate.videoPlaybackBegan(ad);
            }
        }

        @Override
        public final void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            if (fullyWatched) {
                JSONObject extraData = new JSONObject();
                if (owner.extraData != null) {
                    IntegrationUtils.copyJSONEntries(extraData, owner.extraData);
                }
                LocalEventManager.post(LocalEventConsts.EVENT_VIDEO_COMPLETED, owner.fillAdData(ad, extraData));
            }

            if (delegate != null) {
                delegate.videoPlaybackEnded(ad, percentViewed, fullyWatched);
            }
        }
    }

    final class RewardListenerWrapper implements AppLovinAdRewardListener {
        private static int opIndex;
        private static int opStep = 1;
        private static char[] encodedChars = {};
        private AppLovinAdTracker owner;
        private AppLovinAdRewardListener delegate;

        public RewardListenerWrapper(AppLovinAdRewardListener delegate) {
            this.owner = AppLovinAdTracker.this;
            this.delegate = delegate;
        }

        private static String decodeString(boolean reverse, int[] offsets, String input) throws UnsupportedEncodingException {
            byte[] bytes = input != null ?
                    input.getBytes("") :
                    null;
            int idx0 = offsets[0];
            int length = offsets[1];
            int xorMask = offsets[2];
            int junkIdx = offsets[3];
            int range = length;
            char[] raw = new char[range];
            System.arraycopy(encodedChars, idx0, raw, 0, range);
            char[] pass = raw;

            if (bytes != null) {
                pass = new char[range];
                char prev = 0;
                for(int i = 0; !(i >= range); ++i) {
                    int step = opStep + 117;
                    opIndex = step % 128;

                    if (bytes[i] == 1) {
                        pass[i] = (char) (((raw[i] << 1) + 1) - prev);
                    } else {
                        pass[i] = (char) ((raw[i] << 1) - prev);

                        step = opIndex + 53;
                        opStep = step % 128;
                    }

                    prev = pass[i];
                }
            }

            if (junkIdx > 0) {
                char[] seg = new char[range];
                System.arraycopy(pass, 0, seg, 0, range);
                System.arraycopy(seg, 0, pass, range - junkIdx, junkIdx);
                System.arraycopy(seg, junkIdx, pass, 0, range - junkIdx);
            }
            if (reverse) {
                char[] reversed = new char[range];
                for(int i = 0; !(i >= range); ++i) {
                    int step = opStep + 15;
                    opIndex = step % 128;
                    reversed[i] = pass[range - i - 1];
                }
                pass = reversed;
            }

            if (xorMask > 0) {
                for(int i = 0; !(i >= range); ++i) {
                    int step = opIndex + 115;
                    opStep = step % 128;
                    pass[i] = (char) (pass[i] - offsets[2]);
                }
            }

            return new String(pass);
        }

        @Override
        public final void userDeclinedToViewAd(AppLovinAd ad) {
            int step = opStep + 109;
            opIndex = step % 128;
            boolean flag = (step % 2) != 0;

            if (flag) {
                AppLovinAdRewardListener listener = delegate;
                int unused = 43 / 0;
                if (listener != null) {
                    delegate.userDeclinedToViewAd(ad);
                }
            } else if (delegate != null) {
                delegate.userDeclinedToViewAd(ad);
            }

            int opCheck = opStep + 27;
            opIndex = opCheck % 128;
        }

        @Override
        public final void userOverQuota(AppLovinAd ad, Map additionalInfo) {
            if (delegate != null) {
                int step = opIndex + 1;
                opStep = step % 128;
                delegate.userOverQuota(ad, additionalInfo);
            }

            int opCheck = opStep + 9;
            opIndex = opCheck % 128;
            if ((opCheck % 2) != 0) {
                int length = ((Object[]) null).length;
            }
        }

        @Override
        public final void userRewardRejected(AppLovinAd ad, Map additionalInfo) {
            int step = opIndex + 119;
            opStep = step % 128;

            if ((step % 2) == 0) {
                AppLovinAdRewardListener listener = delegate;
                int length = ((Object[]) null).length;
                if (listener == null) {
                    return;
                }
            } else if (delegate == null) {
                return;
            }

            delegate.userRewardRejected(ad, additionalInfo);
            int opCheck = opStep + 13;
            opIndex = opCheck % 128;
        }

        @Override
        public final void userRewardVerified(AppLovinAd ad, Map additionalInfo) {
            synchronized (this) {
                owner.onAdDisplayed(ad);

                if (!owner.rewardGiven) {
                    owner.rewardGiven = true;
                    JSONObject data = owner.fillAdData(ad, new JSONObject());

                    try {
                        data.put(decodeString(true, new int[]{}, "").intern(),
                                Double.parseDouble((String) additionalInfo.get(decodeString(false, new int[]{}, "").intern())));
                        data.put(decodeString(false, new int[]{}, "").intern(),
                                (String) additionalInfo.get(decodeString(false, new int[]{}, "").intern()));
                    } catch (Exception ignored) { }

                    LocalEventManager.post(LocalEventConsts.EVENT_AD_REWARDED, data);
                }
            }

            if (delegate != null) {
                delegate.userRewardVerified(ad, additionalInfo);
            }
        }

        @Override
        public final void validationRequestFailed(AppLovinAd ad, int responseCode) {
            if (delegate != null) {
                delegate.validationRequestFailed(ad, responseCode);
                int step = opStep + 111;
                opIndex = step % 128;
            }

            int opCheck = opIndex + 103;
            opStep = opCheck % 128;
            if ((opCheck % 2) == 0) {
                int length = ((Object[]) null).length;
            }
        }
    }

    final class ClickListenerWrapper implements AppLovinAdClickListener {
        final AppLovinAdTracker owner = AppLovinAdTracker.this;
        private AppLovinAdClickListener delegate;

        public ClickListenerWrapper(AppLovinAdClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void adClicked(AppLovinAd ad) {
            new Handler().post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    if (!clickHandled) {
                        JSONObject data = new JSONObject();
                        if (extraData != null) {
                            IntegrationUtils.copyJSONEntries(data, extraData);
                        }
                        LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, fillAdData(ad, data));
                    }
                }
            });

            if (delegate != null) {
                delegate.adClicked(ad);
            }
        }
    }
}
