/*
 * Tests that run the SDK's sign-in, order, product, gift, ad-settings and upload paths against a
 * local HTTP server, whose address startServer() gives as ASC_SERVER_URL. Each test calls initSdk
 * with alternating SDK parameter names and values, then makes a call on an ASCUser, ASCPay or
 * ASCAd singleton. It then waits, either with await(text) for a result beginning with that text or
 * with awaitThat for a condition. Results pile up, so a test clears them before it waits on a
 * second result with the same start. Some tests change a parameter through getSDKParams().put in
 * the middle, so the next request fails the server's sign or app check.
 */
package com.sollaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollaza.sdk.platform.ASCPlatform;
import com.sollaza.sdk.plugin.ASCAd;
import com.sollaza.sdk.plugin.ASCPay;
import com.sollaza.sdk.plugin.ASCUser;
import com.sollaza.sdk.utils.StoreUtils;
import com.sollaza.sdk.verify.ASCProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The jobs that go through the SDK's server, against the stand-in in stubs/. */
public class ServerJobsTest extends SdkTestBase {

    /**
     * A new order for product 1 for each pay; pay writes the server's order ID back into these
     * params, which the tests then read with getOrderID.
     */
    private static PayParams product() {
        PayParams params = new PayParams();
        params.setProductId("1");
        params.setProductName("60 gold");
        params.setPrice(6);
        params.setRoleId("r1");
        return params;
    }

