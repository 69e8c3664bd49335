/*
 * Passes user actions (login, logout, account switching, gift codes, product queries, extra data)
 * to the loaded user plugin, falling back to a default implementation when none loads. It also
 * runs server calls on background AsyncTasks: a product list fetch started by every login(), and
 * gift-code exchange; submitting data of type 3 in a single-player game makes ASCPay send its
 * stored orders again. Results reach the game through the ASCSDK callbacks getProductInfoBack and
 * getGiftInfoBack. Until init() runs the delegating methods return without action, though login()
 * still requests products.
 */
package com.sollaza.sdk.plugin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IUser;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.UserExtraData;
import com.sollaza.sdk.analytics.UDAgent;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.impl.SimpleDefaultUser;
import com.sollaza.sdk.verify.ASCProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ASCUser
 * @Description: 用户接口类
 */
public class ASCUser {
	// 单例
	private static ASCUser instance = null;
	// 插件对象
	private IUser userPlugin;

	private ASCUser() {
	}

	/*
	* 功能：获取ASCUser实例
	* 参数
	* 返回：
	* @
	*/
	public static ASCUser getInstance() {
		if (instance == null) {
			instance = new ASCUser();
		}
		return instance;
	}

	/**
	 * 功能：初始化
	 * 参数
	 * 返回：
	 */
	public void init(){
		// Falls back to the default implementation, so userPlugin is non-null after init().
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
		
		if(userPlugin == null) {
			userPlugin = new SimpleDefaultUser();
		}
		
		// Only the fallback reports init success here, with code 1; with a loaded plugin no result
		// is sent from this method.
		if(userPlugin.getClass().getName().equals("com.sollaza.sdk.impl.SimpleDefaultUser")) {
			ASCSDK.getInstance().onResult(1, "init success");
		}
	}

	/*
	* 功能：判断是否支持
	* 参数
	* 返回：
	* @
	*/
	public boolean isSupport(String featrue) {
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportMethod(featrue);
	}

	/*
	 * 功能：登录
	 * 参数 
	 * def
	 * 返回： @
	 */
	public void login() {

		// Called before the null check, so products are requested on every login() call, even
		// before init().
		requestProduct();

		if (userPlugin == null) {
			return;
		}
		userPlugin.login();
	}

