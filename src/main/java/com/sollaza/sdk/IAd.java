/*
 * Contract an ad plugin implements, with plugin type 7, for banner, interstitial, splash and video
 * ads. Each format has a flag query, init, fetch (or load for banners) and show call, plus
 * hideBanner.
 */
package com.sollaza.sdk;

public interface IAd extends IPlugin{
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 7;
	public boolean getBannerFlag();
	public boolean getIntersFlag();
	public boolean getSplashFlag();
	public boolean getVideoFlag();
	
	public void initBanner();
	public void initInters();
	public void initSplash();
	public void initVideo();
	
	public void loadBanner();
	
	public void fetchInters();
	public void fetchSplash();
	public void fetchVideo();
	
	public void showBanner();
	public void showInters();
	public void showSplash();
	public void showVideo();
	
	public void hideBanner();
}
