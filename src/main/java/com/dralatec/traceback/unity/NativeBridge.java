/*
 * Turns string calls from Unity into Java calls. Tag strings are parsed from JSON array text into
 * lists before going to the core DralatecTraceback singleton. initNative and invokeNativeWithArg
 * read a class name from a JSON request and call a static method on that class by reflection,
 * passing the request's nested JSON object. sendEvent hands a named payload to LocalEventManager.
 * Every JSON key and log text is built at run time by decodeString from sEncodedTable. Exceptions
 * are caught and logged rather than passed back to Unity.
 */
package com.dralatec.traceback.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LogUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeBridge {

    /**
     * Returns an empty list for null or empty text. If a JSONException occurs partway through, the
     * tags read before it stay in the returned list.
     */
    private static ArrayList parseTagList(String json) {
        ArrayList tags = new ArrayList();
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);

                for(int i = 0; i < array.length(); ++i) {
                    tags.add(array.getString(i));
                }
            } catch (JSONException e) {
                LogUtils.LogError(decodeString((byte)17, 9, (short)51), decodeString((byte)11, 204, (short)37) + e.getLocalizedMessage());
            }
        }

        return tags;
    }

    public static void initialize2(Activity activity, String key, String code, boolean async) {
        // The fully qualified name is required because this package has its own DralatecTraceback
        // class, and the simple name would resolve to it.
        com.dralatec.traceback.DralatecTraceback.getInstance().initialize(activity, key, code, async);
    }

    public static void initializeWithAutoUserId2(Activity activity, String key, boolean async) {
        com.dralatec.traceback.DralatecTraceback.getInstance().initializeWithAutoUserId(activity, key, async);
    }

    public static void addTags2(String json) {
        com.dralatec.traceback.DralatecTraceback.getInstance().addTags(parseTagList(json));
    }

    public static void onInAppPurchaseCompleted2(String orderId, double amount, String currency) {
        com.dralatec.traceback.DralatecTraceback.getInstance().onInAppPurchaseCompleted(orderId, amount, currency);
    }

    public static void setUserConsent2(boolean agreed) {
        com.dralatec.traceback.DralatecTraceback.getInstance().setUserConsent(agreed);
    }

    public static void removeTags2(String json) {
        com.dralatec.traceback.DralatecTraceback.getInstance().removeTags(parseTagList(json));
    }

    /**
     * Passing null selects the lookup for a method with a single JSONObject parameter.
     */
    public static String invokeNative(String json) {
        return invokeNativeWithArg(json, null);
    }

    public static void initNative(String json) {
        try {
            JSONObject request = new JSONObject(json);
            // A missing key throws JSONException, which the outer catch logs; an empty class name
            // returns quietly with nothing logged.
            if (TextUtils.isEmpty(request.getString(decodeString((byte) (sSeedB & 0x7f), 181, (short)65)))) {
                return;
            }

            LogUtils.LogDebug(decodeString((byte)17, 9, (short)51), decodeString((byte)17, 140, (short)66) + request);

            Class targetClass = Class.forName(request.getString(decodeString((byte)(sSeedB & 0x7f), 181, (short)65)));

            try {
                // getDeclaredMethod finds only methods declared on that class, not inherited ones.
                // The method is invoked with a null receiver, so it must be static.
                Method method = targetClass.getDeclaredMethod(decodeString((byte)29, 274, (short)73), new Class[] {JSONObject.class});
                Object[] args = new Object[] {request.getJSONObject(decodeString((byte)33, 38, (short)80))};
                method.invoke((Object)null, args);
            } catch (NoSuchMethodException missing) {
                Method method = targetClass.getDeclaredMethod(decodeString((byte)29, 274, (short)73), new Class[] {Activity.class, JSONObject.class});
                Object[] args = new Object[] {UnityPlayer.currentActivity, request.getJSONObject(decodeString((byte)33, 38, (short)80))};
                method.invoke((Object)null, args);
            }
        } catch (Exception e) {
            LogUtils.LogError(decodeString((byte)17, 9, (short)51), decodeString((byte)6, 43, (short)37) + e.getMessage());
        }

    }

    public static String invokeNativeWithArg(String json, Object arg) {
        try {
            JSONObject request = new JSONObject(json);
            LogUtils.LogDebug(decodeString((byte)17, 9, (short)51), decodeString((byte)18, 161, (short)66) + request + decodeString((byte)25, 231, (short)0) + arg);
            Class targetClass = Class.forName(request.getString(decodeString((byte)30, 30, (short)67)));

            // A non-null arg selects a method declared as (JSONObject, Object); the second
            // parameter must be declared exactly as Object for the lookup to match.
            if(arg != null) {
                int ignored = (sSeedA + 61) % 2;
                Method method = targetClass.getDeclaredMethod(request.getString(decodeString((byte)29, 0, (short)77)), JSONObject.class, Object.class);
                Object[] args = new Object[] {request.getJSONObject(decodeString((byte)33, 38, (short)80)), arg};
                // The result is cast to String. A void method yields null, and any other return
                // type throws ClassCastException, which is caught below and also turns into null.
                return (String)method.invoke((Object)null, args);
            } else {
                Method method = targetClass.getDeclaredMethod(request.getString(decodeString((byte)29, 0, (short)77)), JSONObject.class);
                Object[] args = new Object[] {request.getJSONObject(decodeString((byte)33, 38, (short)80))};
                return (String)method.invoke((Object)null, args);
            }
        } catch (Exception e) {
            LogUtils.LogError(decodeString((byte)17, 9, (short)51), decodeString((byte)11, 113, (short)37) + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static void sendEvent(String json) {
        try {
            JSONObject event = new JSONObject(json);
            LogUtils.LogDebug(decodeString((byte)17, 9, (short)51), decodeString((byte)16, 252, (short)66) + event);
            // The event name and payload object are both read before posting, so if either key is
            // missing nothing is posted and the error is only logged.
            LocalEventManager.post(event.getString(decodeString((byte)30, 244, (short)69)), event.getJSONObject(decodeString((byte)30, 196, (short)69)));
        } catch (Exception e) {
            LogUtils.LogError(decodeString((byte)17, 9, (short)51), decodeString((byte)0, 75, (short)35) + e.getMessage());
        }

    }

    // Each next char is the previous one minus the table byte at the running offset, minus one.
    private static String decodeString(byte lengthKey, int offset, short seed) {
        // Precondition: lengthKey must be below 39. At 39 the array is empty and the first store
        // throws; above 39 the array size is negative.
        byte[] table = sEncodedTable;
        // For example, lengthKey 35 gives 4 characters, so only 3 table bytes are read.
        int length = 39 - lengthKey;
        // The first character comes from the seed alone and is written before any table byte is
        // consumed.
        int current = seed + 32;
        byte[] chars = new byte[length];
        // Reads start 4 bytes past offset, so a call uses table entries offset+4 through
        // offset+length+2.
        int position = offset + 4;
        int index = 0;
        while (true) {
            // The byte cast keeps only the low 8 bits, so current may run past 0..255 without
            // harm.
            chars[index] = (byte) current;
            if (++index == length) {
                // With a high byte of 0, each byte maps to a char from 0 to 255. intern lets
                // repeated calls share one String instance.
                return new String(chars, 0).intern();
            }
            byte step = table[position];
            int ignored = (sSeedA + 85) % 2;
            current = current - step - 1;
            position++;
        }
    }

    private static int sSeedA = 1;
    /**
     * Only its low seven bits are used, as the lengthKey for the class-name key in initNative; the
     * mask keeps the byte cast non-negative.
     */
    private static int sSeedB = 151;
    /**
     * Shared step table for decodeString; each call reads its own window, chosen by offset and
     * length.
     */
    private static final byte[] sEncodedTable = new byte[] {50, 90, 43, -16, 7, -16, 11, -8, 10, 21, -20, -13, 7, 3, -1, 1, 0, 10, 32, -54, -26, 4, -12, -6, 88, -53, -31, 16, -3, -3, 2, 0, -3, -9, -10, 10, -19, -1, 36, -20, -13, 7, 14, -18, 16, -13, -7, -46, -1, 2, -4, 81, -74, -6, 4, -12, 10, 7, -12, 2, -18, 16, -6, 6, 70, -68, -10, 10, -19, -1, 68, 13, -70, -14, -1, 2, -4, 55, 25, -45, -7, 8, 7, -11, 70, -78, 83, -84, 13, -10, 9, 67, -43, -10, 3, 0, 45, -71, -13, 2, 1, 76, -67, -17, 8, 4, -4, 1, 54, 13, -70, -14, -1, 2, -4, 55, 25, -46, -1, 2, -4, 81, -83, -4, 6, -1, 4, -6, 6, 70, -68, -10, 10, -19, -1, 68, 13, -70, -14, -1, 2, -4, 55, 25, -17, 8, 4, -4, 1, 68, -72, -9, -6, 83, -74, -6, 4, -12, 83, -75, -10, 3, 0, 51, 25, -17, 8, 4, -4, 1, 68, -72, -9, -6, 83, -83, -4, 6, 77, -75, -10, 3, 0, 51, 25, -14, 9, -15, 2, 5, 4, 32, -42, 10, -19, -1, 36, -20, -13, 7, -18, 16, -10, -7, 47, -30, -20, 18, -46, -1, 2, -4, 81, -83, 12, -16, 1, 8, 3, -18, 12, -6, 6, 70, -85, 18, -7, -13, 82, -77, 2, -11, -2, 57, 25, -88, 13, -12, 11, 71, -80, 12, -9, 4, 1, -18, 57, 25, -18, 16, -10, -7, 37, -20, -13, 7, -17, 8, 4, -4, 1, 68, -72, -9, -6, 83, -70, -18, 16, -10, -7, 83, -75, -10, 3, 0, 51, 25, -6, 4, -12, 10, 7, -12, 2, -18, 20};
}
