/*
 * Sends the game's payment requests to the loaded pay plugin, optionally fetching an order from
 * the server first, and keeps a stored list of orders that can be sent to the server again later.
 * pay() chooses the path: the built-in default implementation pays directly; when the SDK is set
 * to get orders, GetOrderTask fetches one on a worker thread and then pays on the UI thread;
 * otherwise payment goes to ASCMobile if it has a plugin, and to the pay plugin if not. For
 * single-player games, fetched orders are kept as a JSON array under one store key,
 * checkFailedOrders sends each through SupplementTask, and removeOrder deletes entries by order
 * id. Until init() runs, payPlugin is null and pay, payChannel and isSupport do nothing.
 */
package com.sollaza.sdk.plugin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IPay;
import com.sollaza.sdk.PayParams;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.impl.SimpleDefaultPay;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.StoreUtils;
import com.sollaza.sdk.verify.ASCProxy;
import com.sollaza.sdk.verify.UBack;
import com.sollaza.sdk.verify.UOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ASCPay
 * @Description: 支付接口类
 */
public class ASCPay {
	// 单例
	private static ASCPay instance = null;
	// 插件对象
	private IPay payPlugin;
	// 存储的key值
	private static final String PAY_STORE_KEY = "ascpaystorekey";
	// 当前支付参数
	private PayParams currPayParams = null;

	private ASCPay() {
	}

	/*
	 * 功能：获取ASCPay实例 参数 返回： @
	 */
	public static ASCPay getInstance() {
		// Creates the instance on the first call and returns that same one afterwards.
		if (instance == null) {
			instance = new ASCPay();
		}

		return instance;
	}

