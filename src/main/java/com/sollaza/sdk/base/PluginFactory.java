package com.sollaza.sdk.base;

import android.app.Activity;
import android.text.TextUtils;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.log.Log;

/**
 * Builds the plugins named in the SDK settings: the key PLUGIN_&lt;type&gt; holds the class name
 * of the plugin of that type (IUser.PLUGIN_TYPE, IPay.PLUGIN_TYPE, ...).
 */
public class PluginFactory {
	private static PluginFactory instance;

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * The listed plugin, built with its (Activity) constructor, else its no-arg one; null when
	 * none is listed or it can't be built.
	 */
	public Object initPlugin(int type) {
		String className = ASCSDK.getInstance().getSDKParams().getString("PLUGIN_" + type);
		if (TextUtils.isEmpty(className)) {
			Log.d("ASCSDK", "no plugin of type " + type);
			return null;
		}
		try {
			Class<?> clazz = Class.forName(className);
			try {
				return clazz.getDeclaredConstructor(Activity.class).newInstance(ASCSDK.getInstance().getContext());
			} catch (NoSuchMethodException e) {
				return clazz.getDeclaredConstructor().newInstance();
			}
		} catch (Exception e) {
			Log.e("ASCSDK", "fail to build plugin " + className, e);
			return null;
		}
	}
}
