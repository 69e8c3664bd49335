/*
 * Forwards ad show and ready-flag calls to one ad plugin, and paces interstitial and video ads
 * with limits fetched from a server. reqAdControlJugde starts a background task that parses the
 * server JSON. The task stores the four pacing numbers and the banner and rate flags here, and
 * hands ad config, positions and IDs to ASCSDK and GUtils. isCanShowVideoJudge and setVideoCount
 * share a daily video allowance kept through GUtils, while showIntersControl gates showInters by
 * level spacing or by elapsed minutes. init must run first; until it does, the show and flag
 * methods return false or do nothing.
 */
package com.sollaza.sdk.plugin;

import android.os.AsyncTask;
import android.os.Build;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IAd;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.impl.SimpleDefaultAd;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.platform.ASCPlatform;
import com.sollaza.sdk.utils.GUtils;
import com.sollaza.sdk.verify.ASCProxy;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告插件管理
 */
public class ASCAd {

	private IAd 	adPlugin;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ASCAd instance;
	
	/**
	 * Pacing values from the server's adControl section, written from the task's worker thread.
	 * They stay 0 until a reply is parsed, and a 0 turns the matching rule off: no level spacing,
	 * no daily video cap, no time gap between interstitials.
	 */
	private int ad_startLevel = 0;
	private int ad_intervalNumber = 0;
	private int ad_videoNumber = 0;
	private int ad_intervalTime = 0;
	/**
	 * Takes ad_banner from the server's adConfig. It stays false when that section is empty or
	 * never arrives.
	 */
	private boolean isbannerOk = false;
	
	//得到广告外部插件开关
    private boolean isAdOutFlag = false;
    /**
     * Set once reqAdControlJugde can ask the server (a single game, or after login) and never
     * cleared, so the server config is requested at most once per instance, even when that
     * request fails.
     */
    private boolean isRequestAd = false;
    
    /**
     * The four adOutside extension ints joined with commas; it stays empty until the server sends
     * adOutside.
     */
    private String exts_str = ""; 
    
    
	private ASCAd()
	{
		
	}
	
	
	public static ASCAd getInstance()
	{
		if(instance == null)
		{
			instance = new ASCAd();
		}
		return instance;
	}
	
	/**
	 * Called only from GetAdFlagTask, so all four values change together on the worker thread.
	 */
	private void setAdControl(int startlevel, int intervalnumber, int videonumber, int intervaltime)
	{
		this.ad_startLevel = startlevel;
		this.ad_intervalNumber = intervalnumber;
		this.ad_videoNumber = videonumber;
		this.ad_intervalTime = intervaltime;
	}
	
	//设置广告外部控制扩展
	private void setAdOutControl(int e1,int e2,int e3,int e4)
	{
		// For example, extensions 1, 0, 2 and 3 give "1,0,2,3".
		exts_str = e1+","+e2+","+e3+","+e4;
	}
	
	//拿到广告外部控制扩展
	public String getAdOutExtFlag()
	{
		return exts_str;
	}
	
	public boolean getAdOutFlag()
	{
		return isAdOutFlag;
	}

	public int getAd_startLevel() {
		return ad_startLevel;
	}

	public int getAd_intervalNumber() {
		return ad_intervalNumber;
	}

	public int getAd_videoNumber() {
		return ad_videoNumber;
	}

	public int getAd_intervalTime() {
		return ad_intervalTime;
	}

	public boolean getBannerFlag() {
		return isbannerOk;
	}
	
	/*
	 * 返回广告插件是否支持指定的方法
	 * 
	 * @param method 方法名
	 */
    public boolean isSupport(String method)
    {
    	// adPlugin is null before init, and also after it when no plugin loads and the SDK's ad
    	// flag is off.
    	if(adPlugin == null)
    	{
    		return false;
    	}
    	
		return adPlugin.isSupportMethod(method);
    }
    
