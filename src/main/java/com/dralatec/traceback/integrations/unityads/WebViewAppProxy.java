/*
 * Wraps a Unity Ads WebViewApp and forwards each overridden call to the wrapped instance.
 * sendEvent also watches request-complete events: a string body at argument index 2 is parsed as
 * JSON and passed to the integration's parseAdvertiserMap before the event is forwarded. The
 * integration is held weakly, and once it is collected, events pass through untouched. decrypt
 * turns string constants into debug log text through TeaDecipher.
 */
package com.dralatec.traceback.integrations.unityads;

import com.dralatec.traceback.LogUtils;
import com.unity3d.ads.configuration.Configuration;
import com.unity3d.ads.request.WebRequestEvent;
import com.unity3d.ads.webview.WebView;
import com.unity3d.ads.webview.WebViewApp;
import com.unity3d.ads.webview.WebViewEventCategory;
import com.unity3d.ads.webview.bridge.Invocation;
import com.unity3d.ads.webview.bridge.NativeCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewAppProxy extends WebViewApp {

	private static char key3 = '\ub6a3';
	private static char key0 = '\ue674';
	private static char key1 = '\u42a8';
	private static char key2 = '\u786f';

	/**
	 * Weak, so holding the proxy does not keep the integration reachable.
	 */
	private WeakReference<UnityAdsIntegration> listenerRef;
	/**
	 * Receives every forwarded call, so a null value would make each forwarding method throw.
	 */
	private WebViewApp delegate;

	WebViewAppProxy(UnityAdsIntegration listener, WebViewApp delegate) {
		this.listenerRef = new WeakReference<UnityAdsIntegration>(listener);
		this.delegate = delegate;
	}

	/**
	 * Decodes an obfuscated string constant; the first decoded char holds the length.
	 */
	private static String decrypt(String encoded) {
		char[] input = encoded != null ? encoded.toCharArray() : null;
		char[] output = new char[input.length];
		char[] block = new char[2];
		// Each pass deciphers one two-char block, and an odd-length input would read past the end
		// at i + 1.
		for (int i = 0; i < input.length; i += 2) {
			block[0] = input[i];
			block[1] = input[i + 1];
			TeaDecipher.decipherBlock(block, key0, key1, key2, key3);
			output[i] = block[0];
			output[i + 1] = block[1];
		}
		// The first decoded char is a length prefix: if output[0] is 5, the result is output[1]
		// through output[5], and any later chars are dropped.
		return new String(output, 1, output[0]);
	}

	@Override
	public final void addCallback(final NativeCallback callback) {
		this.delegate.addCallback(callback);
	}

	@Override
	public final NativeCallback getCallback(final String callbackId) {
		return this.delegate.getCallback(callbackId);
	}

	@Override
	public final Configuration getConfiguration() {
		return this.delegate.getConfiguration();
	}

	@Override
	public final WebView getWebView() {
		return this.delegate.getWebView();
	}

	@Override
	public final boolean invokeCallback(final Invocation invocation) {
		return this.delegate.invokeCallback(invocation);
	}

	@Override
	public final boolean invokeMethod(final String className, final String methodName,
									  final Method targetMethod, final Object... objects) {
		return this.delegate.invokeMethod(className, methodName, targetMethod, objects);
	}

	@Override
	public final boolean isWebAppInitialized() {
		return this.delegate.isWebAppInitialized();
	}

	@Override
	public final boolean isWebAppLoaded() {
		return this.delegate.isWebAppLoaded();
	}

	@Override
	public final void removeCallback(final NativeCallback callback) {
		this.delegate.removeCallback(callback);
	}

	@Override
	public final boolean sendEvent(final Enum eventCategory, final Enum eventId, final Object... objects) {

		// Read once so the integration cannot be cleared between the null check and its use.
		final UnityAdsIntegration listener = listenerRef.get();
		if (listener != null) {
			// Only request-complete events are examined, and all other events go straight to
			// forwarding.
			if (eventCategory == WebViewEventCategory.REQUEST && eventId == WebRequestEvent.COMPLETE && objects != null) {
				// Index 2 is taken as the response body, and missing or non-string bodies are
				// ignored.
				if (objects.length > 2 && objects[2] instanceof String) {
					final String respBody = (String) objects[2];
					try {
						JSONObject jsonResponse = new JSONObject(respBody);
						listener.parseAdvertiserMap(jsonResponse);
					} catch (JSONException e) {
						// A body that is not valid JSON is only logged, so it never stops the
						// event from being forwarded.
						LogUtils.LogDebug(decrypt("").intern(), decrypt("").intern() + e.getLocalizedMessage());
					}
				}
			}
		}
		// Reached in every case after any parsing, so the wrapped app gets the original event and
		// arguments.
		return this.delegate.sendEvent(eventCategory, eventId, objects);
	}

	@Override
	public final void setConfiguration(final Configuration configuration) {
		this.delegate.setConfiguration(configuration);
	}

	@Override
	public final void setWebAppInitialized(final boolean isWebAppInitialized) {
		this.delegate.setWebAppInitialized(isWebAppInitialized);
	}

	@Override
	public final void setWebAppLoaded(final boolean isWebAppLoaded) {
		this.delegate.setWebAppLoaded(isWebAppLoaded);
	}

	@Override
	public final void setWebView(final WebView webView) {
		this.delegate.setWebView(webView);
	}
}
