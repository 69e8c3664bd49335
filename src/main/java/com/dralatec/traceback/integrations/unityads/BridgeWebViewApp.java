/*
 * Wraps a Unity Ads WebViewApp and forwards each overridden call to the wrapped delegate. The only
 * added work is in sendEvent: when a completed web request carries a string in params[2], that
 * string is parsed as JSON and handed to the owning UnityAdsIntegration2 before the event is
 * forwarded. The owner is held weakly, so once it is gone, events pass straight through. Almost
 * every method also rewrites two static counters, and all instances share them.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LogUtils;
import com.unity3d.ads2.configuration.Configuration;
import com.unity3d.ads2.request.WebRequestEvent;
import com.unity3d.ads2.webview.WebView;
import com.unity3d.ads2.webview.WebViewApp;
import com.unity3d.ads2.webview.WebViewEventCategory;
import com.unity3d.ads2.webview.bridge.Invocation;
import com.unity3d.ads2.webview.bridge.NativeCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

final class BridgeWebViewApp extends WebViewApp {
    /**
     * Static counters that most methods rewrite, each kept in 0..127 by the % 128 step; their
     * parity picks between branches in several methods.
     */
    private static int opCounter;
    private static int opIndex = 1;
    private static char xorKey = '\u1ca1';
    /**
     * Held weakly so this wrapper does not keep the integration alive; sendEvent checks for null
     * before using it.
     */
    private WeakReference<UnityAdsIntegration2> owner;
    /**
     * Receives every forwarded call and is never null-checked, so the constructor must be given a
     * non-null delegate.
     */
    private WebViewApp delegate;

    BridgeWebViewApp(UnityAdsIntegration2 owner, WebViewApp delegate) {
        this.owner = new WeakReference<UnityAdsIntegration2>(owner);
        this.delegate = delegate;
    }

    // Decodes an obfuscated string using the mixing state built from key and keyExtra.
    private static String decode(char state, int token, String key, String keyExtra, String input) {
        char[] inputChars;
        if (input != null) {
            int n = opIndex + 53;
            opCounter = n % 128;
            int n2 = n % 2;
            inputChars = input.toCharArray();
        } else {
            inputChars = null;
        }
        char[] inputArr = inputChars;
        if (keyExtra != null) {
            int n = opIndex + 21;
            opCounter = n % 128;
            int n3 = n % 2;
            inputChars = keyExtra.toCharArray();
        } else {
            inputChars = null;
        }
        char[] extraArr = inputChars;
        char[] stateArr;
        if (key != null) {
            int n = opCounter + 7;
            opIndex = n % 128;
            if (n % 2 == 0) {
                stateArr = key.toCharArray();
                int n4 = 18 / 0;
            } else {
                stateArr = key.toCharArray();
            }
        } else {
            stateArr = null;
        }
        // key and keyExtra must be non-null and at least four chars long, because CharMixer.mix
        // indexes slots 0 to 3 of both copies.
        char[] stateCopy = stateArr.clone();
        char[] tokenCopy = extraArr.clone();
        // Seeds the mixing state: the first key char is XORed with state and the third extra char
        // is shifted by token, so different arguments give different streams from the same key.
        stateCopy[0] = (char)(state ^ stateCopy[0]);
        tokenCopy[2] = (char)(tokenCopy[2] + token);
        int length = inputArr.length;
        char[] outputArr = new char[length];
        int n2 = opCounter + 5;
        opIndex = n2 % 128;
        int n3 = n2 % 2;
        int n4 = 0;
        // Each pass first advances the state at position n4, then uses the slot that mix just
        // wrote. For example, at n4 = 0, mix writes slot 3, so output[0] = input[0] ^ stateCopy[3]
        // ^ xorKey.
        while (n4 < length) {
            int n5 = opIndex + 51;
            opCounter = n5 % 128;
            int n6 = n5 % 2;
            CharMixer.mix(stateCopy, tokenCopy, n4);
            // Widening to long and casting back to char keeps only the low 16 bits of the XOR.
            outputArr[n4] = (char)((long)(inputArr[n4] ^ stateCopy[(n4 + 3) % 4]) ^ (long)xorKey);
            ++n4;
        }
        return new String(outputArr);
    }

    @Override
    public final void addCallback(NativeCallback nativeCallback) {
        int n = opIndex + 55;
        opCounter = n % 128;
        int n2 = n % 2;
        // Forwarding is the only effect on the bridge; the counter arithmetic around it touches
        // only the static fields.
        this.delegate.addCallback(nativeCallback);
        n2 = opCounter + 3;
        opIndex = n2 % 128;
        if (n2 % 2 != 0) {
            return;
        }
        int n3 = 37 / 0;
    }

    @Override
    public final NativeCallback getCallback(String callbackId) {
        int n = opIndex + 19;
        opCounter = n % 128;
        int n2 = n % 2;
        // Returns whatever the delegate finds for callbackId, including null, without changing it.
        NativeCallback nativeCallback = this.delegate.getCallback(callbackId);
        int n3 = opIndex + 51;
        opCounter = n3 % 128;
        int n4 = n3 % 2;
        return nativeCallback;
    }

    @Override
    public final Configuration getConfiguration() {
        int n = opCounter + 25;
        opIndex = n % 128;
        int n2 = n % 2;
        Configuration configuration = this.delegate.getConfiguration();
        n2 = opIndex + 99;
        opCounter = n2 % 128;
        if (n2 % 2 != 0) {
            ((BridgeWebViewApp) null).superHashCode();
        }
        return configuration;
    }

    @Override
    public final WebView getWebView() {
        int n = opCounter + 25;
        opIndex = n % 128;
        int n2 = n % 2;
        WebView webView;
        if (n2 == 0) {
            webView = this.delegate.getWebView();
            int length = ((Object[]) null).length;
        } else {
            webView = this.delegate.getWebView();
        }
        int n3 = opIndex + 73;
        opCounter = n3 % 128;
        if (n3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return webView;
    }

    @Override
    public final boolean invokeCallback(Invocation invocation) {
        int n = opIndex + 21;
        opCounter = n % 128;
        int n2 = n % 2;
        // The delegate alone decides whether the invocation is handled; the result is returned
        // unchanged.
        boolean result = this.delegate.invokeCallback(invocation);
        int n3 = opCounter + 89;
        opIndex = n3 % 128;
        int n4 = n3 % 2;
        return result;
    }

    @Override
    public final boolean invokeMethod(String className, String methodName, Method callback, Object ... params) {
        int n = opIndex + 95;
        opCounter = n % 128;
        int n2 = n % 2;
        // Arguments pass through as given, so the varargs array reaches the delegate as the same
        // reference.
        boolean result = this.delegate.invokeMethod(className, methodName, callback, params);
        int n3 = opCounter + 107;
        opIndex = n3 % 128;
        if (n3 % 2 == 0) {
            ((BridgeWebViewApp) null).superHashCode();
        }
        return result;
    }

    @Override
    public final boolean isWebAppInitialized() {
        int n = opIndex + 99;
        opCounter = n % 128;
        int n2 = n % 2;
        boolean result = this.delegate.isWebAppInitialized();
        int n3 = opIndex + 53;
        opCounter = n3 % 128;
        if (n3 % 2 != 0) {
            return result;
        }
        int length = ((Object[]) null).length;
        return result;
    }

    @Override
    public final boolean isWebAppLoaded() {
        int n = opCounter + 53;
        opIndex = n % 128;
        int n2 = n % 2;
        boolean result = this.delegate.isWebAppLoaded();
        n2 = opCounter + 33;
        opIndex = n2 % 128;
        if (n2 % 2 != 0) {
            return result;
        }
        ((BridgeWebViewApp) null).superHashCode();
        return result;
    }

    @Override
    public final void removeCallback(NativeCallback nativeCallback) {
        int n = opIndex + 29;
        opCounter = n % 128;
        int n2 = n % 2;
        // Removal is left entirely to the delegate, with no local bookkeeping to keep in sync.
        this.delegate.removeCallback(nativeCallback);
        n2 = opCounter + 17;
        opIndex = n2 % 128;
        n2 = n2 % 2;
    }

    // Hands the payload of completed web requests to the owner before delegating the event.
    @Override
    public final boolean sendEvent(Enum eventCategory, Enum eventId, Object ... params) {
        // The owner is read once, so the whole check below uses a single strong reference even if
        // it is collected meanwhile.
        UnityAdsIntegration2 integration = this.owner.get();
        if (integration != null) {
            int n = opCounter + 105;
            int n2 = n % 128;
            opIndex = n2;
            int n3 = n % 2;
            // Only REQUEST/COMPLETE events are inspected, and identity comparison is enough here
            // because both are enum constants.
            if (eventCategory == WebViewEventCategory.REQUEST && eventId == WebRequestEvent.COMPLETE && params != null) {
                n = opCounter + 101;
                opIndex = n % 128;
                // The length threshold depends on the parity of n: even needs more than 3 params,
                // odd needs more than 2. Both guarantee that params[2] exists. A three-element
                // array is therefore inspected only on the odd branch.
                if (n % 2 == 0 ? params.length > 3 : params.length > 2) {
                    Object object = params[2];
                    // Non-string payloads, including null, are skipped without any logging.
                    if (object instanceof String) {
                        try {
                            integration.parsePlacementConfig(new JSONObject((String)object));
                        }
                        catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and the event still
                            // reaches the delegate below.
                            LogUtils.LogDebug(BridgeWebViewApp.decode('\0', 1878802922, "", "\0\0\0\0", "").intern(), BridgeWebViewApp.decode('\u7ceb', 0, "", "\0\0\0\0", "").intern() + e.getLocalizedMessage());
                        }
                    }
                }
            }
        }
        // Reached on every path that does not throw, whether or not an owner exists or the payload
        // was parsed.
        return this.delegate.sendEvent(eventCategory, eventId, params);
    }

    @Override
    public final void setConfiguration(Configuration configuration) {
        int n = opIndex + 41;
        opCounter = n % 128;
        int n2 = n % 2;
        this.delegate.setConfiguration(configuration);
        n2 = opIndex + 113;
        opCounter = n2 % 128;
        if (n2 % 2 == 0) {
            return;
        }
        int n3 = 50 / 0;
    }

    @Override
    public final void setWebAppInitialized(boolean initialized) {
        int n = opCounter + 73;
        opIndex = n % 128;
        n = n % 2;
        this.delegate.setWebAppInitialized(initialized);
        n = opIndex + 117;
        opCounter = n % 128;
        n = n % 2;
    }

    @Override
    public final void setWebAppLoaded(boolean loaded) {
        int n = opCounter + 11;
        opIndex = n % 128;
        if (n % 2 != 0) {
            this.delegate.setWebAppLoaded(loaded);
            return;
        }
        this.delegate.setWebAppLoaded(loaded);
        n = 13 / 0;
    }

    @Override
    public final void setWebView(WebView webView) {
        int n = opCounter + 125;
        opIndex = n % 128;
        int n2 = n % 2;
        this.delegate.setWebView(webView);
        n = opCounter + 49;
        opIndex = n % 128;
        n2 = n % 2;
    }

    /**
     * Exposes the inherited hashCode; this class does not override it.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
