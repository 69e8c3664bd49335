/*
 * Gift-code plugin contract, type 20, whose only call opens code entry.
 */
package com.sollaza.sdk;

public interface IGiftCode extends IPlugin{
	/**
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 20;
	/**
	 * 兑换码兑现
	 */
	public void codeInput();
}
