package com.sollaza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts, and the values the ad rules keep between runs (display counts and times, the ad
 * ids the server sends), in SharedPreferences.
 */
public class GUtils {
	private static final String PREFS = "asc_gutils";
	private static final String DEVICE_ID = "device_id";
	private static final String VIDEO_COUNT = "display_video_count";
	private static final String VIDEO_TIME = "display_video_time";
	private static final String INTERS_TIME = "display_inters_time";
	private static final String LEVEL_INDEX = "display_level_index";
	private static final String SERVICE_PREFIX = "service_";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * ANDROID_ID, or else a random id kept for this install. Never null.
	 */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = prefs(context).getString(DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString(DEVICE_ID, id).commit();
		}
		return id;
	}

	public static String getLocalVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The value the server sent for key (AD_APPID, AD_BANNER, OPEN_FLAG, ...), or null.
	 */
	public static String getAdsIdForService(Context context, String key) {
		return prefs(context).getString(SERVICE_PREFIX + key, null);
	}

	public static void setAdsIdForService(Context context, String key, String value) {
		prefs(context).edit().putString(SERVICE_PREFIX + key, value).commit();
	}

	public static int getDisplayVideoCount(Context context) {
		return prefs(context).getInt(VIDEO_COUNT, 0);
	}

	public static void setDisplayVideoCount(Context context, int count) {
		prefs(context).edit().putInt(VIDEO_COUNT, count).commit();
	}

	/**
	 * When the video count was last seeded, in ms; 0 when never.
	 */
	public static long getDisplayVideoTime(Context context) {
		return prefs(context).getLong(VIDEO_TIME, 0);
	}

	public static void setDisplayVideoTime(Context context) {
		prefs(context).edit().putLong(VIDEO_TIME, System.currentTimeMillis()).commit();
	}

	public static long getDisplayIntersTime(Context context) {
		return prefs(context).getLong(INTERS_TIME, 0);
	}

	public static void setDisplayIntersTime(Context context, long time) {
		prefs(context).edit().putLong(INTERS_TIME, time).commit();
	}

	public static void setDisplayLevelIndex(Context context, int level) {
		prefs(context).edit().putInt(LEVEL_INDEX, level).commit();
	}
}
