package com.sollaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.sollaza.sdk.analytics.UDAgent;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.plugin.ASCAd;
import com.sollaza.sdk.plugin.ASCAdVideo;
import com.sollaza.sdk.plugin.ASCGiftCode;
import com.sollaza.sdk.plugin.ASCMobile;
import com.sollaza.sdk.plugin.ASCPay;
import com.sollaza.sdk.plugin.ASCUser;
import com.sollaza.sdk.verify.ASCProxy;
import com.sollaza.sdk.verify.UToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 入口: the game calls init(activity) and sets a Listener; the plugins reach the settings,
 * the server and the game through here.
 */
public class ASCSDK {
	/** The settings file in assets: key=value lines, see the README. */
	public static final String CONFIG_FILE = "asc_sdk.properties";

	/**
	 * What the SDK hands back to the game, always on the UI thread. onResult codes: 1/2 init
	 * success/fail, 4/5 login success (msg: user id)/fail, 10/11 pay success/fail, 36 video
	 * reward "1" or none "0", 50/52 a stored order paid/mismatched.
	 */
	public interface Listener {
		void onResult(int code, String msg);
		void onGiftInfo(String json);
		void onProductInfo(String json);
		void onAdsTypeInfo(String json);
	}

	private static ASCSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private UToken uToken;
	private Listener listener;
	private JSONObject adsConfig = new JSONObject();
	private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

	public static ASCSDK getInstance() {
		if (instance == null) {
			instance = new ASCSDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application app, Context base) {
		Log.d("ASCSDK", "application attached");
	}

	public void onAppCreate(Application app) {
		this.sdkParams = loadParams(app);
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		Log.d("ASCSDK", "configuration changed: " + newConfig);
	}

	public void onTerminate() {
		Log.d("ASCSDK", "application terminated");
	}

	private SDKParams loadParams(Context ctx) {
		SDKParams params = new SDKParams();
		String text = SDKTools.getAssetConfigs(ctx, CONFIG_FILE);
		if (text == null) {
			return params;
		}
		Properties props = new Properties();
		try {
			props.load(new StringReader(text));
		} catch (Exception e) {
			Log.e("ASCSDK", "fail to read " + CONFIG_FILE, e);
		}
		for (String key : props.stringPropertyNames()) {
			params.put(key, props.getProperty(key).trim());
		}
		return params;
	}

	/**
	 * Starts every plugin manager. Call on the UI thread, from the game's main activity.
	 */
	public void init(Activity activity) {
		this.context = activity;
		if (sdkParams == null) {
			// The game's Application is not ASCApplication: read the settings now.
			sdkParams = loadParams(activity);
		}
		ASCUser.getInstance().init();
		ASCPay.getInstance().init();
		ASCAd.getInstance().init();
		ASCAdVideo.getInstance().init();
		ASCMobile.getInstance().init();
		ASCGiftCode.getInstance().init();
		if (isSingleGame()) {
			ASCAd.getInstance().reqAdControlJugde();
		}
	}

	public void setSDKListener(Listener listener) {
		this.listener = listener;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public int getAppID() {
		return sdkParams.getInt("ASC_APP_ID");
	}

	public String getAppKey() {
		return sdkParams.getString("ASC_APP_KEY");
	}

	public int getCurrChannel() {
		return sdkParams.getInt("ASC_CHANNEL");
	}

	public int getSubChannel() {
		return sdkParams.getInt("ASC_SUB_CHANNEL");
	}

	public String getSDKVersionCode() {
		return sdkParams.getString("ASC_SDK_VERSION_CODE");
	}

	private boolean flag(String key) {
		return Boolean.TRUE.equals(sdkParams.getBoolean(key));
	}

	public boolean isSingleGame() {
		return flag("ASC_SINGLE_GAME");
	}

	public boolean isGetOrder() {
		return flag("ASC_GET_ORDER");
	}

	public boolean isUseASCAnalytics() {
		return flag("ASC_USE_ANALYTICS");
	}

	/** ASC_AD_OPEN_FLAG; the server's adOpen overrides it once received. */
	public boolean isAdOpenFlag() {
		return flag("ASC_AD_OPEN_FLAG");
	}

	private String url(String path) {
		return sdkParams.getString("ASC_SERVER_URL") + path;
	}

	public String getAuthURL() { return url("/user/auth"); }

	public String getOrderURL() { return url("/pay/order"); }

	public String getPayCompleteURL() { return url("/pay/complete"); }

	public String getSupplementURL() { return url("/pay/supplement"); }

	public String getProductURL() { return url("/product/list"); }

	public String getGiftURL() { return url("/gift/exchange"); }

	public String getAdFlagURL() { return url("/ad/flag"); }

	public String uploadDataURL() { return url("/data/upload"); }

	public UToken getUToken() {
		return uToken;
	}

	/**
	 * A user plugin's login result: the server checks it off the UI thread, keeps the token and
	 * the game gets 4 (user id) or 5.
	 */
	public void onLoginResult(final String extension) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				UToken token = ASCProxy.auth(extension);
				if (token.isSuc()) {
					uToken = token;
					onResult(4, String.valueOf(token.getUserID()));
					if (!isSingleGame()) {
						ASCAd.getInstance().reqAdControlJugde();
					}
				} else {
					onResult(5, "login failed");
				}
			}
		});
	}

	private void runOnUiThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public void onResult(final int code, final String msg) {
		Log.d("ASCSDK", "onResult " + code + " " + msg);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(code, msg);
				}
			}
		});
	}

	public void getGiftInfoBack(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGiftInfo(json);
				}
			}
		});
	}

	public void getProductInfoBack(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onProductInfo(json);
				}
			}
		});
	}

	/** The ad positions from the server, handed to the game. */
	public void setAdsTypeInfo(final String json) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdsTypeInfo(json);
				}
			}
		});
	}

	/** The ad switches from the server (ad_banner, ad_video, ...), read by getAdInfoMsg. */
	public void setAdsConfigInfo(String json) {
		try {
			adsConfig = new JSONObject(json);
		} catch (JSONException e) {
			Log.e("ASCSDK", "bad ad config " + json, e);
		}
	}

	/** An ad switch; false until the server turns it on. */
	public boolean getAdInfoMsg(String key) {
		return adsConfig.optBoolean(key, false);
	}

	/** An ad event (type 3 video; state 1 loaded, 2 rewarded, 3 clicked), uploaded with analytics on. */
	public void setUserAdInfo(int type, int state) {
		if (isUseASCAnalytics()) {
			UDAgent.getInstance().submitAdInfo(context, type, state);
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallbacks.add(callback);
	}

	/** The game calls this from its activity's onDestroy. */
	public void onDestroy() {
		for (ActivityCallbackAdapter callback : activityCallbacks) {
			callback.onDestroy();
		}
	}
}
