/*
 * Video-ad plugin contract, type 9, with an availability flag and a show call.
 */
package com.sollaza.sdk;

public interface IAdVideo extends IPlugin{
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 9;
	public boolean getVideoFlag();
	public void showVideo();
}
