/*
 * Plugin contract, type 21, exposing a single InputMethod call.
 */
package com.sollaza.sdk;

public interface IAdOut extends IPlugin{
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 21;
	
	public void InputMethod();
}