	/*
	 * 初始化广告插件
	 */
	public void init()
	{
		// When the factory yields no plugin, a SimpleDefaultAd stands in only if ASCSDK's ad-open
		// flag is set. Otherwise adPlugin stays null and every forwarding method here does
		// nothing.
		adPlugin = (IAd)PluginFactory.getInstance().initPlugin(IAd.PLUGIN_TYPE);
        if (adPlugin == null && ASCSDK.getInstance().isAdOpenFlag())
        {
        	Log.d("ASCSDK", "test ===================== 2");
        	adPlugin = new SimpleDefaultAd();
        }

	}
	
	/*
	 * 返回视频广告加载成功的标志
	 * 
	 * @return true/false
	 */
	public boolean getVideoFlag()
	{
    	Log.d("ASCSDK", "getVideoFlag");
		// A loaded adPlugin is required even when ASCAdVideo would serve the video.
		if(adPlugin == null)
		{
			return false;
		}
		
        // The allowance check runs first and may reset the stored count and time as a side effect.
        if (isCanShowVideoJudge())
        {
			if(ASCAdVideo.getInstance().isHave())
			{
				return ASCAdVideo.getInstance().getVideoFlag();
			}
			else
			{
				return adPlugin.getVideoFlag();
			}
        }
        else
        {
        	return false;
        }
	}
	
	/*
	 * 返回插屏广告加载成功的标志
	 * 
	 * @return true/false
	 */
	public boolean getIntersFlag()
	{
    	Log.d("ASCSDK", "getIntersFlag");
		if(adPlugin == null)
		{
			return false;
		}
		
		return adPlugin.getIntersFlag();
	}
	
	/*
	 * 返回开屏广告加载成功的标志
	 * 
	 * @return true/false
	 */
	public boolean getSplashFlag()
	{
    	Log.d("ASCSDK", "getSplashFlag");
		if(adPlugin == null)
		{
			return false;
		}
		
		return adPlugin.getSplashFlag();
	}
	
	/*
	 * 显示视频广告
	 */
	public void showVideo()
	{
    	Log.d("ASCSDK", "showVideo");
		if(adPlugin == null)
		{
			return;
		}
		
			
		// Prefers the dedicated video plugin when one loaded. This method neither checks nor
		// spends the daily allowance; setVideoCount is the only place it goes down.
		if(ASCAdVideo.getInstance().isHave())
		{
			ASCAdVideo.getInstance().showVideo();
		}
		else
		{			
			adPlugin.showVideo();
		}
		
	}
	
	/*
	 * 显示插屏广告
	 */
	public void showInters()
	{
    	Log.d("ASCSDK", "showInters");
		if(adPlugin == null)
		{
			return;
		}
		
		adPlugin.showInters();
	}
	
	/*
	 * 隐藏Banner广告
	 */
	public void hideBanner()
	{
    	Log.d("ASCSDK", "hideBanner");
		if(adPlugin == null)
		{
			return;
		}
		
		adPlugin.hideBanner();
	}
	
	/*
	 * 显示Banner广告
	 */
	public void showBanner()
	{
    	Log.d("ASCSDK", "showBanner");
		if(adPlugin == null)
		{
			return;
		}
		
		adPlugin.showBanner();
	}
	
	/*
	 * 显示开屏广告
	 */
	public void showSplash()
	{
    	Log.d("ASCSDK", "showSplash");
		if(adPlugin == null)
		{
			return;
		}
		
		adPlugin.showSplash();
	}
	
	/*
	 * 设置是否展示评分
	 */
	public void setRateFlag(boolean isflag)
	{
		Log.d("ASCSDK", "=============== setRateFlag ="+isflag);
        // Writes the public isRate field on ASCPlatform directly; the GetAdFlagTask also calls
        // this with the server's ad_evaluate flag.
        ASCPlatform.getInstance().isRate = isflag;
	}
	
