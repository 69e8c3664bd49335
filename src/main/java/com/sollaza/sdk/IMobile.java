/*
 * Plugin contract, type 8, for login, payment with PayParams, and exit.
 */
package com.sollaza.sdk;

public interface IMobile extends IPlugin {
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 8;
	public void login();
	public void MobilePay(PayParams pP);
	public void exitMigu();
}
