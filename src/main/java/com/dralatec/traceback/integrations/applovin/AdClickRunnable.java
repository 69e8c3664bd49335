package com.dralatec.traceback.integrations.applovin;

import com.applovin.sdk.AppLovinAd;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONException;
import org.json.JSONObject;

final class AdClickRunnable extends SafeRunnable {
    /**
     * Key input for BlowfishCipher; decrypt clones it on every call, so whatever transform does
     * to its key array stays within one call.
     */
    private static int[] decryptKey = {1890110218, 1930552696, -4406223, -1871672070, -615935071, 1093103310, 426911912,
            951709887, -55712230, -1805998905, 1017403136, 1976417680, 1081892754, -2061797384, 1943124445, -915155222,
            1266642466, -132588295};
    private AppLovinIntegration.ClickListenerWrapper wrapper;
    private AppLovinAd ad;

    AdClickRunnable(AppLovinIntegration.ClickListenerWrapper wrapper, AppLovinAd ad) {
        super();
        this.wrapper = wrapper;
        this.ad = ad;
    }

    // Decodes an encoded string, two chars per int, four chars per block.
    private static String decrypt(final int[] encoded, final int length) {
        final char[] block = new char[4];
        // Each int yields two chars, so 4 ints give 8 chars, and length 7 keeps the first 7.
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
        if (AppLovinIntegration.getAdType(this.ad) != Advertising.AdType.REWARDED_VIDEO && !this.wrapper.owner.clickHandled) {
            JSONObject localEventJson = this.wrapper.owner.fillAdData(this.ad, new JSONObject());
            try {
                // A JSONException is swallowed, so the click is still posted without a click
                // source.
                localEventJson.put(LocalEventConsts.EVENT_KEY_CLICK_SOURCE,
                        decrypt(new int[]{-1724978565, -1339344430, -1402951662, -240173133}, 7).intern());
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
