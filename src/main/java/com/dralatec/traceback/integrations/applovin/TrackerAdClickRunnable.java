package com.dralatec.traceback.integrations.applovin;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.SafeRunnable;
import com.upsight.mediation.al.sdk.AppLovinAd;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackerAdClickRunnable extends SafeRunnable {
    /**
     * Key input for BlowfishCipher; decrypt clones it on every call, so whatever transform does
     * to its key array stays within one call.
     */
    private static int[] decryptKey = {-1872443416, 629518455, 544674056, -439219779, 1317694436, -847367530, 1171494682,
            951497908, 2063412127, 10119127, 1941302450, -2040581494, 350309740, 1019286523, 366441334, -1312675130,
            -207765882, -2100851356};
    private AppLovinAdTracker.ClickListenerWrapper wrapper;
    private AppLovinAd ad;

    TrackerAdClickRunnable(AppLovinAdTracker.ClickListenerWrapper wrapper, AppLovinAd ad) {
        super();
        this.wrapper = wrapper;
        this.ad = ad;
    }

    // Decodes an encoded string, two chars per int, four chars per block.
    private static String decrypt(final int[] encoded, final int length) {
        final char[] block = new char[4];
        // Each int yields two chars, so 4 ints give 8 chars, and length 6 keeps the first 6.
        final char[] result = new char[encoded.length << 1];
        final int[] key = decryptKey.clone();
        for (int index = 0; index < encoded.length; index += 2) {
            // The high 16 bits come first and the low 16 bits second; the char cast keeps only 16
            // bits, so sign extension from >> has no effect.
            block[0] = (char)(encoded[index] >> 16);
            block[1] = (char)encoded[index];
            block[2] = (char)(encoded[index + 1] >> 16);
            block[3] = (char)encoded[index + 1];
            BlowfishCipher.cryptBlock(block, key, false);
            final int offset = index << 1;
            result[offset] = block[0];
            result[offset + 1] = block[1];
            result[offset + 2] = block[2];
            result[offset + 3] = block[3];
        }
        return new String(result, 0, length);
    }

    @Override
    public final void safeRun() {
        // Rewarded video ads, and any click the owner has handled (clickHandled), post no click
        // event.
        if (AppLovinAdTracker.getAdType(this.ad) != Advertising.AdType.REWARDED_VIDEO && !this.wrapper.owner.clickHandled) {
            JSONObject localEventJson = this.wrapper.owner.fillAdData(this.ad, new JSONObject());
            try {
                // A JSONException is swallowed so the click event is still posted without this
                // entry.
                localEventJson.put(decrypt(new int[]{-2059034996, -787854914, 953234916, 1507681374}, 6).intern(), true);
            } catch (JSONException e) {
            }
            // The owner's extraData is merged only when it is not null.
            if (this.wrapper.owner.extraData != null) {
                IntegrationUtils.copyJSONEntries(localEventJson, this.wrapper.owner.extraData);
            }
            LocalEventManager.post(LocalEventConsts.EVENT_AD_CLICKED, localEventJson);
        }
    }
}
