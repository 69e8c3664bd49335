/*
 * Checks how ASCSDK starts its plugins from the settings and passes results to the game. initSdk
 * applies the setting changes before init, where a null value drops a plugin, so each test chooses
 * which plugins run. Many results arrive through posts to the main looper, so tests run the looper
 * before reading the recorded list. The service values stored by GUtils are read on top of the
 * settings.
 */
package com.sollaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollaza.sdk.plugin.ASCAd;
import com.sollaza.sdk.plugin.ASCAdVideo;
import com.sollaza.sdk.plugin.ASCGiftCode;
import com.sollaza.sdk.plugin.ASCPay;
import com.sollaza.sdk.plugin.ASCUser;
import com.sollaza.sdk.utils.GUtils;
import com.up.ads.UPRewardVideoAd;

import java.util.Arrays;

import org.junit.Test;

public class ASCSDKTest extends SdkTestBase {

    @Test
    public void initWithShippedPluginsStartsEachAndAbReportsInit() throws Exception {
        initSdk();
        assertFalse(ASCUser.getInstance().isSupport("login")); // ABUser
        assertTrue(ASCPay.getInstance().isSupport("pay")); // ABPay
        assertTrue(ASCAdVideo.getInstance().isHave()); // AdUpV
        assertTrue(ASCGiftCode.getInstance().isSupport("codeInput")); // GifeCode
        assertTrue(results.isEmpty());
        // The AB plugins report init only after a delay, so nothing is recorded until the looper
        // has run for about 5 s.
        runLooper(5200);
        assertEquals(Arrays.asList("1 init success"), results);
    }

    @Test
    public void initWithoutPluginsUsesTheDefaults() throws Exception {
        // A class name that cannot be found counts like a dropped plugin, so the pay slot falls
        // back to the default as well.
        initSdk("PLUGIN_1", null, "PLUGIN_2", "com.sollaza.sdk.NoSuchPay", "PLUGIN_9", null, "PLUGIN_20", null);
        // The defaults report init at once, without running the looper; pay then fails with a
        // reason and showVideo answers code 36 with 0.
        assertEquals("1 init success", results.get(0));
        ASCPay.getInstance().pay(new PayParams());
        assertEquals("11 pay failed: no pay plugin", results.get(1));
        assertFalse(ASCAd.getInstance().getVideoFlag());
        ASCAd.getInstance().showVideo();
        assertEquals("36 0", results.get(2));
    }

    @Test
    public void adsOffLeaveNoAdPlugin() {
        // With ads switched off no ad plugin is made, so showVideo reports nothing and no ad
        // method is supported.
        initSdk("ASC_AD_OPEN_FLAG", "false", "PLUGIN_9", null);
        ASCAd.getInstance().showVideo();
        assertFalse(ASCAd.getInstance().isSupport("showVideo"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void userCallsReachThePlugin() {
        RecordingUser.calls.clear();
        initSdk("PLUGIN_1", "com.sollaza.sdk.RecordingUser");
        ASCUser user = ASCUser.getInstance();
        user.login();
        user.login("wechat");
        user.postGiftCode("ABCDEFGH");
        UserExtraData data = new UserExtraData();
        data.setDataType(2);
        user.submitExtraData(data);
        user.switchLogin();
        user.logout();
        assertEquals(Arrays.asList("login", "loginCustom wechat", "postGiftCode ABCDEFGH", "submitExtraData 2",
                "switchLogin", "logout"), RecordingUser.calls);
        // Once a listed user plugin replaces the default, the SDK reports no init of its own.
        assertTrue(results.isEmpty()); // a listed plugin reports its own init
    }

    @Test
    public void guestLoginFailsWhenTheServerIsDown() throws Exception {
        initSdk("PLUGIN_1", null, "ASC_SERVER_URL", "http://127.0.0.1:1");
        results.clear();
        ASCUser.getInstance().login();
        runLooper(1500);
        // A guest login that cannot reach the server reports code 5 and leaves no token stored.
        assertEquals(Arrays.asList("5 login failed"), results);
        assertNull(ASCSDK.getInstance().getUToken());
    }

    @Test
    public void resultsReachTheGameOnTheUiThread() throws Exception {
        initSdk();
        // onResult from a worker thread is posted to the main looper, so the game hears it only
        // once the looper runs.
        Thread worker = new Thread(() -> ASCSDK.getInstance().onResult(36, "1"));
        worker.start();
        worker.join();
        assertTrue(results.isEmpty());
        runLooper(100);
        assertEquals(Arrays.asList("36 1"), results);
    }

    @Test
    public void adSwitchesAreOffUntilSet() {
        initSdk();
        // Unset switches read as false; after the JSON is set, only keys set to true read as true.
        assertFalse(ASCSDK.getInstance().getAdInfoMsg("ad_video"));
        ASCSDK.getInstance().setAdsConfigInfo("{\"ad_video\":true,\"ad_banner\":false}");
        assertTrue(ASCSDK.getInstance().getAdInfoMsg("ad_video"));
        assertFalse(ASCSDK.getInstance().getAdInfoMsg("ad_banner"));
        assertFalse(ASCSDK.getInstance().getAdInfoMsg("ad_inters"));
    }

    @Test
    public void destroyReachesTheActivityCallbacks() {
        initSdk();
        UPRewardVideoAd video = UPRewardVideoAd.getInstance(activity);
        assertTrue(video.isReady()); // AdUpV loads at init
        // onDestroy is passed on to the video plugin, which then reports no ad ready.
        ASCSDK.getInstance().onDestroy();
        assertFalse(video.isReady());
    }

    @Test
    public void serviceValuesOverrideTheSettings() {
        initSdk();
        SDKParams params = ASCSDK.getInstance().getSDKParams();
        assertEquals("video_reward_1", params.getString("UPLTV_AD_VIDEO"));
        assertTrue(ASCSDK.getInstance().isAdOpenFlag());
        // A service value for AD_VIDEO replaces the UPLTV_AD_VIDEO setting, and OPEN_FLAG "0"
        // turns ads off.
        GUtils.setAdsIdForService(activity, "AD_VIDEO", "server_video");
        GUtils.setAdsIdForService(activity, "OPEN_FLAG", "0");
        assertEquals("server_video", params.getString("UPLTV_AD_VIDEO"));
        assertFalse(ASCSDK.getInstance().isAdOpenFlag());
        GUtils.setAdsIdForService(activity, "OPEN_FLAG", "1");
        params.put("ASC_AD_OPEN_FLAG", "false");
        // The service's "1" wins over the setting false; missing keys give null from getBoolean
        // and getInt, not false or zero.
        assertTrue(ASCSDK.getInstance().isAdOpenFlag());
        assertNull(params.getBoolean("NO_SUCH_FLAG"));
        assertNull(params.getInt("NO_SUCH_NUMBER"));
    }
}