    /**
     * Role data for r1 with the given type; the tests send type 3 to make the SDK retry its stored
     * order and type 2 to upload role data.
     */
    private static UserExtraData role(int dataType) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setRoleID("r1");
        return data;
    }

    @Test
    public void guestLoginKeepsTheTokenThenAdSettingsAndProductsFollow() throws Exception {
        // The server numbers users from 1 in the order they first sign in, so the first login gets
        // user 1 and the result "4 1".
        initSdk("PLUGIN_1", null, "ASC_SERVER_URL", startServer());
        ASCUser.getInstance().login();
        assertEquals("4 1", await("4 "));
        assertEquals(1, ASCSDK.getInstance().getUToken().getUserID());
        await("adsType "); // asked after auth, though the gift plugin asked at init
        assertTrue(ASCSDK.getInstance().getAdInfoMsg("ad_video"));

        ASCUser.getInstance().queryProducts();
        // The list is the app's products from the server's data, passed on as JSON.
        String products = await("products ");
        assertTrue(products, products.contains("\"productID\":\"3\",\"productName\":\"680 gold\""));
    }

    @Test
    public void loginFailsOnABadSignOrAnUnknownApp() throws Exception {
        // Key 0000 makes the SDK's MD5 sign differ from the server's, so auth answers "bad sign".
        initSdk("PLUGIN_1", null, "ASC_SERVER_URL", startServer(), "ASC_APP_KEY", "0000");
        ASCUser.getInstance().login();
        await("5 login failed");
        // Cleared so that the second await cannot match the first failure.
        results.clear();
        ASCSDK.getInstance().getSDKParams().put("ASC_APP_KEY", "8f43d33806b9741aa70ad8392ff9c04b");
        // The server looks up app 99 before it checks any sign and does not know it, so this login
        // fails too.
        ASCSDK.getInstance().getSDKParams().put("ASC_APP_ID", "99");
        ASCUser.getInstance().login();
        await("5 login failed");
        assertNull(ASCSDK.getInstance().getUToken());
    }

    @Test
    public void singleGamePayStoresTheServerOrderAndSupplementsItOncePaid() throws Exception {
        initSdk("ASC_SINGLE_GAME", "true", "ASC_GET_ORDER", "true", "ASC_SERVER_URL", startServer());
        PayParams params = product();
        ASCPay.getInstance().pay(params);
        await("11 pay failed"); // AB pay answers unpaid
        String orderID = params.getOrderID();
        assertTrue(StoreUtils.getString(activity, "ascpaystorekey").contains("\"orderId\":\"" + orderID + "\""));
        // The server answers FAIL while the order is unpaid, so completePay gives false.
        assertFalse(ASCProxy.completePay(params));

        results.clear();
        ASCUser.getInstance().submitExtraData(role(3));
        // No result is awaited here, so the looper runs for a while to let the supplement request
        // (answered 402 unpaid) come back.
        runLooper(1000);
        assertTrue(results.toString(), results.isEmpty()); // unpaid: nothing for the game

        markPaid(orderID);
        assertTrue(ASCProxy.completePay(params));
        ASCUser.getInstance().submitExtraData(role(3));
        // Once the order is paid, the supplement brings its order ID to the game as result 50.
        assertEquals("50 " + orderID, await("50 "));

        ASCSDK.getInstance().getSDKParams().put("ASC_CHANNEL", "2"); // the order was made on channel 1
        ASCUser.getInstance().submitExtraData(role(3));
        assertEquals("52 " + orderID, await("52 "));
        ASCSDK.getInstance().getSDKParams().put("ASC_APP_KEY", "0000");
        assertFalse(ASCProxy.completePay(params)); // bad sign
    }

    @Test
    public void ordersNeedASignedInUserAndTheAppKey() throws Exception {
        // The app is not a single game, so the order names no app ID. The server then finds the
        // app by the user, and user 0 matches none, so the SDK only shows its failure toast.
        initSdk("PLUGIN_1", null, "ASC_GET_ORDER", "true", "ASC_SERVER_URL", startServer());
        PayParams params = product();
        ASCPay.getInstance().pay(params);
        awaitThat(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取订单号失败", ShadowToast.getTextOfLatestToast());
        assertNull(params.getOrderID());

        ASCUser.getInstance().login();
        await("4 1");
        ASCPay.getInstance().pay(params);
        await("11 pay failed"); // the server knew the app by its user
        // After login the order carries user 1, whose app the server knows.
        assertTrue(params.getOrderID().length() > 0);

        // Reset so that the next check sees only the toast from the following pay.
        ShadowToast.reset();
        PayParams other = product();
        // A wrong key breaks the order sign, so no order ID is set on the new params.
        ASCSDK.getInstance().getSDKParams().put("ASC_APP_KEY", "0000");
        ASCPay.getInstance().pay(other);
        awaitThat(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取订单号失败", ShadowToast.getTextOfLatestToast());
        assertNull(other.getOrderID());
    }

    @Test
    public void giftCodeIsGivenOnce() throws Exception {
        initSdk("ASC_SINGLE_GAME", "true", "ASC_SERVER_URL", startServer());
        ASCUser.getInstance().exchangeGift("WELCOME1");
        assertEquals("gift {\"propNumber\":100,\"propType\":\"Golds\",\"msg\":\"gift received\"}", await("gift "));
        assertEquals("gift received", ShadowToast.getTextOfLatestToast());
        results.clear();
        ASCUser.getInstance().exchangeGift("WELCOME1");
        // The server answers 410 for the used code, but the game gets propNumber 0 with the SDK's
        // own message, not the server's text.
        assertEquals("gift {\"propNumber\":0,\"msg\":\"验证失败,请检查网络!\"}", await("gift "));
    }

    @Test
    public void adSettingsFromTheServerAreAppliedAndVideoAdsReward() throws Exception {
        initSdk("ASC_SINGLE_GAME", "true", "ASC_USE_ANALYTICS", "true", "ASC_SERVER_URL", startServer());
        assertEquals("adsType {\"ad_banner_pos\":\"bottom\",\"ad_inters_pos\":\"center\",\"ad_splash_pos\":\"\","
                + "\"ad_video_pos\":\"reward\"}", await("adsType "));
        awaitThat(() -> ASCAd.getInstance().getAdOutExtFlag().length() > 0); // adOutside: the last section
        ASCAd ad = ASCAd.getInstance();
        assertTrue(ad.getBannerFlag());
        assertTrue(ASCPlatform.getInstance().isRate);
        // Start level, interval number, video number and interval time, in that order, as the
        // server's ad settings give them.
        assertEquals(Arrays.asList(3, 2, 5, 1), Arrays.asList(ad.getAd_startLevel(), ad.getAd_intervalNumber(),
                ad.getAd_videoNumber(), ad.getAd_intervalTime()));
        assertEquals("video_reward_2", ASCSDK.getInstance().getSDKParams().getString("UPLTV_AD_VIDEO"));
        assertEquals("0,0,0,0", ad.getAdOutExtFlag());

        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        assertEquals("36 1", await("36 "));
        // Uploads happen on other threads, so the test waits for all three before it reads their
        // states.
        awaitThat(() -> server.getUploads().size() == 3);
        List<Integer> states = new ArrayList<>();
        for (JSONObject upload : server.getUploads()) {
            states.add(upload.getInt("adState"));
        }
        Collections.sort(states); // each goes up on its own thread
        assertEquals(Arrays.asList(1, 1, 2), states); // loaded at init, rewarded, loaded again
    }

    @Test
    public void adSettingsOfAnUnknownAppChangeNothing() throws Exception {
        // App 99 is unknown, so the ad-settings request gets state 0. The test waits a while for
        // it, and the ad flags keep their defaults.
        initSdk("ASC_SINGLE_GAME", "true", "ASC_APP_ID", "99", "ASC_SERVER_URL", startServer());
        runLooper(1000);
        assertFalse(ASCSDK.getInstance().getAdInfoMsg("ad_video"));
        assertFalse(ASCAd.getInstance().getVideoFlag());
        assertEquals("", ASCAd.getInstance().getAdOutExtFlag());
    }

    @Test
    public void roleDataIsUploadedWithAnalyticsOn() throws Exception {
        initSdk("ASC_SINGLE_GAME", "true", "ASC_USE_ANALYTICS", "true", "PLUGIN_9", null, "ASC_SERVER_URL", startServer());
        ASCUser.getInstance().setUserInfo("u1", "Ann", "vip");
        ASCUser.getInstance().submitExtraData(role(2));
        awaitThat(() -> !server.getUploads().isEmpty());
        JSONObject upload = server.getUploads().get(0);
        // roleID comes from role(), uid from setUserInfo, and appID from the SDK's parameters.
        assertEquals("r1 u1 1", upload.getString("roleID") + " " + upload.getString("uid") + " " + upload.getString("appID"));
    }
}
