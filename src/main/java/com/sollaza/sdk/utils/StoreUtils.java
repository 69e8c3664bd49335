/*
 * String key-value store in a private SharedPreferences file; getString returns null for an
 * unknown key, and putString writes synchronously with commit.
 */
package com.sollaza.sdk.utils;

import android.content.Context;

/**
 * Key-value store of the SDK, kept in SharedPreferences.
 */
public class StoreUtils {
	private static final String STORE_NAME = "asc_sdk_store";

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
