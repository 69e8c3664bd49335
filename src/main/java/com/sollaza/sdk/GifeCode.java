/*
 * Gift-code plugin that starts GifeCodeSDK with the shared SDK settings as soon as it is built and
 * passes codeInput straight to it; "codeInput" is its only supported method.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.sdk.utils.Arrays;

/**
 * Gift code plugin over GifeCodeSDK's code-entry overlay.
 */
public class GifeCode implements IGiftCode {

    private String[] supportedMethods = {"codeInput"};

    public GifeCode(Activity activity) {
        GifeCodeSDK.getInstance().initSDK(ASCSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void codeInput() {
        GifeCodeSDK.getInstance().codeInput();
    }
}
