/*
 * Connects the host SDK to the IAppPay payment library through one shared instance. initSDK must
 * run first: it stores the app ID, both keys and the optional fixed waresid, starts IAppPay,
 * schedules the init result report, and fills the product-to-waresid map from the ab_pay.xml
 * asset. pay reads that state to choose a waresid and price, builds an order string signed with
 * the private key, and starts the payment. The payment callback then checks the returned signature
 * with the public key and reports code 10 on success or 11 on failure through ASCSDK.
 */
package com.sollaza.sdk;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.sollaza.sdk.utils.EncryptUtils;
import com.sollaza.sdk.utils.GUtils;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ABSDK {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static ABSDK instance;
	
	private String privateKey;
	private String publicKey;
	private String appID;
	
	/**
	 * When above zero, every payment uses this one waresid with the caller's own price, and the
	 * products map is not consulted.
	 */
	private int openPriceWaresid = 0;
	
	/**
	 * Maps each productID attribute from ab_pay.xml to its waresid string; when a productID
	 * repeats, the first entry is kept.
	 */
	private Map<String,String> products = new HashMap<String, String>();
	
	
	public static ABSDK getInstance() {
        if (instance == null) {
            instance = new ABSDK();
        }
        return instance;
    }
	
	public void initSDK(SDKParams data){
		try{
			String acid;
			acid = data.getString("AB_AC_ID");
	        appID = data.getString("AB_APP_ID");
			privateKey = data.getString("AB_PRIVATE_KEY");
			publicKey = data.getString("AB_PUBLIC_KEY");
			openPriceWaresid = data.getInt("AB_WARESID");
			String ori = data.getString("AB_ORIENTATION");
			int orientation = 1; //默认为竖屏 1， 横屏 0
			// Only the value "landscape", in any letter case, selects 0; any other value,
			// including null, keeps portrait.
			if("landscape".equalsIgnoreCase(ori)){
				orientation = 0;
			}
			// A null or empty AB_AC_ID uses the three-argument init; otherwise the value is passed
			// as a fourth argument.
			if (TextUtils.isEmpty(acid)) {
	            IAppPay.init(ASCSDK.getInstance().getContext(), orientation, appID);
	        } else {
	            IAppPay.init(ASCSDK.getInstance().getContext(), orientation, appID, acid);
	        }
			
			// The success report is scheduled before the goods are loaded, and loadPayGoods
			// handles its own parse errors, so code 1 still fires five seconds later even if
			// ab_pay.xml is missing or malformed.
			DelayLoginBack(1);
			//初始化商品配置
			loadPayGoods();
		}catch(Exception e){
			DelayLoginBack(0);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Posts to a Handler on the calling thread's looper, so the report arrives 5000 ms later on
	 * that thread: any index above zero sends code 1, and zero or a negative index sends code 2.
	 */
	public void DelayLoginBack(final int index){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	 if (index > 0) {
                     ASCSDK.getInstance().onResult(1, "init success");
                 } else {

                     ASCSDK.getInstance().onResult(2, "init fail");
                 }
            }
        }, 5000);
    }
	
	public void pay(PayParams data){
		try{
			String deviceID = GUtils.getDeviceID(ASCSDK.getInstance().getContext());
			String cporderid = data.getOrderID();
			int waresid = 0;
			double price = 0;
			//默认使用 AB_WARESID
			if(openPriceWaresid > 0){
				waresid = openPriceWaresid;
				price = data.getPrice();
			}else if(products.containsKey(data.getProductId())){
				// A waresid text that is not a number makes Integer.valueOf throw, and the catch
				// below turns that into code 11.
				waresid=Integer.valueOf( products.get(data.getProductId()));
			}else{
				Log.e("ASCSDK", "waresid is not exist. productID:" + data.getProductId());
			}
			Log.d("ASCSDK", "waresid:" + waresid + ";price:"+price);
			// The MD5 of the device ID serves as the user ID, and the order ID fills both the
			// private-info and order-id fields.
			String param = getTransdata(EncryptUtils.md5(deviceID),cporderid, waresid, price, cporderid,data.getProductName());
			
			IAppPay.startPay(ASCSDK.getInstance().getContext(),param,new IPayResultCallback() {
			        @Override
			        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
			        	Log.d("ASCSDK", "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
			            switch (resultCode) {
			            case 0:
			            	// Only result code 0 reaches this check, and code 10 is reported only
			            	// when the signature matches the public key.
			            	boolean payState = IAppPayOrderUtils.checkPayResult(signvalue,publicKey);	
		                    if(payState){
		                    	//签名校验成功  
                    			 ASCSDK.getInstance().onResult(10, "pay success");
		                    }else{
		                    	//警惕：验证不通过，可能伪造的支付结果！不要执行发货逻辑！
			                  	ASCSDK.getInstance().onResult(11, "pay failed");
			                }
			                break;
			            default:
		                	ASCSDK.getInstance().onResult(11, "pay failed");
			                break;
			            }
			        }
			    });
			}catch(Exception e){
				ASCSDK.getInstance().onResult(11, "pay failed.");
				e.printStackTrace();
			}
	}
	
	
	/**
	 * Sets every order field on a fresh IAppPayOrderUtils and returns the signed order string that
	 * pay hands to startPay.
	 */
	private String getTransdata(String appuserid, String cpprivateinfo,int waresid,double price,String cporderid,String productName){
		IAppPayOrderUtils  orderUtils = new IAppPayOrderUtils();
		orderUtils.setAppid(appID);
		orderUtils.setWaresid(waresid);
		orderUtils.setCporderid(cporderid);
		orderUtils.setAppuserid(appuserid);//用device id来表示游戏用户
		orderUtils.setPrice(price);
		orderUtils.setWaresname(productName);
		orderUtils.setCpprivateinfo(cpprivateinfo);
		String transdata = orderUtils.getTransdata(privateKey);//使用私钥进行加签
		return transdata;
	}
	
	//加载商品与 waresid 的对应关系
	private void loadPayGoods(){
		String xmlString = SDKTools.getAssetConfigs( ASCSDK.getInstance().getContext(), "ab_pay.xml");
		// A missing asset only logs, which leaves the map empty, so pay can then find a waresid
		// only through AB_WARESID.
		if(xmlString == null){
			Log.e("ASCSDK","fail to load ab_pay.xml");
		}else{
			Log.e("ASCSDK","The ab_pay Str:"+xmlString);
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(new StringReader(xmlString));
				int event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = pullParser.getName();
						// Only "good" tags are read, at any depth; all other tags are skipped.
						if("good".equals(name)){
							String productId = pullParser.getAttributeValue(null,"productID");
							String wareid = pullParser.getAttributeValue(null, "waresid");
							if(products.containsKey(productId) == false){
								products.put(productId, wareid);
							}else{
								Log.e("ASCSDK", "Curr Good: "+productId+" has duplicated.");
							}
							Log.d("ASCSDK", "Curr Good: "+productId+"; waresid:"+wareid);
						}
						break;
					case XmlPullParser.END_TAG:
						
						break;
					}
					// A parse error ends the loop early, but the entries already added stay in the
					// map.
					event = pullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
