/*
 * Static entry points for Unity, each forwarding its arguments unchanged to the matching
 * NativeBridge method. NativeBridge does the JSON parsing, the reflective calls and the calls into
 * the core SDK singleton, so a signature changed here must match the one there.
 */
package com.dralatec.traceback.unity;

import android.app.Activity;

public class DralatecTraceback {
    public static void initNative(String input) {
        NativeBridge.initNative(input);
    }

    public static String runNative(String input) {
        return NativeBridge.invokeNative(input);
    }

    /**
     * The extra target makes NativeBridge look up a static method taking (JSONObject, Object)
     * rather than (JSONObject) alone.
     */
    public static String runNative(String input, Object target) {
        return NativeBridge.invokeNativeWithArg(input, target);
    }

    public static void sendEvent(String input) {
        NativeBridge.sendEvent(input);
    }

    public static void initialize(Activity activity, String key, String code, boolean async) {
        NativeBridge.initialize2(activity, key, code, async);
    }

    public static void initializeWithAutoUserId(Activity activity, String key, boolean async) {
        NativeBridge.initializeWithAutoUserId2(activity, key, async);
    }

    public static void onInAppPurchaseCompleted(String orderId, double amount, String currency) {
        NativeBridge.onInAppPurchaseCompleted2(orderId, amount, currency);
    }

    public static void setUserConsent(boolean agreed) {
        NativeBridge.setUserConsent2(agreed);
    }

    /**
     * The string is parsed by NativeBridge as a JSON array of strings; null or empty text adds an
     * empty list.
     */
    public static void addTags(String username) {
        NativeBridge.addTags2(username);
    }

    public static void removeTags(String encode) {
        NativeBridge.removeTags2(encode);
    }
}