	/*
	 * 视频控制判断
	 */
	public boolean isCanShowVideoJudge()
    {
    	int video_count = 0;
    	
    	// A video number of 0 means no daily cap, so nothing is read from or written to storage.
    	if(ad_videoNumber == 0)
    	{
    		return true;
    	}

    	long save_time = 0;
    	// This is the stored time of the last refill. A value of 0 means nothing was stored yet,
    	// so the first call seeds the count with ad_videoNumber and allows the video.
    	save_time = GUtils.getDisplayVideoTime(ASCSDK.getInstance().getContext());
    	Log.d("ASCSDK", "=============== save time ="+save_time);
        if(save_time == 0)
        {
        	GUtils.setDisplayVideoCount(ASCSDK.getInstance().getContext(), ad_videoNumber);
        	GUtils.setDisplayVideoTime(ASCSDK.getInstance().getContext());
        	Log.d("ASCSDK", "=============== init video count ="+ad_videoNumber);
        	return true;
        }
        
    	Date now = new Date();
    	Date mtime = new Date(save_time);
    	Log.d("ASCSDK", "=============== now day ="+now.getDay()+",save day = "+mtime.getDay());
        // getDay() is the weekday (0-6): a different weekday, or the same one a day or more later,
        // is another day. The allowance is refilled and the time stamped again.
        if(now.getDay() != mtime.getDay() || now.getTime() - save_time >= 24L * 60 * 60 * 1000)
        {
        	GUtils.setDisplayVideoCount(ASCSDK.getInstance().getContext(), ad_videoNumber);
        	GUtils.setDisplayVideoTime(ASCSDK.getInstance().getContext());
        	Log.d("ASCSDK", "=============== another day video count ="+ad_videoNumber);
        	return true;
        }
        else
        {
        	// The same day: the result depends on the remaining count that setVideoCount lowers.
        	video_count = GUtils.getDisplayVideoCount(ASCSDK.getInstance().getContext());
        	// Clamps a stored count to a lower server limit. For example, 5 left with a new limit
        	// of 3 becomes 3 and is saved.
        	if(video_count > ad_videoNumber)
				{
					video_count = ad_videoNumber;
        		GUtils.setDisplayVideoCount(ASCSDK.getInstance().getContext(), video_count);
        	}
        	Log.d("ASCSDK", "=============== video count left ="+video_count);
        	// With a limit of 3, two setVideoCount calls leave 1 and this returns true; after a
        	// third call it is 0 and returns false until the next day.
        	return video_count > 0;
        }
    }
	
	/*
	 * 控制视频显示次数
	 */
	public void setVideoCount()
    {
    	// Spends one unit of the daily allowance, typically after a video is shown.
    	int video_count = GUtils.getDisplayVideoCount(ASCSDK.getInstance().getContext());
        int next_video_count = 0;
    	
        // At 0 the count is left alone, so it never goes negative.
        if(video_count >= 1)
        {
        	next_video_count = video_count-1;
        	GUtils.setDisplayVideoCount(ASCSDK.getInstance().getContext(), next_video_count);
        }
        // The log prints count minus 1 even when nothing was spent, so it shows -1 at 0.
        Log.d("ASCSDK", "=============== isCanShowVideoJudge video_count ="+(video_count-1));
    }
    
