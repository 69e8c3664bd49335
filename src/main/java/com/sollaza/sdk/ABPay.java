/*
 * Pay plugin that starts ABSDK with the shared SDK settings as soon as it is built and hands each
 * pay call straight to it; "pay" is its only supported method.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.sdk.utils.Arrays;

/**
 * Pay plugin over ABSDK, beside ABUser.
 */
public class ABPay implements IPay {

    private String[] supportedMethods = {"pay"};

    public ABPay(Activity activity) {
        ABSDK.getInstance().initSDK(ASCSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams pParams) {
        ABSDK.getInstance().pay(pParams);
    }
}
