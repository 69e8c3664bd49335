/*
 * Builds JSON reports and posts them on a background thread. Each report starts from baseInfo,
 * which adds the app id, the channel id and the device id. It then adds either the role fields
 * plus the user info from ASCUserInfo, or an ad type and state. upload sends the JSON string
 * through ASCProxy.uploadUserData on AsyncTask's thread pool and only logs the reply.
 */
package com.sollaza.sdk.analytics;

import android.content.Context;
import android.os.AsyncTask;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.UserExtraData;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.plugin.ASCUserInfo;
import com.sollaza.sdk.utils.GUtils;
import com.sollaza.sdk.verify.ASCProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据采集: uploads role data and ad events to the SDK's server, off the UI thread.
 */
public class UDAgent {
	private static UDAgent instance;

	public static UDAgent getInstance() {
		if (instance == null) {
			instance = new UDAgent();
		}
		return instance;
	}

	public void submitUserInfo(Context context, UserExtraData data) {
		try {
			JSONObject json = baseInfo(context);
			// A null role field drops its key from the report, because JSONObject.put with a null
			// value removes the mapping.
			json.put("dataType", data.getDataType());
			json.put("roleID", data.getRoleID());
			json.put("roleName", data.getRoleName());
			json.put("roleLevel", data.getRoleLevel());
			json.put("serverID", data.getServerID());
			json.put("serverName", data.getServerName());
			json.put("uid", ASCUserInfo.getInstance().getUid());
			json.put("nickName", ASCUserInfo.getInstance().getNickName());
			json.put("otherInfo", ASCUserInfo.getInstance().getOtherInfo());
			upload(json);
		} catch (JSONException e) {
			// On a JSON error the trace is only printed and nothing is uploaded.
			e.printStackTrace();
		}
	}

	public void submitAdInfo(Context context, int adType, int adState) {
		try {
			JSONObject json = baseInfo(context);
			json.put("adType", adType);
			json.put("adState", adState);
			upload(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONObject baseInfo(Context context) throws JSONException {
		JSONObject json = new JSONObject();
		// The numeric ids are sent as strings, not JSON numbers.
		json.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
		json.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
		json.put("deviceID", GUtils.getDeviceID(context));
		return json;
	}

	private void upload(final JSONObject json) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// This runs on the pool thread, so the network call stays off the caller's thread;
				// the reply is only logged and never retried.
				Log.d("ASCSDK", "upload user data: " + ASCProxy.uploadUserData(json.toString()));
			}
		});
	}
}
