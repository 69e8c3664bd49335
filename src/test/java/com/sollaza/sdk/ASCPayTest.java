/*
 * Checks the AB pay plugin's product lookup and the stored-order list behind ASCPay. pay results
 * reach the game through the recording listener, and log checks read the ASCSDK tag. Orders are
 * stored through a reflective call to the private storeOrder; a check that cannot reach the server
 * must leave them in place, and removeOrder takes them out by order id.
 */
package com.sollaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollaza.sdk.plugin.ASCPay;
import com.sollaza.sdk.utils.StoreUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ASCPayTest extends SdkTestBase {

    /**
     * Every test product costs 6, so a logged price of 0.0 or 6.0 shows which source the plugin
     * took it from.
     */
    private static PayParams product(String id) {
        PayParams params = new PayParams();
        params.setProductId(id);
        params.setProductName("product " + id);
        params.setPrice(6);
        return params;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ASCSDK")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void abPayTakesTheWaresidOfTheProductAndAnswersUnpaid() throws Exception {
        initSdk();
        ASCPay.getInstance().pay(product("2"));
        runLooper(200);
        // With default settings product "2" maps to waresid 102 and the price is logged as 0.0;
        // the game then hears code 11, pay failed.
        assertTrue(logged("waresid:102;price:0.0"));
        assertEquals(Arrays.asList("11 pay failed"), results);
    }

    @Test
    public void abPayRules() throws Exception {
        // Setting AB_WARESID to 7 makes the plugin use 7 and the product's own price of 6.
        initSdk("AB_WARESID", "7");
        ASCPay.getInstance().pay(product("2"));
        assertTrue(logged("waresid:7;price:6.0"));
        ASCSDK.getInstance().getSDKParams().put("AB_WARESID", "0");
        // The plugin reads AB_WARESID only in initSDK, so it is run again after the value is set
        // to 0.
        ABSDK.getInstance().initSDK(ASCSDK.getInstance().getSDKParams());
        ASCPay.getInstance().pay(product("99"));
        assertTrue(logged("waresid is not exist. productID:99"));
        runLooper(200);
        assertEquals(Arrays.asList("11 pay failed", "11 pay failed"), results);
    }

    @Test
    public void storedOrdersAreKeptUntilRemoved() throws Exception {
        // Port 1 on the loopback address is expected to refuse connections, making every server
        // call fail.
        initSdk("ASC_SERVER_URL", "http://127.0.0.1:1", "ASC_SINGLE_GAME", "true");
        ASCPay pay = ASCPay.getInstance();
        PayParams first = product("1");
        first.setOrderID("o1");
        first.setExtension("ext1");
        PayParams second = product("2");
        second.setOrderID("o2");
        Class<?>[] types = {PayParams.class};
        call(pay, "storeOrder", types, first);
        // Storing the same order twice keeps both entries, giving three for two orders.
        call(pay, "storeOrder", types, first);
        call(pay, "storeOrder", types, second);
        assertEquals(3, new JSONArray(StoreUtils.getString(activity, "ascpaystorekey")).length());

        // The server can't be reached: every order stays, and the game hears nothing.
        results.clear();
        pay.checkFailedOrders();
        runLooper(1500);
        assertTrue(results.isEmpty());
        // A failed check must neither report to the game nor leave a dialog showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Removing o1 takes out both of its copies and returns one of them with its product id and
        // extension, leaving only o2; an empty id or one already removed gives null.
        PayParams removed = pay.removeOrder("o1");
        assertEquals("1", removed.getProductId());
        assertEquals("ext1", removed.getExtension());
        JSONArray left = new JSONArray(StoreUtils.getString(activity, "ascpaystorekey"));
        assertEquals(1, left.length());
        assertEquals("o2", left.getJSONObject(0).getString("orderId"));
        assertNull(pay.removeOrder(""));
        assertNull(pay.removeOrder("o1"));
    }
}
