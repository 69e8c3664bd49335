/*
 * Plugin contract, type 6, for downloading a link, with prompt and exit options.
 */
package com.sollaza.sdk;

public interface IDownload extends IPlugin{
	public static final int PLUGIN_TYPE = 6;
	
	/**
	 * 下载
	 */
	public void download(String link, boolean bShowPrompt, boolean bExitaftersuccess);
	
}
