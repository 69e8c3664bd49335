package com.sollaza.sdk.plugin;

import com.sollaza.sdk.IMobile;
import com.sollaza.sdk.PayParams;
import com.sollaza.sdk.base.PluginFactory;

/**
 * @ClassName: ASCMobile
 * @Description: 咪咕 功能类
 */
public class ASCMobile {
	// 单例
	private static ASCMobile instance = null;
	// 插件对象
	private IMobile mobilePlugin;

	private ASCMobile() {
	}

	/*
	 * 功能：获取ASCMobile实例 参数 返回： @
	 */
	public static ASCMobile getInstance() {
		if (instance == null) {
			instance = new ASCMobile();
		}
		return instance;
	}

	/*
	 * 功能：调用直接使用咪咕计费计费 参数 返回： @
	 */
	public void MobilePay(PayParams payinfo) {
		// Without a plugin, the payment is dropped silently. ASCPay checks isHaveImpl first and
		// pays through its own plugin instead.
		if (mobilePlugin == null) {
			return;
		}
		mobilePlugin.MobilePay(payinfo);
	}

	/*
	 * 功能：调用插件的退出接口 参数 返回： @
	 */
	public void exitMigu() {
		if (mobilePlugin == null) {
			return;
		}

		mobilePlugin.exitMigu();
	}

	/*
	 * 功能：初始化，获取咪咕插件实现 参数 返回： @
	 */
	public void init() {
		// The factory may return null and no fallback is set, so isHaveImpl then stays false.
		mobilePlugin = (IMobile) PluginFactory.getInstance().initPlugin(IMobile.PLUGIN_TYPE);
	}

	/*
	 * 功能：判断是否存在插件实现 参数 返回： @
	 */
	public boolean isHaveImpl() {
		if (mobilePlugin != null) {
			return true;
		}
		return false;
	}

	/*
	 * 功能：判断是否支持 参数 返回： @
	 */
	public boolean isSupport(String featrue) {
		if (mobilePlugin == null) {
			return false;
		}
		return mobilePlugin.isSupportMethod(featrue);
	}

}