	/*
	 * 功能：定制登录
	 * 参数
	 * customParams：定制参数
	 * 返回：
	 * @
	 */
	public void login(String customParams) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.loginCustom(customParams);
	}

	/*
	 * 功能：退出 
	 * def
	 * 参数 
	 * 返回： @
	 */
	public void logout() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.logout();
	}

	/*
	 * 功能：提交礼包码
	 * 参数 
	 * code
	 * 返回： 
	 */
	public void postGiftCode(String code) {
		if (userPlugin == null) {
			return;
		}
		userPlugin.postGiftCode(code);
	}

	/*
	 * 功能：查询产品
	 * def
	 * 参数 
	 * 返回： @
	 */
	public void queryProducts() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.queryProducts();
	}
	
	/*
	 * 功能：设置用户Info
	 * 参数 
	 * 返回： @
	 */
	public void setUserInfo(String uid, String nickName, String otherInfo){
		ASCUserInfo.getInstance().setUserInfo(uid, nickName, otherInfo);
	}

	/*
	 * 功能：提交数据
	 * 参数 
	 * data 用户信息
	 * 返回： @
	 */
	public void submitExtraData(UserExtraData data) {
		Log.d("ASCSDK", "submitExtraData ===================== ");

		if (userPlugin == null) {
			return;
		}
		
		//采集数据
		if(ASCSDK.getInstance().isUseASCAnalytics()){
			// Analytics receive the data only when the SDK has them enabled, and before the plugin
			// gets it.
			UDAgent.getInstance()
					.submitUserInfo(ASCSDK.getInstance().getContext(), data);
		}
		
		// 针对单机游戏，检查有无漏单并补单
		if(ASCSDK.getInstance().isSingleGame()){
			// 提交角色信息前就要 检查有无漏单
			if(data.getDataType() == 3){
				// Starts background supplement tasks and does not wait for them, so the plugin's
				// submitExtraData below runs while they are in flight.
				ASCPay.getInstance().checkFailedOrders();
			}
		}
		
		userPlugin.submitExtraData(data);
	}

	/*
	 * 功能：切换账户 
	 * 参数 
	 * def 
	 * 返回： @
	 */
	public void switchLogin() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.switchLogin();
	}

	/*
	 * 功能：显示用户中心 
	 * 参数 
	 * def 
	 * 返回： @
	 */
	public void showAccountCenter() {
		if (userPlugin == null) {
			return;
		}
		userPlugin.showAccountCenter();
	}

	/*
	 * 功能：兑换礼包
	 * 参数
	 * code
	 * 返回：
	 */
	public void exchangeGift(String code){
 		// Null or any length other than 8 opens the code input UI instead of calling the server;
 		// e.g. "ABC123" (6 characters) shows the input, "ABCD1234" starts GetGiftTask.
 		if(code == null || code.length() != 8) {
 			Log.d("ASCSDK","exchangeGift ===================== GiftExchangeUI show");
 			ASCGiftCode.getInstance().codeInput();
 			
 			return;
 		}
 		
		GetGiftTask task = new GetGiftTask(code);
		// Same executor choice as in ASCPay: the thread pool from Honeycomb on, plain execute()
		// before.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else { 
			task.execute();
		}

	}
	
	/**
	 * 功能：兑换某个指定的礼包
	 */
	class GetGiftTask extends AsyncTask<Void, Void, String> {
 
 		private String code;
 		private ProgressDialog processTip;
   
  		public GetGiftTask(String code) {
 			this.code = code;
 		}
   
  		@Override
 		protected void onPreExecute() {
 			processTip = SDKTools.showProgressTip(ASCSDK.getInstance().getContext(),"正在验证，请稍后...");
 		}
   
  		@Override
 		protected String doInBackground(Void... arg0) {
 			Log.d("ASCSDK", "begin to GetGiftTask from ascserver...");
 			return ASCProxy.getGiftInfo(this.code);
 		}
   
  		@Override
 		protected void onPostExecute(String msg) {
 			SDKTools.hideProgressTip(processTip);
  			// A null server reply is replaced by a JSON object with propNumber 0 and a network
  			// failure message, so the callback and the toast below get JSON text.
  			if(msg == null){
 				Log.e("ASCSDK", "GetGiftTask from ascserver failed");
 				JSONObject failInfo = new JSONObject();
 				try {
 					failInfo.put("propNumber", 0);
 					failInfo.put("msg", "验证失败,请检查网络!");
 					msg = failInfo.toString();
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 			}
 			
 			Log.e("ASCSDK", "GetGiftTask msg : " + msg);
 			// The game callback receives the whole reply text before it is parsed here.
 			ASCSDK.getInstance().getGiftInfoBack(msg);
 			
 			try {
 				// Only the msg field is shown; text that is not JSON or lacks msg throws, the
 				// exception is printed and no toast appears.
 				JSONObject jsonOb = new JSONObject(msg);
				msg = jsonOb.getString("msg");
				Toast.makeText(ASCSDK.getInstance().getContext(), msg,
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
 		}
 	}
	
	/**
	 * 功能：请求获取产品
	 * 参数
	 * 返回：
	 */
	public void requestProduct(){
		GetProductTask task = new GetProductTask();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else { 
			task.execute();
		}
	}
	
	/**
	 * 功能：获取所有产品信息
	 * 参数
	 * 返回：
	 */
	class GetProductTask extends AsyncTask<Void, Void, String> {

		public GetProductTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Log.d("ASCSDK", "begin to GetProductTask from ascserver...");
			return ASCProxy.getProductInfo();
		}

		@Override
		protected void onPostExecute(String data) {
			Log.d("ASCSDK", "end to GetProductTask from ascserver...");
			// A null reply sends no callback.
			if (data == null) {
				return;
			}

			JSONObject json = new JSONObject();
			try {

				// 解析服务器返回的产品信息
				JSONObject dob = new JSONObject(data);
				// The list is copied only when the reply's appID equals the SDK's appID; on a
				// different appID json stays empty and the callback still receives "{}". A missing
				// appID or list throws and returns without a callback.
				if (dob != null && dob.getInt("appID") == ASCSDK.getInstance().getAppID()) {
					JSONArray jsonArray = dob.getJSONArray("pointConfiglist");
					if (jsonArray != null && jsonArray.length() > 0) {
						json.put("pointConfiglist", jsonArray);
					} else {
						// An empty list returns without a callback.
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// 返回产品数据
			Log.e("ASCSDK", "GetProductTask msg : " + json.toString());
			ASCSDK.getInstance().getProductInfoBack(json.toString());
		}
	}

}
