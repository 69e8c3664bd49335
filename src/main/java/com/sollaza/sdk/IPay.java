package com.sollaza.sdk;

/**
 * 各第三方支付的接入接口。
 * !!!涉及资金交易的修改要格外小心
 */
public interface IPay extends IPlugin {
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 2;
	
	/**
	 * 支付接口. 
	 *
	 * @param pParams 自定支付参数.
	 */
	public void pay(PayParams pParams);
	
}
