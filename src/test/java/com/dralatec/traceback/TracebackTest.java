/*
 * Drives the tracking agent as its Unity caller would, through the bridge's static methods, and
 * checks what reaches the local event bus and the log. Each test builds an activity, registers a
 * purchase handler and initializes the agent through start. The helpers then read Robolectric's
 * captured log back. Because the agent, the application and the handler map are static, reset
 * nulls or clears them after each test. One test also calls reset mid-way to imitate a second app
 * launch.
 */
package com.dralatec.traceback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.dralatec.traceback.unity.DralatecTraceback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The agent as the Unity side drives it, through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class TracebackTest {
    /**
     * Filled by the purchase handler that start registers; it belongs to the test instance, so it
     * survives the mid-test reset.
     */
    private final List<String> purchases = new ArrayList<>();

    /**
     * Registers the handler before initializing, so no purchase posted during or after init is
     * missed; autoUserId picks which bridge init runs, and only the false branch passes the fixed
     * id "user1".
     */
    private Activity start(boolean autoUserId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalEventManager.register(LocalEventConsts.EVENT_IN_APP_PURCHASE, new LocalEventManager.LocalEventHandler() {
            public void onEvent(JSONObject data) {
                purchases.add(data.toString());
            }
        });
        if (autoUserId) {
            DralatecTraceback.initializeWithAutoUserId(activity, "app-key", false);
        } else {
            DralatecTraceback.initialize(activity, "app-key", "user1", false);
        }
        return activity;
    }

    /**
     * Returns the first captured message under tag that contains text, or null if none does; tests
     * use the null check as "not logged".
     */
    private static String log(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return item.msg;
            }
        }
        return null;
    }

    /** Where the root cause of the logged failure was thrown: the first frame in the agent's code. */
    private static StackTraceElement firstOwnFrame(String text) {
        // Only the first log entry whose message matches and whose root cause has a frame in the
        // com.dralatec. packages gives the answer; an entry without a throwable gets an empty
        // frame array and is passed over.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Traceback")) {
            Throwable root = item.msg.contains(text) ? item.throwable : null;
            // Follows getCause to the innermost exception, so a wrapper thrown by the starter is
            // looked through to where the failure began.
            while (root != null && root.getCause() != null) {
                root = root.getCause();
            }
            for (StackTraceElement frame : root == null ? new StackTraceElement[0] : root.getStackTrace()) {
                if (frame.getClassName().startsWith("com.dralatec.")) {
                    return frame;
                }
            }
        }
        return null;
    }

    /**
     * Counts every ERROR-level entry across all tags; tests compare the count before and after
     * their calls rather than trusting zero at the start.
     */
    private static int errors() {
        int errors = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            errors += item.type == Log.ERROR ? 1 : 0;
        }
        return errors;
    }

    @Test
    public void purchaseIsPostedWithTheUserAndTags() throws Exception {
        start(false);
        // Tags go in as JSON array strings: "vip" and "eu" are added, "eu" is removed, and the
        // unparsable "not json" changes nothing, leaving ["vip"] on the purchase.
        DralatecTraceback.addTags("[\"vip\",\"eu\"]");
        DralatecTraceback.removeTags("[\"eu\"]");
        DralatecTraceback.addTags("not json");
        DralatecTraceback.onInAppPurchaseCompleted("o1", 4.99, "USD");
        assertEquals("[{\"order_id\":\"o1\",\"amount\":4.99,\"currency\":\"USD\",\"user_id\":\"user1\",\"tags\":[\"vip\"]}]",
                purchases.toString());
    }

    @Test
    public void noPurchaseIsPostedWithoutConsent() throws Exception {
        start(false);
        // With consent off the first purchase is dropped, not queued: turning consent back on
        // posts only the second, so the list holds one entry.
        DralatecTraceback.setUserConsent(false);
        DralatecTraceback.onInAppPurchaseCompleted("o1", 1, "EUR");
        assertTrue(purchases.isEmpty());
        DralatecTraceback.setUserConsent(true);
        DralatecTraceback.onInAppPurchaseCompleted("o2", 1, "EUR");
        assertEquals(1, purchases.size());
    }

    @Test
    public void autoUserIdIsKeptAcrossRuns() throws Exception {
        start(true);
        DralatecTraceback.onInAppPurchaseCompleted("o1", 1, "EUR");
        // reset clears the static agent and handlers but not what the agent stored on the device,
        // so the second start must read back the id generated by the first.
        reset();
        start(true);
        DralatecTraceback.onInAppPurchaseCompleted("o2", 1, "EUR");
        String first = new JSONObject(purchases.get(0)).getString("user_id");
        // The generated id is expected to be 36 characters long, and the same in both posts.
        assertEquals(36, first.length());
        assertEquals(first, new JSONObject(purchases.get(1)).getString("user_id"));
    }

    @Test
    public void integrationsStartAndStopAtTheirHiddenStrings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DralatecTraceback.initialize(activity, "app-key", "user1", true); // async: off this thread
        // Init with true runs off the test thread, so the test polls up to 100 times with 50 ms
        // sleeps, about 5 s, until the IronSource entry is logged.
        for (int i = 0; i < 100 && log("Traceback", "IronSourceIntegration") == null; i++) {
            Thread.sleep(50);
        }
        for (String part : new String[] {"AdMobBannerAccessor", "PublisherAdViewIntegration", "AdMobNativeIntegration",
                "AdMobRewardTracker"}) {
            // Each listed AdMob part must log its own start failure under the AdMob tag while the
            // AdMob integration as a whole still logs that it started.
            assertTrue(part, log("AdMob", part + " failed to start: java.lang.ArrayIndexOutOfBoundsException") != null);
        }
        assertTrue(log("AdMob", "AdMobNativeExpressAdapter failed to start: java.io.UnsupportedEncodingException") != null);
        assertTrue(log("Traceback", "TracebackAdMob started") != null);
        assertTrue(log("Traceback", "TracebackAdColony failed to start: java.lang.ArrayIndexOutOfBoundsException") != null);
        // the others stop at their first hidden string, in their own decoding, not at a missing class or member
        for (String integration : new String[] {"applovin.TracebackAppLovin", "unityads.TracebackUnityAds",
                "vungle.TracebackVungle", "ironsource.IronSourceIntegration"}) {
            String name = "com.dralatec.traceback.integrations." + integration;
            StackTraceElement stop = firstOwnFrame(name + " failed to start");
            // name.substring up to the last dot is the integration's package, e.g.
            // com.dralatec.traceback.integrations.applovin; the stop must be inside it, in a
            // decode method or a static initializer.
            assertTrue(integration + " stopped at " + stop, stop.getClassName().startsWith(name.substring(0, name.lastIndexOf('.')))
                    && (stop.getMethodName().startsWith("decode") || stop.getMethodName().equals("<clinit>")));
        }
        // A second start after the failed integrations must still post purchases, showing those
        // failures do not stop the agent.
        start(false); // the agent goes on
        DralatecTraceback.onInAppPurchaseCompleted("o1", 1, "EUR");
        assertEquals(1, purchases.size());
    }

    @Test
    public void bridgeCallsWithBadJsonAreLoggedAndDoNothing() throws Exception {
        start(false);
        int before = errors();
        DralatecTraceback.sendEvent("{");
        DralatecTraceback.initNative("[]");
        assertNull(DralatecTraceback.runNative("{}"));
        assertNull(DralatecTraceback.runNative("no json", new Object()));
        // Each of the four bad bridge calls must log exactly one error and post nothing; the two
        // runNative calls also return null.
        assertEquals(4, errors() - before);
        assertTrue(purchases.isEmpty());
    }

    @Test
    public void eventsReachEachHandlerOfTheirExactName() throws Exception {
        final List<String> got = new ArrayList<>();
        LocalEventManager.register("a", new LocalEvent() {
            public void onEvent(JSONObject data, Object... params) {
                // getParam(1, params) gives null when only one extra was posted, which is where
                // the "null" in the expected text comes from.
                got.add("event " + data.optInt("n") + " " + getParam(0, params) + " " + getParam(1, params));
            }
        });
        LocalEventManager.register("a", new LocalEventManager.LocalEventHandler() {
            public void onEvent(JSONObject data) {
                throw new IllegalStateException("broken handler");
            }
        });
        LocalEventManager.register("a", new LocalEventReceiver() {
            public void onEvent(String event, JSONObject data, Object... extras) {
                got.add("receiver " + event + " " + extras.length);
            }
        });
        LocalEventManager.register("ab", new LocalEventManager.LocalEventHandler() {
            public void onEvent(JSONObject data) {
                got.add("ab");
            }
        });
        // Only handlers registered under exactly "a" run, so the "ab" handler stays silent; the
        // throwing handler is logged and the receiver after it still runs, seeing event "a" and
        // one extra.
        LocalEventManager.post("a", new JSONObject().put("n", 1), "x");
        assertEquals("[event 1 x null, receiver a 1]", got.toString());
        assertTrue(log("Traceback", "handler of a failed: java.lang.IllegalStateException: broken handler") != null);
    }

    @Test
    public void versionsCompareByNumber() {
        assertTrue(IntegrationUtils.versionCompare("2.6.1", "2.6.0") > 0);
        // Parts compare as numbers: 9 is less than 10 though "9" sorts after "10" as text.
        assertTrue(IntegrationUtils.versionCompare("9.8.0", "10.0") < 0);
        // Missing trailing parts count as zero, so "15.0" equals "15.0.0"; the next line shows a
        // suffix after a dash is ignored.
        assertEquals(0, IntegrationUtils.versionCompare("15.0", "15.0.0"));
        assertEquals(0, IntegrationUtils.versionCompare("3.3.4-beta", "3.3.4"));
    }

    /** The agent's state is static: each test starts from none, as a new app would. */
    @After
    public void reset() throws Exception {
        // The fully named class is needed because the imported unity bridge class has the same
        // simple name.
        Object[][] fields = {{com.dralatec.traceback.DralatecTraceback.class, "instance"}, {IntegrationUtils.class, "application"}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Handlers are cleared, not replaced, so each test's start registers its purchase handler
        // afresh.
        Field handlers = LocalEventManager.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(null)).clear();
    }
}