	/*
	 * 功能：从ASC获取订单 参数 返回： @
	 */
	private void startOrderTask(final PayParams ziPayInfo) {
		GetOrderTask task = new GetOrderTask(ziPayInfo);
		// From Honeycomb on, execute() runs tasks one after another, so the thread pool is named
		// to let this request run beside other tasks; earlier versions already used a pool with
		// execute().
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
	

	/*
	 * 功能：向服务器发起补单
	 * 参数
	 * 返回：
	 * @
	 */
	private void startSupplementTask(final PayParams ziPayInfo) {
		// checkFailedOrders starts one of these tasks per stored order, so on the thread pool they
		// can run at the same time.
		SupplementTask task = new SupplementTask(ziPayInfo);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else { 
			task.execute();
		}
	}
	
	/*
	 * 功能：持久化存储订单信息
	 * 参数	
	 * 返回：
	 * @
	 */
	private void storeOrder(PayParams ziPayInfo) {
		Log.d("ASCSDK","begin store order:");
		
		//get data from store
		String orderList = StoreUtils.getString(ASCSDK.getInstance().getContext(), PAY_STORE_KEY);
		// A missing or empty store starts from an empty JSON array, so the first stored order
		// produces an array with one element.
		if(TextUtils.isEmpty(orderList)) {
			orderList = "[]";
		}
		
		// A null argument leaves the store untouched.
		if(ziPayInfo != null) {
			try {
				Log.d("ASCSDK","store order pay data info:");
				
				// Only these four keys are saved, and checkFailedOrders and removeOrder rebuild a
				// PayParams from exactly these keys.
				JSONObject orderInfo = new JSONObject();
				orderInfo.put("orderId", ziPayInfo.getOrderID());
				orderInfo.put("productId",ziPayInfo.getProductId());
				orderInfo.put("productName", ziPayInfo.getProductName());
				orderInfo.put("extension", ziPayInfo.getExtension());
				
				// Appends without looking for an existing entry with the same orderId, so storing
				// one order twice gives two entries and two later supplement requests.
				JSONArray orderArray = new JSONArray(orderList);
				orderArray.put(orderInfo);
				
				StoreUtils.putString(ASCSDK.getInstance().getContext(), PAY_STORE_KEY, orderArray.toString());
				Log.d("ASCSDK","store order success." + orderInfo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 功能：检查已持久化的订单, 对每个订单向ASC发起补单
	 * 参数	
	 * 返回：
	 * @
	 */
	public void checkFailedOrders(){
		Log.d("ASCSDK","begin check orders pay.");

		//get data from store
		String orderList = StoreUtils.getString(ASCSDK.getInstance().getContext(), PAY_STORE_KEY);
		// With nothing stored, no supplement request is made.
		if(TextUtils.isEmpty(orderList)) {
			return;
		}
		
		// getJSONObject sits outside the inner try, so one entry that is not an object ends the
		// loop for all later entries.
		try {
			JSONArray orderArray = new JSONArray(orderList);
			for(int i = 0; i < orderArray.length(); i++){
				JSONObject orderInfo = orderArray.getJSONObject(i);
				// The null default makes entries without an orderId fail the isEmpty check and be
				// skipped.
				String out_trade_no = orderInfo.optString("orderId",null);
				
				if(!TextUtils.isEmpty(out_trade_no) ){
					Log.d("ASCSDK","begin handle pay failed. orderID:" + out_trade_no);
					try {
						PayParams payInfo = new PayParams();
						payInfo.setOrderID(out_trade_no);
						payInfo.setProductId(orderInfo.optString("productId"));
						payInfo.setProductName(orderInfo.optString("productName"));
						payInfo.setExtension(orderInfo.optString("extension"));
						
						// The entry stays in the store here; removeOrder is what deletes it.
						startSupplementTask(payInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 功能：获取当前支付参数
	 * 参数
	 * 返回：
	 * @
	 */
	public PayParams getCurrPayParams(){
		return currPayParams;
	}
	
	/*
	 * 功能：初始化，获取支付实现 参数 返回： @
	 */
	public void init() {
		// Falls back to the default implementation, so payPlugin is non-null after init().
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
		if(payPlugin == null) {
			payPlugin = new SimpleDefaultPay();
		}
	}

	/*
	 * 功能：判断是否支持 参数 返回： @
	 */
	public boolean isSupport(String featrue) {
		if (payPlugin == null) {
			return false;
		}
		return payPlugin.isSupportMethod(featrue);
	}
	
	/*
	 * 功能：支付 参数 返回： @
	 */
	public void pay(PayParams payinfo) {
		if (payPlugin == null) {
			return;
		}
		
		// Saved before dispatch, so getCurrPayParams returns it while the order task is still
		// running.
		currPayParams = payinfo;
		
		// The class-name match detects the fallback from init(), which skips order fetching and
		// ASCMobile.
		if(payPlugin.getClass().getName().equals("com.sollaza.sdk.impl.SimpleDefaultPay")) {
			payPlugin.pay(payinfo);
			return;
		}
		
		// On this path the actual payment happens later, in GetOrderTask.onPostExecute, after the
		// server replies.
		if(ASCSDK.getInstance().isGetOrder()){
			startOrderTask(payinfo);
		} else {
			// ASCMobile takes precedence over the pay plugin whenever it has an implementation;
			// GetOrderTask makes the same choice.
			if(ASCMobile.getInstance().isHaveImpl()){
				ASCMobile.getInstance().MobilePay(payinfo);
			} else {
				payPlugin.pay(payinfo);
			}
		}
	}
	
	/*
	 * 功能：直接调用渠道支付 参数 返回： @
	 */
	public void payChannel(PayParams payinfo) {
		if (payPlugin == null) {
			return;
		}
		
		// Skips order fetching, storage, ASCMobile and the currPayParams update.
		payPlugin.pay(payinfo);
	}

	/*
	 * 功能：根据订单号，移除支付订单 参数 返回： @
	 */
	public PayParams removeOrder(String orderId) {
		Log.d("ASCSDK","begin to remove order from store." + orderId);
		
		// A null or empty id returns null without reading or writing the store.
		if(TextUtils.isEmpty(orderId)) {
			return null;
		}
		
		//get data from store
		PayParams payInfo = null;
		String orderList = StoreUtils.getString(ASCSDK.getInstance().getContext(), PAY_STORE_KEY);
		if(TextUtils.isEmpty(orderList)) {
			orderList = "[]";
		}
		try {
			JSONArray orderArray = new JSONArray(orderList);
			JSONArray newOrderArray = new JSONArray();
			// Rebuilds the array, keeping every entry with a different orderId; all matches are
			// dropped and payInfo holds the last one. Example: stored [A, B, A] and removing A
			// leaves [B].
			for(int i = 0; i < orderArray.length(); i++){
				JSONObject orderInfo = orderArray.getJSONObject(i);
				// The empty default means entries without an orderId never equal the non-empty
				// orderId and are kept.
				String out_trade_no = orderInfo.optString("orderId","");
				if(!orderId.equals(out_trade_no)) {
					newOrderArray.put(orderInfo);
				} else {
					Log.d("ASCSDK","remove order from store:" + orderId);
					payInfo = new PayParams();
					payInfo.setOrderID(orderId);
					payInfo.setProductId(orderInfo.optString("productId"));
					payInfo.setProductName(orderInfo.optString("productName"));
					payInfo.setExtension(orderInfo.optString("extension"));

				}
			}
			
			// Written even when nothing matched, so an empty store becomes "[]" afterwards.
			StoreUtils.putString(ASCSDK.getInstance().getContext(), PAY_STORE_KEY, newOrderArray.toString());
		 	Log.d("ASCSDK","remove order success." + orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Null when no entry matched or the stored text failed to parse.
		return payInfo;
	}
	
	/*
	 * 功能：设置当前支付参数
	 * 参数
	 * 返回：
	 * @
	 */
	public void setCurrPayParams(PayParams pay) {
		this.currPayParams = pay;
	}

	/*
	 * 功能：订单任务类 参数 返回： @
	 */
	class GetOrderTask extends AsyncTask<Void, Void, UOrder> {

		/**
		 * The same PayParams object given to pay() and held in currPayParams, so the fields set in
		 * onPostExecute are visible through both.
		 */
		private PayParams data;
		private ProgressDialog processTip;

		public GetOrderTask(PayParams data) {
			this.data = data;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the dialog stays up
			// during the network call.
			processTip = SDKTools.showProgressTip(ASCSDK
					.getInstance().getContext(), "正在启动支付，请稍后...");
		}

		@Override
		protected UOrder doInBackground(Void... arg0) {
			Log.d("ASCSDK", "begin to get order id from ascserver...");
			// Runs on the worker thread; a null return is treated as failure in onPostExecute.
			return ASCProxy.getOrder(this.data);
		}

		@Override
		protected void onPostExecute(UOrder result) {
			// Hidden before the null check, so the dialog closes on both failure and success.
			SDKTools.hideProgressTip(processTip);
			if (result == null) {
				Log.e("ASCSDK", "get order from ascserver failed.");
				Toast.makeText(ASCSDK.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// Server values replace the local fields before the order is stored or paid.
			data.setOrderID(result.getOrder());
			data.setExtension(result.getExtension());
			data.setProductId(result.getProductID());

			// 适配单机游戏，保存一份订单号信息，便于下次登录时补单
			if (ASCSDK.getInstance().isSingleGame()) {
				// Stored after the server fields are copied, so the saved entry carries the
				// server's order id.
				storeOrder(data);
			}

			if (ASCMobile.getInstance().isHaveImpl()) {
				ASCMobile.getInstance().MobilePay(data);
			} else {
				Log.e("ASCSDK", "pay ============================= 333333333");
				payPlugin.pay(data);
			}
		}

	}

	/*
	 * 功能：补单任务类 参数 返回： @
	 */
	class SupplementTask extends AsyncTask<Void, Void, UBack> {

		private PayParams data;
		private ProgressDialog processTip;

		public SupplementTask(PayParams data) {
			this.data = data;
		}

		@Override
		protected void onPreExecute() {
			processTip = SDKTools.showProgressTip(ASCSDK
					.getInstance().getContext(), "正在补单，请稍后...");
		}

		@Override
		protected UBack doInBackground(Void... arg0) {
			Log.d("ASCSDK", "begin to SupplementTask id from ascserver...");
			return ASCProxy.getSupplement(this.data);
		}

		@Override
		protected void onPostExecute(UBack result) {
			SDKTools.hideProgressTip(processTip);
			// On failure no onResult callback is sent.
			if (result == null) {
				Log.e("ASCSDK", "SupplementTask from ascserver failed.");
				return;
			}
			
			// Success requires the returned order to equal the one sent and the returned channel
			// id to equal the current channel as text, e.g. channel 12 compares as "12"; onResult
			// gets 50 when both match, 52 otherwise.
			if(result.getOrder().equals(data.getOrderID()) && 
					result.getChannelID().equals(new StringBuilder().append(ASCSDK.getInstance().getCurrChannel()).toString())) {
				ASCSDK.getInstance().onResult(50, result.getOrder());
			} else {
				ASCSDK.getInstance().onResult(52, result.getOrder());
			}
		}
	}

}
