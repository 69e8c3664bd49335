/*
 * Forwards gift-code entry to a plugin from PluginFactory. When no plugin is loaded, it shows a
 * two-button dialog that simulates a success or a failure. Either button builds a JSON reply
 * holding a prop count, a prop type and a message, and passes it to ASCSDK.getGiftInfoBack.
 */
package com.sollaza.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IGiftCode;
import com.sollaza.sdk.base.PluginFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包码管理
 */
public class ASCGiftCode {

	private IGiftCode 	giftCode;
	
	private static ASCGiftCode instance;
	
	private ASCGiftCode()
	{
		
	}
	
	
	public static ASCGiftCode getInstance()
	{
		if(instance == null)
		{
			instance = new ASCGiftCode();
		}
		return instance;
	}
	
	/*
	 * 初始化礼品码插件
	 */
	public void init()
	{
		// The plugin stays null when the factory yields none, and codeInput then falls back to the
		// simulated dialog.
		giftCode = (IGiftCode)PluginFactory.getInstance().initPlugin(IGiftCode.PLUGIN_TYPE);
	}
	
	/*
	 * 返回礼品码插件是否支持指定的方法
	 * 
	 * @param method 方法名
	 */
    public boolean isSupport(String method)
    {
    	if(giftCode == null)
    	{
    		return false;
    	}
		return giftCode.isSupportMethod(method);
    }
    
    /*
	 * 显示礼品码输入框
	 */
	public void codeInput()
	{
		//不支持
		if(giftCode == null)
		{
			// Without a plugin, the simulated dialog stands in so the callback path can still be
			// exercised.
			DefaultGiftBack();
			return;
		}
		
		giftCode.codeInput();
	}
	
	public void DefaultGiftBack()
	{
		AlertDialog.Builder giftMessage = new AlertDialog.Builder(ASCSDK.getInstance().getContext());
		giftMessage.setTitle("礼包回调(Analog gift callback)");
		giftMessage.setMessage("模拟礼包回调会根据选择调用礼包回调成功或者失败." +
				"(The simulation gift will be successful or failed according to the callback of the call.)");
		// A cancelable dialog can be dismissed without a button, and then no callback is sent.
		giftMessage.setCancelable(true);
		giftMessage.setPositiveButton("兑换礼包成功(gift exchange success)",  new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface aDialog, int which) {
				// Success reports 5 golds.
				DefaultBackGift(5);
			}
		} );
		
		giftMessage.setNeutralButton("兑换礼包失败(gift exchange fail)",  new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface aDialog, int which) {
				// Failure reports 0, which selects the failure message below.
				DefaultBackGift(0);
			}
		} );

		giftMessage.show();
	}
	
	public void DefaultBackGift(int number)
	{
		String back_str = "";
		JSONObject book = new JSONObject();
		try {
			book.put("propNumber", number);
			book.put("propType", "Golds");
			
    		// A number above 0 picks the success message; for example 5 gives "兑换成功!" and 0 gives
    		// "兑换失败!".
    		if(number > 0)
    		{
    			book.put("msg", "兑换成功!");
    		}
    		else
    		{
    			book.put("msg", "兑换失败!");	
    		}
    		back_str = book.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If building the JSON throws, back_str stays empty and that empty string is still passed
		// on.
		ASCSDK.getInstance().getGiftInfoBack(back_str);
	}
	
}
