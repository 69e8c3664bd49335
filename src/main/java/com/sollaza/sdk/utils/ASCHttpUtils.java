/*
 * Sends form-encoded GET and POST requests. urlParams builds the encoded pairs, and request opens
 * the connection, writes them as the body for POST and reads the reply through SDKTools.readText.
 */
package com.sollaza.sdk.utils;

import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.log.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET and POST of form fields over HttpURLConnection. Each returns the response body, or null
 * when the request fails.
 */
public class ASCHttpUtils {
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds, so each step waits
	 * up to 10 seconds.
	 */
	private static final int TIMEOUT = 10000;

	public static String httpGet(String url, Map<String, String> params) {
		String query = urlParams(params);
		return request(query.length() > 0 ? url + "?" + query : url, "GET", null);
	}

	public static String httpPost(String url, Map<String, String> params) {
		return request(url, "POST", urlParams(params));
	}

	private static String urlParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// A null value is sent as empty, and only values are encoded, not keys: {name=a b}
				// gives "name=a+b".
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (Exception e) {
			// Encoding failures are rethrown unchecked, so they escape httpGet and httpPost
			// instead of becoming null.
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}

	private static String request(String url, String method, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, even another 2xx, counts as a failure and gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ASCSDK", "http " + method + " " + url + " answered " + conn.getResponseCode());
				return null;
			}
			return SDKTools.readText(conn.getInputStream());
		} catch (Exception e) {
			Log.e("ASCSDK", "http " + method + " " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the error returns.
				conn.disconnect();
			}
		}
	}
}
