/*
 * Treats a reflected field as ad JSON when it is declared as JSONObject, its value is not null,
 * and it holds a non-empty string under a key rebuilt by decodeRotated. findChildJson uses this
 * checker to pick the ad's child JSON.
 */
package com.dralatec.traceback.integrations.admob;

import android.text.TextUtils;

import com.dralatec.traceback.IntegrationUtils;

import org.json.JSONObject;

class JsonFieldChecker implements IntegrationUtils.ObjectFieldChecker {

    private AdMobNativeIntegration owner;

    JsonFieldChecker(AdMobNativeIntegration owner) {
        this.owner = owner;
    }

    @Override
    public boolean check(IntegrationUtils.ObjectField objectField) {
        return objectField.getField().getType().equals(JSONObject.class) && objectField.getValue() != null && !TextUtils.isEmpty(((JSONObject) objectField.getValue()).optString(decodeRotated(3, "", 4, false, 129).intern()));
    }

    private static int mask = 17;

    /**
     * Shifts every char by rotKey minus mask; here that is 129 minus 17, a net 112. It then moves
     * the first m chars after the rest and optionally reverses the result. With len 4 and m 3, off
     * is 1, so abcd becomes dabc.
     */
    private static String decodeRotated(int m, String val, int len, boolean rev, int rotKey) {
        char[] chars = val != null ? val.toCharArray() : null;
        char[] newChars = new char[len];
        for (int i = 0; i < len; i++) {
            newChars[i] = (char) (chars[i] + rotKey);
            newChars[i] -= mask;
        }
        if (m > 0) {
            // Rotate the decoded characters by m positions
            char[] temp = new char[len];
            System.arraycopy(newChars, 0, temp, 0, len);
            int off = len - m;
            System.arraycopy(temp, 0, newChars, off, m);
            System.arraycopy(temp, m, newChars, 0, off);
        }
        if (rev) {
            char[] rv0 = new char[len];
            for (int k = 0; k < len; k++) {
                rv0[k] = newChars[len - k - 1];
            }
            newChars = rv0;
        }
        return new String(newChars);
    }
}
