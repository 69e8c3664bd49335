package com.sollaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LocalEventManager;
import com.dralatec.traceback.LocalEventReceiver;
import com.dralatec.traceback.unity.DralatecTraceback;
import com.sollaza.sdk.plugin.ASCAd;
import com.sollaza.sdk.plugin.ASCGiftCode;
import com.sollaza.sdk.plugin.ASCPay;
import com.sollaza.sdk.plugin.ASCUser;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, with Robolectric as the host: the application comes from the manifest, the
 * game's activity inits the SDK and makes the calls named by -Dcall, in order (login, products,
 * pay, gift, giftcode, video, inters, enter, destroy, traceback; e.g. -Dcall=login,products); every result
 * is printed. -DASC_...=value or -DPLUGIN_N=class changes a setting. Started by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ASCSDK.getInstance().setSDKListener(new ASCSDK.Listener() {
            public void onResult(int code, String msg) { System.out.println("onResult " + code + " " + msg); }
            public void onGiftInfo(String json) { System.out.println("onGiftInfo " + json); }
            public void onProductInfo(String json) { System.out.println("onProductInfo " + json); }
            public void onAdsTypeInfo(String json) { System.out.println("onAdsTypeInfo " + json); }
        });
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("ASC_") || key.startsWith("PLUGIN_")) {
                ASCSDK.getInstance().getSDKParams().put(key, System.getProperty(key));
            }
        }
        ASCSDK.getInstance().init(activity);
        for (String call : System.getProperty("call", "pay").split(",")) {
            System.out.println("call " + call);
            play(call);
            // Let background requests finish and the main looper run, delayed posts included.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        }
    }

    private void play(String call) {
        switch (call) {
            case "login": ASCUser.getInstance().login(); break;
            case "products": ASCUser.getInstance().requestProduct(); break;
            case "pay":
                PayParams params = new PayParams();
                params.setProductId(System.getProperty("product", "1"));
                params.setProductName("60 gold");
                params.setPrice(6);
                params.setRoleId("r1");
                ASCPay.getInstance().pay(params);
                break;
            case "gift": ASCUser.getInstance().exchangeGift(System.getProperty("code")); break;
            case "giftcode": ASCGiftCode.getInstance().codeInput(); break;
            case "video":
                System.out.println("video flag " + ASCAd.getInstance().getVideoFlag());
                ASCAd.getInstance().showVideo();
                break;
            case "inters": ASCAd.getInstance().showIntersControl(Integer.getInteger("level", 0)); break;
            case "enter": // entering the game: a single game checks its stored orders
                UserExtraData data = new UserExtraData();
                data.setDataType(3);
                ASCUser.getInstance().submitExtraData(data);
                break;
            case "destroy": ASCSDK.getInstance().onDestroy(); break;
            case "traceback": // the Unity side of the ad-tracking agent, through its bridge
                UnityPlayer.currentActivity = ASCSDK.getInstance().getContext();
                LocalEventManager.register(LocalEventConsts.EVENT_IN_APP_PURCHASE, new LocalEventReceiver() {
                    public void onEvent(String event, JSONObject data, Object... extras) {
                        System.out.println("traceback " + event + " " + data);
                    }
                });
                DralatecTraceback.initialize(UnityPlayer.currentActivity, "app-key", "player1", false);
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Traceback")) { // which integrations started
                    System.out.println("traceback log: " + item.msg);
                }
                DralatecTraceback.addTags("[\"vip\"]");
                DralatecTraceback.onInAppPurchaseCompleted("order-1", 4.99, "USD");
                break;
            default: System.out.println("unknown call " + call);
        }
    }
}
