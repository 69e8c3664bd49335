/*
 * Connects the Vungle ad SDK to the traceback agent by reading the SDK's internal objects through
 * reflection. prepareAd takes the placement id from the activity's launch intent. It then reads
 * the presenter from the VungleActivity and uses it to fill adType and impExtras. initialize and
 * reset register an activity listener for VungleActivity, while generateIv and getSessionIv read
 * string fields from a Vungle instance and from VungleApiClient. Every literal key or message
 * comes from decodeString. Most methods advance the two static counters modulo 128, and their
 * parity picks between branches. Reflection failures are mostly reported through
 * sendErrorForIntegration and become null or partial results.
 */
package com.dralatec.traceback.integrations.vungle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;
import com.vungle.warren.Vungle;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.network.VungleApiClient;
import com.vungle.warren.presenter.AdvertisementPresenter;
import com.vungle.warren.ui.VungleActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VungleAdapter extends AbstractVungleAdapter {
    // Flow counters updated along the code paths
    private static int opaqueCounter = 1;
    /**
     * Each method sets one counter from the other plus a constant, modulo 128, so both stay within
     * 0..127.
     */
    private static int opaqueMirror = 0;
    /**
     * decodeString combines this with the position when it decodes.
     */
    private static long decodeKey = 4308044584238339311L;
    /**
     * decodeString reads this table at offset plus or minus the position being decoded.
     */
    private static char[] encodedChars = {};

    @Override
    public final void prepareAd(Activity activity) {
        // The parity only chooses which length and offset decode the extra's key. For example,
        // opaqueMirror 0 gives 61, which is odd, so 9 and 93 are used.
        int n = opaqueMirror + 61;
        opaqueCounter = n % 128;
        Intent intent;
        int length;
        int offset;
        if (n % 2 == 0) {
            intent = activity.getIntent();
            length = 37;
            offset = 14;
        } else {
            intent = activity.getIntent();
            length = 9;
            offset = 93;
        }
        // getStringExtra returns null when the extra is absent.
        placementId = intent.getStringExtra(decodeString('\0', length, offset).intern());
        // A null presenter leads to VIDEO from getAdType and a null impExtras.
        final AdvertisementPresenter presenter = getPresenter(activity);
        adType = getAdType(presenter);
        impExtras = buildAdvertiserJson(presenter);
    }

    @Override
    public final JSONObject buildActivityExtras(Activity activity) {
        int n = opaqueCounter + 57;
        opaqueMirror = n % 128;
        // Built fresh from the activity's current presenter, not taken from impExtras.
        final JSONObject buildAdvertiserJson = buildAdvertiserJson(getPresenter(activity));
        int n2 = opaqueMirror + 73;
        opaqueCounter = n2 % 128;
        if (n2 % 2 == 0) {
            final Object[] array = null;
            final int length = array.length;
        }
        return buildAdvertiserJson;
    }

    @Override
    public final void initialize(final Context context) {
        int n = opaqueCounter + 71;
        opaqueMirror = n % 128;
        String s;
        // The parity chooses which decoded strings go to the listener and to registerListeners.
        if (n % 2 == 0) {
            IntegrationUtils.setupActivityListener(this.createEventData(VungleActivity.class.getName(), decodeString('\0', 8, 0).intern()));
            s = decodeString('\0', 8, 0);
        } else {
            IntegrationUtils.setupActivityListener(this.createEventData(VungleActivity.class.getName(), decodeString('\0', 19, 1).intern()));
            s = decodeString('\0', 68, 1);
        }
        this.registerListeners(s.intern());
        int n2 = opaqueMirror + 57;
        opaqueCounter = n2 % 128;
        if (n2 % 2 == 0) {
            final Object[] array = null;
            final int length = array.length;
        }
    }

    @Override
    public final void reset() {
        int n = opaqueMirror + 33;
        opaqueCounter = n % 128;
        // Uses the same arguments as the even branch of initialize.
        IntegrationUtils.setupActivityListener(this.createEventData(VungleActivity.class.getName(), decodeString('\0', 8, 0).intern()));
        int n2 = opaqueMirror + 105;
        opaqueCounter = n2 % 128;
    }

    @Override
    public final JSONObject createEventData(String sessionIv, final String s) {
        int n = opaqueCounter + 77;
        opaqueMirror = n % 128;
        // The ad URL is added to the parent's data. On JSONException the error is logged and the
        // data is returned without the URL.
        final JSONObject eventData = super.createEventData(sessionIv, s);
        try {
            eventData.put(decodeString('\0', 10, 51).intern(), this.getAdUrl());
        }
        catch (JSONException ex) {
            LogUtils.LogError(decodeString('\0', 24, 8).intern(), decodeString('\ua2a8', 29, 61).intern() + ex + decodeString('\u8f18', 3, 90).intern() + ex.getLocalizedMessage());
            return eventData;
        }
        int n2 = opaqueMirror + 97;
        opaqueCounter = n2 % 128;
        return eventData;
    }

    @Override
    public final String generateIv() {
        int n = opaqueCounter + 37;
        opaqueMirror = n % 128;
        String s;
        try {
            Vungle vungle;
            // Both branches read the static Vungle-typed field of Vungle, since get(null) reads a
            // static field.
            if (n % 2 != 0) {
                vungle = (Vungle) IntegrationUtils.getField(Vungle.class, IntegrationUtils.createFieldDefBuilder().setTypeToFind(Vungle.class).build()).get(null);
                final int length = ((Object[]) null).length;
                if (vungle == null) {
                    return null;
                }
            }
            else {
                vungle = (Vungle) IntegrationUtils.getField(Vungle.class, IntegrationUtils.createFieldDefBuilder().setTypeToFind(Vungle.class).build()).get(null);
                if (vungle == null) {
                    return null;
                }
            }
            // 8 is the value of Modifier.STATIC, passed here as a modifier to exclude. The String
            // field is then read from the instance.
            s = (String) IntegrationUtils.getField(Vungle.class, IntegrationUtils.createFieldDefBuilder().setTypeToFind(String.class).addModifiersToExclude(8).build()).get(vungle);
        }
        catch (Exception ex) {
            // Any reflection failure is reported and yields null.
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 24, 8).intern(), decodeString('\0', 19, 32).intern(), decodeString('\0', 8, 0).intern(), ex);
            return null;
        }
        int n2 = opaqueCounter + 7;
        opaqueMirror = n2 % 128;
        if (n2 % 2 != 0) {
            final int length = ((Object[]) null).length;
        }

        return s;
    }

    @Override
    public final String getSessionIv() {
        Field field = null;
        int n = opaqueMirror + 47;
        opaqueCounter = n % 128;
        // Parity picks one of two definitions for a String field of VungleApiClient. The odd
        // branch passes 8 (static) to include and 16 (final) to exclude.
        if (n % 2 == 0) {
            FieldDefinition definition = IntegrationUtils.createFieldDefBuilder().setTypeToFind(String.class).addModifiersToInclude(51).addModifiersToExclude(85).build();
            try {
                field = IntegrationUtils.getField(VungleApiClient.class, definition);
            } catch (Exception ignored) {
                return null;
            }
        } else {
            FieldDefinition definition = IntegrationUtils.createFieldDefBuilder().setTypeToFind(String.class).addModifiersToInclude(8).addModifiersToExclude(16).build();
            try {
                field = IntegrationUtils.getField(VungleApiClient.class, definition);
            } catch (Exception ignored) {
                return null;
            }
        }
        try {
            // field.get(null) succeeds only for a static field. Any other case throws, and the
            // method returns null without reporting.
            return (String) field.get(null);
        } catch (Exception ignored) {}
        return null;
    }

    @Override
    public final JSONObject buildWebExtras(WebView webView) {
        int n = opaqueMirror + 109;
        opaqueCounter = n % 128;
        if (n % 2 == 0) {
            final int length = ((Object[]) null).length;
        }
        // No web extras are produced.
        return null;
    }

    private static Advertisement getAdvertisement(final AdvertisementPresenter presenter) {
        int n = opaqueCounter + 95;
        opaqueMirror = n % 128;
        // A null presenter returns early, with no reflection and no error report.
        if (presenter == null) {
            return null;
        }
        int n2 = opaqueMirror + 117;
        opaqueCounter = n2 % 128;
        Advertisement advertisement;
        try {
            // The field is looked up on the presenter's runtime class, not on the declared type.
            advertisement = (Advertisement) IntegrationUtils.getField(presenter.getClass(), IntegrationUtils.createFieldDefBuilder().setTypeToFind(Advertisement.class).build()).get(presenter);
        }
        catch (Exception ex) {
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 24, 8).intern(), decodeString('\0', 27, 249).intern(), decodeString('\0', 8, 0).intern(), ex);
            return null;
        }
        int n3 = opaqueCounter + 17;
        opaqueMirror = n3 % 128;
        return advertisement;
    }

    private static Advertising.AdType getAdType(final AdvertisementPresenter presenter) {
        // The method returns REWARDED_VIDEO only for an incentivized placement. A null presenter,
        // a null placement, a non-incentivized placement or a reported reflection failure all fall
        // through to VIDEO.
        if (presenter != null) {
            int n = opaqueMirror + 99;
            opaqueCounter = n % 128;
            try {
                final Placement placement = (Placement) IntegrationUtils.getField(presenter.getClass(), IntegrationUtils.createFieldDefBuilder().setTypeToFind(Placement.class).build()).get(presenter);
                if (placement != null) {
                    int n2 = opaqueCounter + 77;
                    opaqueMirror = n2 % 128;
                    if (placement.isIncentivized()) {
                        return Advertising.AdType.REWARDED_VIDEO;
                    }
                }
            }
            catch (Exception ex) {
                IntegrationUtils.sendErrorForIntegration(decodeString('\0', 24, 8).intern(), decodeString('\u798e', 20, 138).intern(), decodeString('\0', 8, 0).intern(), ex);
            }
        }
        final Advertising.AdType adType = Advertising.AdType.VIDEO;
        int n3 = opaqueMirror + 111;
        opaqueCounter = n3 % 128;
        return adType;
    }

    private static AdvertisementPresenter getPresenter(final Activity activity) {
        int n = opaqueMirror + 63;
        opaqueCounter = n % 128;
        AdvertisementPresenter advertisementPresenter;
        try {
            // The field declared on VungleActivity is read from the given activity. If the
            // activity is not a VungleActivity, Field.get throws, the error is reported, and null
            // is returned.
            advertisementPresenter = (AdvertisementPresenter) IntegrationUtils.getField(VungleActivity.class, IntegrationUtils.createFieldDefBuilder().setTypeToFind(AdvertisementPresenter.class).build()).get(activity);
        }
        catch (Exception ex) {
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 24, 8).intern(), decodeString('\u4904', 36, 102).intern(), decodeString('\0', 8, 0).intern(), ex);
            return null;
        }
        int n2 = opaqueCounter + 67;
        opaqueMirror = n2 % 128;
        return advertisementPresenter;
    }

    private static JSONObject buildAdvertiserJson(final AdvertisementPresenter advertisementPresenter) {
        final Advertisement advertisement = getAdvertisement(advertisementPresenter);
        // A missing advertisement gives null rather than an empty object.
        if (advertisement == null) {
            return null;
        }
        int n = opaqueCounter + 99;
        opaqueMirror = n % 128;
        final JSONObject jsonObject = buildAdJson(advertisement);
        final String adMarketId = advertisement.getAdMarketId();
        // The advertiser id and its PACKAGE_NAME type are added only for a non-empty market id. A
        // JSONException silently leaves them out.
        if (!TextUtils.isEmpty(adMarketId)) {
            int n2 = opaqueMirror + 81;
            opaqueCounter = n2 % 128;
            try {
                if (n2 % 2 != 0) {
                    jsonObject.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, adMarketId);
                    jsonObject.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                }
                else {
                    jsonObject.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID, adMarketId);
                    jsonObject.put(LocalEventConsts.EVENT_KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
                    final int length = ((Object[]) null).length;
                }
            }
            catch (JSONException ex) {}
        }
        return jsonObject;
    }

    private static JSONObject buildAdJson(final Advertisement advertisement) {
        // The result is never null and stays empty when the map cannot be read.
        final JSONObject jsonObject = new JSONObject();
        Map map;
        try {
            // Reads the Map-typed field of Advertisement from this instance.
            map = (Map) IntegrationUtils.getField(Advertisement.class, IntegrationUtils.createFieldDefBuilder().setTypeToFind(Map.class).build()).get(advertisement);
            if (map == null) {
                return jsonObject;
            }
        }
        catch (Exception ex) {
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 24, 8).intern(), decodeString('\0', 40, 209).intern(), decodeString('\0', 8, 0).intern(), ex);
            return jsonObject;
        }
        int n = opaqueMirror + 17;
        opaqueCounter = n % 128;
        try {
            // Three entries are copied from the map under decoded keys. On Android, put with a
            // null value removes the key, so missing map entries are simply absent.
            jsonObject.put(LocalEventConsts.EVENT_KEY_DESTINATION_URL, map.get(decodeString('\0', 14, 158).intern()));
            jsonObject.put(decodeString('\0', 7, 172).intern(), map.get(decodeString('\0', 8, 179).intern()));
            jsonObject.put(decodeString('\u79c0', 7, 187).intern(), map.get(decodeString('\0', 15, 194).intern()));
        }
        catch (JSONException ex) {
            // Entries put before the failure are kept.
            return jsonObject;
        }
        catch (Exception ex) {
            // Other failures are reported, and the entries put so far are still returned.
            IntegrationUtils.sendErrorForIntegration(decodeString('\0', 24, 8).intern(), decodeString('\0', 40, 209).intern(), decodeString('\0', 8, 0).intern(), ex);
            return jsonObject;
        }
        int n2 = opaqueMirror + 5;
        opaqueCounter = n2 % 128;
        return jsonObject;
    }

    // Decodes an obfuscated string from the embedded character table
    private static String decodeString(final char mask, final int length, final int offset) {
        int n = opaqueCounter + 119;
        opaqueMirror = n % 128;
        char[] array;
        int index;
        // An odd n starts at index 1, which leaves array[0] as '\0'.
        if (n % 2 == 0) {
            array = new char[length];
            index = 0;
        }
        else {
            array = new char[length];
            index = 1;
        }
        while (index < length) {
            // opaqueMirror does not change inside the loop, so n2 and the chosen branch are the
            // same on every iteration.
            int n2 = opaqueMirror + 73;
            opaqueCounter = n2 % 128;
            if (n2 % 2 != 0) {
                // The XOR is done in long, and the cast keeps only the low 16 bits.
                array[index] = (char) (encodedChars[offset + index] ^ index * decodeKey ^ mask);
                index++;
                continue;
            }
            array[index] = (char) (encodedChars[offset - index] - (index | decodeKey) | mask);
            // This branch reads backwards from offset and advances 27 positions at a time, so
            // skipped slots stay '\0'.
            index += 27;
        }
        return new String(array);
    }
}
