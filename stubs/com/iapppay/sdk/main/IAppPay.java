/*
 * Stand-in for the billing service (com.iapppay): called members only. No payment can be made
 * here, so every startPay answers unpaid through the callback, on the main thread.
 */
package com.iapppay.sdk.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    /** Result code of a payment that was not made. */
    public static final int PAY_FAIL = 1;

    private static String appId;

    public static void init(Context context, int orientation, String appid) {
        appId = appid;
    }

    public static void init(Context context, int orientation, String appid, String acid) {
        init(context, orientation, appid);
    }

    public static void startPay(Context context, final String transdata, final IPayResultCallback callback) {
        final String info = appId == null ? "not initialised" : "unpaid";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(PAY_FAIL, null, info);
            }
        });
    }
}
