/* Stand-in for the Unity Ads SDK (com.unity3d.ads), which can't be had here: the members the Unity Ads integration calls, nothing shown or fetched. */
package com.unity3d.ads.webview;

import com.unity3d.ads.configuration.Configuration;
import com.unity3d.ads.webview.bridge.Invocation;
import com.unity3d.ads.webview.bridge.NativeCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The SDK's web app: its web view, its state and its waiting callbacks. The current one is what the SDK talks to. */
public class WebViewApp {
    private static WebViewApp currentApp;

    private WebView webView;
    private Configuration configuration;
    private boolean webAppLoaded;
    private boolean webAppInitialized;
    private final Map<String, NativeCallback> callbacks = new HashMap<>();

    public static WebViewApp getCurrentApp() {
        return currentApp;
    }

    public static void setCurrentApp(WebViewApp app) {
        currentApp = app;
    }

    public void addCallback(NativeCallback callback) {
        callbacks.put(callback.getId(), callback);
    }

    public NativeCallback getCallback(String callbackId) {
        return callbacks.get(callbackId);
    }

    public void removeCallback(NativeCallback callback) {
        callbacks.remove(callback.getId());
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public boolean isWebAppLoaded() {
        return webAppLoaded;
    }

    public void setWebAppLoaded(boolean loaded) {
        webAppLoaded = loaded;
    }

    public boolean isWebAppInitialized() {
        return webAppInitialized;
    }

    public void setWebAppInitialized(boolean initialized) {
        webAppInitialized = initialized;
    }

    /** There is no web app to answer here: nothing is invoked. */
    public boolean invokeCallback(Invocation invocation) {
        return false;
    }

    public boolean invokeMethod(String className, String methodName, Method callback, Object... params) {
        return false;
    }

    /** Events go to a loaded web app only; there is none to run them here. */
    public boolean sendEvent(Enum eventCategory, Enum eventId, Object... params) {
        return webAppLoaded;
    }
}