	/*
	 * 插屏间隔控制
	 */
	public void showIntersControl(int level)
    {
    	// Level mode applies when both the start level and the given level are positive. Otherwise
    	// time mode applies, and ad_intervalNumber plays no part there.
    	int display_level = 0;
        Log.d("ASCSDK", "=============== showIntersControl level = "+level);
        if( (this.ad_startLevel > 0) && (level > 0) )
        {
        	// The level index is stored before the decision, so it is saved even when the
        	// interstitial is skipped.
        	GUtils.setDisplayLevelIndex(ASCSDK.getInstance().getContext(), level);
        	display_level = level - this.ad_startLevel;
        	// With start level 3 and interval 2, levels 3, 6 and 9 show and level 4 (1 % 3) is
        	// skipped. Levels below the start give a negative difference and are skipped. Adding 1
        	// avoids a modulo by zero, so an interval of 0 shows on every level from the start on.
        	if( !((display_level >= 0) && (display_level % (this.ad_intervalNumber + 1) == 0)) )
        	{
        		return;
        	}
        }
        else
        {
        	// With an interval time of 0 there is no time gate and the interstitial always shows.
        	if(this.ad_intervalTime > 0)
        	{
        		Calendar clendar = Calendar.getInstance();
        		clendar.setTime(new Date());
        		long last_time = 	GUtils.getDisplayIntersTime(ASCSDK.getInstance().getContext());
        		long now_shijian = clendar.getTimeInMillis() - last_time;
        		// An interval of 5 minutes is 300000 ms; a last show 4 minutes ago is skipped. A
        		// stored time of 0 means nothing was shown yet, so it shows.
        		if((last_time != 0) && (now_shijian <= (this.ad_intervalTime * 60 * 1000)))
        		{
            		Log.d("ASCSDK", "=============== showIntersControl time_inters ="+now_shijian);
        			return;
        		}
        		else
        		{
            		Log.d("ASCSDK", "=============== showIntersControl time_inters ="+now_shijian);
                	// The stamp is saved before showInters, so it is updated even when adPlugin is
                	// null and nothing appears.
                	GUtils.setDisplayIntersTime(ASCSDK.getInstance().getContext(), clendar.getTimeInMillis());
        		}
        		
        	}
        }

        showInters();
    }
	
	
	/*
	 * 提供验证广告是否开启的方法
	 */
	private void startAdJugdeTask()
	{
		GetAdFlagTask getadflagtask = new GetAdFlagTask();
		// From Honeycomb on, executeOnExecutor with the thread pool lets the task run alongside
		// other AsyncTasks instead of waiting on the serial default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getadflagtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			getadflagtask.execute();
		}
	}
	
	public void reqAdControlJugde()
	{
		// Skips the call when the config was already requested, or when a non-single game has no
		// user token yet, so a later call after login can still start it.
		if(isRequestAd || (ASCSDK.getInstance().getUToken() == null && !ASCSDK.getInstance().isSingleGame()))
		{
			return;
		}
		
		// The flag is set before the task starts, so a second call made while the first request is
		// in flight does not start another.
		isRequestAd = true;
		startAdJugdeTask();
	}
	
	/*
	 * 从服务器获取广告配置
	 */
	class GetAdFlagTask extends AsyncTask<Void, Void, String>{
        public GetAdFlagTask() {
        }
        
        @Override
        protected void onPreExecute() {
        	Log.d("ASCSDK", "before to GetAdFlagTask from ascserver...");
        }
        @Override
        protected String doInBackground(Void... params) {
        	JSONObject jk = null;
			try {
				Log.d("ASCSDK", "begin to GetAdFlagTask from ascserver..."+System.currentTimeMillis());
				// The network fetch runs here on the worker thread, and the reply is expected to
				// be JSON text.
				String ut = ASCProxy.getAdFlagToApp();
				Log.d("ASCSDK", "end to GetAdFlagTask from ascserver..."+System.currentTimeMillis());
				// An empty reply returns "", which onPostExecute logs as a failure; all settings
				// keep their previous values.
				if(ut == null || ut.trim().length() == 0)
				{
					Log.e("ASCSDK","GetAdFlagTask from ascserver failed.");
					return "";
				}
				else
				{	
					jk = new JSONObject(ut);
					// Settings are applied only when the reply's appID and channelID equal this
					// app's, compared as strings. On a mismatch nothing changes, but the reply
					// text is still returned.
					if (jk.getString("appID").equals(ASCSDK.getInstance().getAppID()+"")) {
						if (jk.getString("channelID").equals(ASCSDK.getInstance().getCurrChannel()+"")) {
							// getString throws JSONException when a key is missing, which jumps to
							// the catch block and skips every later section.
							if(jk.getString("adConfig") != null && jk.getString("adConfig").trim().length()>0)
							{
								JSONObject jsonadconf = new JSONObject(jk.getString("adConfig"));
								JSONObject jsonadbackflag = new JSONObject();
								boolean inflag = jsonadconf.getBoolean("ad_banner");
								boolean inflag1 = jsonadconf.getBoolean("ad_inters");
								boolean inflag2 = jsonadconf.getBoolean("ad_splash");
								boolean inflag3 = jsonadconf.getBoolean("ad_video");
								boolean inflag4 = jsonadconf.getBoolean("ad_evaluate");
								jsonadbackflag.put("ad_banner", inflag);
								jsonadbackflag.put("ad_inters", inflag1);
								jsonadbackflag.put("ad_splash", inflag2);
								jsonadbackflag.put("ad_video", inflag3);
								jsonadbackflag.put("ad_evaluate", inflag4);
								// The ad_evaluate flag drives the rating prompt, and ad_banner
								// sets the banner flag.
								setRateFlag(inflag4);
								isbannerOk = inflag;
								ASCSDK.getInstance().setAdsConfigInfo(jsonadbackflag.toString());
							}
							else
							{
								// An empty adConfig publishes all five flags as false, but
								// isbannerOk and the rate flag keep their earlier values.
								JSONObject jsonadbackflag = new JSONObject();
								boolean inflag = false;
								boolean inflag1 = false ;
								boolean inflag2 = false;
								boolean inflag3 = false ;
								boolean inflag4 = false;
								jsonadbackflag.put("ad_banner", inflag);
								jsonadbackflag.put("ad_inters", inflag1);
								jsonadbackflag.put("ad_splash", inflag2);
								jsonadbackflag.put("ad_video", inflag3);
								jsonadbackflag.put("ad_evaluate", inflag4);
								ASCSDK.getInstance().setAdsConfigInfo(jsonadbackflag.toString());
							}

							if(jk.getString("adCombine") != null && jk.getString("adCombine").trim().length()>0)
							{
								JSONObject jsonadcombine = new JSONObject(jk.getString("adCombine"));
								JSONObject jsonadbackcombine = new JSONObject();

								String comdata = jsonadcombine.getString("ad_banner_pos");
								String comdata1 = jsonadcombine.getString("ad_inters_pos");
								String comdata2 = jsonadcombine.getString("ad_splash_pos");
								String comdata3 = jsonadcombine.getString("ad_video_pos");
								jsonadbackcombine.put("ad_banner_pos", comdata);
								jsonadbackcombine.put("ad_inters_pos", comdata1);
								jsonadbackcombine.put("ad_splash_pos", comdata2);
								jsonadbackcombine.put("ad_video_pos", comdata3);

								ASCSDK.getInstance().setAdsTypeInfo(jsonadbackcombine.toString());
							}
							else
							{
								// An empty adCombine publishes empty position strings for all four
								// ad types.
								JSONObject jsonadbackcombine = new JSONObject();
								String comdata = "";
								String comdata1 = "";
								String comdata2 = "";
								String comdata3 = "";
								jsonadbackcombine.put("ad_banner_pos", comdata);
								jsonadbackcombine.put("ad_inters_pos", comdata1);
								jsonadbackcombine.put("ad_splash_pos", comdata2);
								jsonadbackcombine.put("ad_video_pos", comdata3);
								ASCSDK.getInstance().setAdsTypeInfo(jsonadbackcombine.toString());
							}

							// An empty adControl leaves the pacing values as they were, 0 on a
							// first run.
							if(jk.getString("adControl") != null && jk.getString("adControl").trim().length()>0)
							{
								JSONObject jsonadcontrol = new JSONObject(jk.getString("adControl"));
								int adstartlevel = jsonadcontrol.getInt("ad_startLevel");
								int adinternumlevel = jsonadcontrol.getInt("ad_intervalNumber");
								int advideonumlevel = jsonadcontrol.getInt("ad_videoNumber");
								int adinternumtime = jsonadcontrol.getInt("ad_intervalTime");
								setAdControl(adstartlevel, adinternumlevel, advideonumlevel, adinternumtime);
								Log.e("ASCSDK", "adControl ========================== ad_startLevel =" + adstartlevel + ", ad_intervalNumber = "+adinternumlevel+", ad_videoNumber = "+advideonumlevel+", ad_intervalTime = "+adinternumtime);
							}

							if(jk.getString("adIdentity") != null && jk.getString("adIdentity").trim().length()>0)
							{
								JSONObject jsonadcontrol = new JSONObject(jk.getString("adIdentity"));
								String ad_appid = jsonadcontrol.getString("adAppID");
								String ad_appkey = jsonadcontrol.getString("adAppKey");
								String ad_open = jsonadcontrol.getString("adOpen");
								String ad_e1 = jsonadcontrol.getString("bannerAdId");
								String ad_e2 = jsonadcontrol.getString("intersAdId");
								String ad_e3 = jsonadcontrol.getString("splashAdId");
								String ad_e4 = jsonadcontrol.getString("videoiAdId");

								// Only non-empty IDs are stored, so an empty field keeps whatever
								// value GUtils saved before.
								if(ad_appid!=null && !ad_appid.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "AD_APPID", ad_appid);
								}
								if(ad_appkey!=null && !ad_appkey.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "AD_APPKEY", ad_appkey);
								}
								if(ad_open!=null && !ad_open.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "OPEN_FLAG", ad_open);
								}

								// 不在日志中输出 appkey
								Log.e("ASCSDK", "adIdentity ========================== adIdentity ad_appid = " + ad_appid
								 		+ ", ad_appkey = ***, ad_open = "+ad_open);

								if(ad_e1!=null && !ad_e1.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "AD_BANNER", ad_e1);
								}
								if(ad_e2!=null && !ad_e2.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "AD_INTERS", ad_e2);
								}
								if(ad_e3!=null && !ad_e3.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "AD_SPLASH", ad_e3);
								}
								if(ad_e4!=null && !ad_e4.isEmpty())
								{
									GUtils.setAdsIdForService(ASCSDK.getInstance().getContext(), "AD_VIDEO", ad_e4);
								}

								Log.e("ASCSDK", "adIdentity ========================== adIdentity ad_e1 = " + ad_e1
										+ ", ad_e2 = "+ad_e2+", ad_e3 = "+ad_e3+", ad_e4 = "+ad_e4);
							}

							// Checking the raw text first keeps getString from throwing when the
							// reply has no adOutside key.
							if(ut.contains("adOutside"))
							{
								if(jk.getString("adOutside") != null && jk.getString("adOutside").trim().length()>0)
								{
									JSONObject jsonadcontrol = new JSONObject(jk.getString("adOutside"));
									// The adSwitch flag is exposed through getAdOutFlag, and the
									// extensions through getAdOutExtFlag.
									isAdOutFlag = jsonadcontrol.getBoolean("ad_adSwitch");
									int ad_e1 = jsonadcontrol.getInt("ad_extension1");
									int ad_e2 = jsonadcontrol.getInt("ad_extension2");
									int ad_e3 = jsonadcontrol.getInt("ad_extension3");
									int ad_e4 = jsonadcontrol.getInt("ad_extension4");
									setAdOutControl(ad_e1,ad_e2,ad_e3,ad_e4);
									Log.e("ASCSDK", "adControl ========================== adOutside adSwitch=" + isAdOutFlag
									 		+ "ad_e1"+ad_e1+", ad_e2 = "+ad_e2+", ad_e3 = "+ad_e3+", ad_e4 = "+ad_e4);
								}
							}
						}
					}
					
					if (jk != null) {
						return jk.toString();
					} else {
						return  "";
					}
				}
				

			} catch (JSONException e) {
				// Sections applied before the failing key keep their effects; the later sections
				// are skipped.
				Log.d("ASCSDK", "method to doInBackground...");
				e.printStackTrace();
				// 已解析的服务器数据仍然返回
				if (jk != null) {
					return jk.toString();
				}
				return "";
			}
        }
        
        @Override
        protected void onPostExecute(String Result){
        	// A non-empty result needs no further work, because doInBackground already applied the
        	// settings.
        	if(Result != null && !Result.isEmpty())
        	{
        		return;
        	}
        	Log.e("ASCSDK","GetAdFlagTask from ascserver failed.");
        }
	}
}
