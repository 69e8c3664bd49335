package com.sollaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sollaza.server.AscServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's side for the tests: an activity, a listener that records what the SDK hands back,
 * and the SDK's singletons cleared after each test (Robolectric keeps static state).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    private static final String[] SINGLETONS = {
        "com.sollaza.sdk.ASCSDK", "com.sollaza.sdk.ABSDK", "com.sollaza.sdk.AdUpVSDK",
        "com.sollaza.sdk.GifeCodeSDK", "com.sollaza.sdk.plugin.ASCUser", "com.sollaza.sdk.plugin.ASCPay",
        "com.sollaza.sdk.plugin.ASCAd", "com.sollaza.sdk.plugin.ASCAdVideo", "com.sollaza.sdk.plugin.ASCMobile",
        "com.sollaza.sdk.plugin.ASCGiftCode", "com.sollaza.sdk.plugin.ASCUserInfo",
        "com.sollaza.sdk.platform.ASCPlatform", "com.up.ads.UPRewardVideoAd"};

    protected final List<String> results = new ArrayList<>();
    protected Activity activity;
    protected AscServer server;

    /** Starts the server stand-in on a free port; returns its URL for ASC_SERVER_URL. */
    protected String startServer() throws Exception {
        server = new AscServer(0, new File("stubs/asc_server.json"));
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The billing side's word that an order is paid: only tests give it. */
    @SuppressWarnings("unchecked")
    protected void markPaid(String orderID) throws Exception {
        Field orders = AscServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        ((Map<String, JSONObject>) orders.get(server)).get(orderID).put("paid", true);
    }

    /** Builds the game's activity, applies the setting changes (key, value; null drops it), inits. */
    protected void initSdk(String... settings) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < settings.length; i += 2) {
            ASCSDK.getInstance().getSDKParams().put(settings[i], settings[i + 1]);
        }
        ASCSDK.getInstance().setSDKListener(new ASCSDK.Listener() {
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onGiftInfo(String json) { results.add("gift " + json); }
            public void onProductInfo(String json) { results.add("products " + json); }
            public void onAdsTypeInfo(String json) { results.add("adsType " + json); }
        });
        ASCSDK.getInstance().init(activity);
    }

    /** Runs the main looper, delayed posts included, while background work finishes. */
    protected void runLooper(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the game has a result that starts with prefix (6 s at most). */
    protected String await(String prefix) throws InterruptedException {
        awaitThat(() -> found(prefix) != null);
        return found(prefix);
    }

    private String found(String prefix) {
        for (String result : results) {
            if (result.startsWith(prefix)) {
                return result;
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (6 s at most). */
    protected void awaitThat(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            runLooper(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("still waiting; results " + results);
        }
    }

    protected static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    @After
    public void clearSingletons() throws Exception {
        if (server != null) {
            server.stop();
        }
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
