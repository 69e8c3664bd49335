package com.sollaza.sdk;

/**
 * 插件基类接口. 
 * 所有其他插件是继承自插件基类接口 IPlugin。
 */
public interface IPlugin {
	
	/**
	 * 当前SDK是否支持某些函数。
	 */
	public boolean isSupportMethod(String methodName);
	
}
