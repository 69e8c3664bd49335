package com.sollaza.sdk;

/**
 * Plugin type 4. The final on the parameter does not bind implementations, which may declare it
 * without final.
 */
public interface IShare extends IPlugin{
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 4;
	/**
	 * 分享
	 * @param shareParams shareParams.
	 */
	public void share(final ShareParams shareParams);
}
