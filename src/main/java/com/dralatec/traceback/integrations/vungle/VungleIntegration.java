package com.dralatec.traceback.integrations.vungle;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.vungle.publisher.FullScreenAdActivity;
import com.vungle.publisher.VunglePub;

import org.json.JSONObject;

/**
 * The adapter for Vungle's publisher SDK (VunglePub), beside VungleAdapter for the newer one: its
 * ads are videos in their own activity, with no advertiser data to read.
 */
final class VungleIntegration extends AbstractVungleAdapter {
    private static final String KEY = "VunglePub";

    @Override
    public void initialize(Context context) {
        reset();
        registerListeners(KEY);
    }

    /** Sets up the ad activity's listener (again, once the web-view script is known). */
    @Override
    protected void reset() {
        IntegrationUtils.setupActivityListener(createEventData(FullScreenAdActivity.class.getName(), KEY));
    }

    /** The SDK's user agent: its name and version. */
    @Override
    public String getSessionIv() {
        return VunglePub.VERSION;
    }

    @Override
    public String generateIv() {
        return null;
    }

    @Override
    public void prepareAd(Activity currentActivity) {
        adType = Advertising.AdType.VIDEO;
    }

    @Override
    public JSONObject buildWebExtras(WebView wv) {
        return null;
    }

    @Override
    public JSONObject buildActivityExtras(Activity activity) {
        return null;
    }
}
