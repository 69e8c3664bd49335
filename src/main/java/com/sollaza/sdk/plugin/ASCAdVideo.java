/*
 * Holds an optional, separate video ad plugin loaded by init and forwards video flag and show
 * calls to it. ASCAd checks isHave to decide whether video goes through this plugin instead of its
 * main ad plugin.
 */
package com.sollaza.sdk.plugin;

import com.sollaza.sdk.IAdVideo;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.log.Log;

/**
 * 视频广告插件管理
 */
public class ASCAdVideo {

	private IAdVideo 	advPlugin;
	private static ASCAdVideo instance;
	/**
	 * Set to true only when init finds a plugin, and never reset afterwards.
	 */
	private boolean isHave = false;
	
	private ASCAdVideo()
	{
		
	}
	
	
	public static ASCAdVideo getInstance()
	{
		if(instance == null)
		{
			instance = new ASCAdVideo();
		}
		return instance;
	}

	/*
	 * 初始化视频广告插件
	 */
	public void init()
	{
		advPlugin = (IAdVideo)PluginFactory.getInstance().initPlugin(IAdVideo.PLUGIN_TYPE);
		if(advPlugin != null)
		{
			isHave = true;
		}
	}
	
	/*
	 * 返回视频广告加载成功的标志
	 * 
	 * @return true/false
	 */
	public boolean getVideoFlag()
	{
    	Log.d("ASCSDK", "============= getVideoFlag");
		// Returns false before init, or when no video plugin exists.
		if(advPlugin == null)
		{
			return false;
		}
		
		return advPlugin.getVideoFlag();
	}
	
	/*
	 * 显示视频广告
	 */
	public void showVideo()
	{
    	Log.d("ASCSDK", "============= showVideo");
		if(advPlugin == null)
		{
			return;
		}
		
		advPlugin.showVideo();
	}
	
	public boolean isHave() {
		return isHave;
	}
	
}
