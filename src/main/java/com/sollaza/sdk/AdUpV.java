/*
 * Implements the IAdVideo video-ad interface by forwarding each call to the AdUpVSDK singleton,
 * which the constructor sets up with the shared SDKParams from ASCSDK.
 */
package com.sollaza.sdk;

import android.app.Activity;

import com.sollaza.sdk.utils.Arrays;

public class AdUpV implements IAdVideo {

    private String[] supportedMethods = {"showVideo", "getVideoFlag"};

    public AdUpV(Activity activity) {
        SDKParams sdkParams = ASCSDK.getInstance().getSDKParams();
        // Each new AdUpV calls initSDK again on the same singleton, repeating the whole SDK setup.
        AdUpVSDK.getInstance().initSDK(sdkParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void showVideo() {
        AdUpVSDK.getInstance().showVideo();
    }

    @Override
    public boolean getVideoFlag() {
        return AdUpVSDK.getInstance().getVideoFlag();
    }
}
