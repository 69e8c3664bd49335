/*
 * Talks to the game backend over HTTP for login verification, order creation, payment
 * confirmation, product lookup, order supplement, gift code redemption, ad flags and player data
 * upload. It reads the app ID, channel, key and URLs from the ASCSDK singleton on every call. Each
 * public static method builds a parameter map and signs it in one of two ways: a lowercased md5
 * over fields joined with the app key, or a JSON payload encrypted with Des3Util under a fresh
 * 24-character key sent alongside it. It then sends the request and passes the reply text to a
 * matching private parser. The login and order parsers treat state 1 as success, the others
 * require state 200, and failures are caught and come back as null, false or an empty UToken
 * instead of being thrown.
 */
package com.sollaza.sdk.verify;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.PayParams;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.ASCHttpUtils;
import com.sollaza.sdk.utils.Des3Util;
import com.sollaza.sdk.utils.EncryptUtils;
import com.sollaza.sdk.utils.GUtils;
import com.sollaza.sdk.utils.PassWordCreate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so nothing is shared between calls except ASCSDK configuration, which
 * must be set up (app ID, channel, key, URLs, context) before any method here is used.
 */
public class ASCProxy {
	/**
	 * Returns a default-constructed UToken rather than null on any exception or failed reply, so
	 * callers must inspect its content, not test the reference.
	 */
	@SuppressLint("DefaultLocale")
	public static UToken auth(String token) {
		UToken ret = new UToken();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appID", ASCSDK.getInstance().getAppID() + "");
			params.put("channelID", ASCSDK.getInstance().getCurrChannel() + "");
			params.put("subChannelID", ASCSDK.getInstance().getSubChannel() + "");
			params.put("extension", token);
			params.put("sdkVersionCode", ASCSDK.getInstance().getSDKVersionCode());
			
			// 添加设备ID
			params.put("deviceID", GUtils.getDeviceID(ASCSDK.getInstance().getContext()));
			
			// Only appID, channelID and extension are signed, concatenated with no separators,
			// e.g. appID=5channelID=2extension=abc followed by the app key; subChannelID,
			// sdkVersionCode and deviceID are sent unsigned, and reordering these appends changes
			// the digest.
			StringBuilder sbSign = new StringBuilder();
			sbSign.append("appID=" + ASCSDK.getInstance().getAppID());
			sbSign.append("channelID=" + ASCSDK.getInstance().getCurrChannel());
			sbSign.append("extension=" + token);
			// 日志里不输出appKey
			String signStr = sbSign.toString();
			sbSign.append(ASCSDK.getInstance().getAppKey());
			// toLowerCase without a locale is what the DefaultLocale lint suppression on this
			// method covers.
			String sign = EncryptUtils.md5(sbSign.toString()).toLowerCase();
			params.put("sign", sign);

			String authResult = ASCHttpUtils.httpGet(ASCSDK.getInstance().getAuthURL(), params);
			Log.d("ASCSDK", "sign str:" + signStr);
			Log.d("ASCSDK", "The sign is " + sign + " The auth result is " + authResult);
			ret = parseAuthResult(authResult);
		} catch (Exception e) {
			Log.e("ASCSDK", "ascserver auth exception.", e);
			e.printStackTrace();
		}
		return ret;
	}

	// 解析登录返回参数
	private static UToken parseAuthResult(String jsonResult) {
		// A populated token comes only from state 1 with a data object holding every required
		// field; null or empty text, another state, or malformed JSON all yield the default token,
		// and a missing timestamp becomes an empty string through optString.
		UToken ret = new UToken();
		if (null == jsonResult || TextUtils.isEmpty(jsonResult)) {
			return ret;
		}
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			if (1 != state) { // state为1代表登录成功，否则失败
				Log.d("ASCSDK", "auth failed. the state is " + state);
				return ret;
			}

			JSONObject joData = jo.getJSONObject("data");
			ret = new UToken(joData.getInt("userID"), joData.getString("sdkUserID"), joData.getString("username"), joData.getString("sdkUserName"),
					joData.getString("token"), joData.getString("extension"), joData.optString("timestamp"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 获取支付参数，获得订单号
	public static UOrder getOrder(PayParams params) {
		// Stays null when the user is not logged in outside single-player mode, when anything
		// throws (including null params), or when the reply state is not 1.
		UOrder ret = null;
		try {
			UToken uToken = ASCSDK.getInstance().getUToken();
			// Single-player games may proceed without a token, in which case userID is 0 both here
			// and in generateSign.
			if (null == uToken && !ASCSDK.getInstance().isSingleGame()) {
				// 还未登录或登录失败
				Log.e("ASCSDK", "The user not logined. the token is null");
				return ret;
			}

			Map<String, String> orderParams = new HashMap<String, String>();
			orderParams.put("userID", uToken == null ? "0" : uToken.getUserID() + "");
			orderParams.put("productID", params.getProductId());
			orderParams.put("productName", params.getProductName());
			orderParams.put("productDesc", params.getProductDesc());
			// Price is multiplied by 100 to send cents, e.g. 6 becomes 600; generateSign appends
			// the same product, so the two must change together or the signature will not match
			// the sent value.
			orderParams.put("money", (params.getPrice() * 100) + "");
			orderParams.put("roleID", params.getRoleId() + "");
			orderParams.put("roleName", params.getRoleName());
			orderParams.put("roleLevel", params.getRoleLevel() + "");
			orderParams.put("serverID", params.getServerId());
			orderParams.put("serverName", params.getServerName());
			orderParams.put("extension", params.getExtension());
			orderParams.put("notifyUrl", params.getPayNotifyUrl());

			// 添加设备ID和游戏版本
			orderParams.put("deviceID", GUtils.getDeviceID(ASCSDK.getInstance().getContext()));
			orderParams.put("gameVersion", GUtils.getLocalVersionName(ASCSDK.getInstance().getContext()));

			// 如果没有token（直接用sdk），则要带appID和channelID
			if (ASCSDK.getInstance().isSingleGame()) {
				// 单机版加两个字段
				orderParams.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
				orderParams.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
				orderParams.put("subChannelID", String.valueOf(ASCSDK.getInstance().getSubChannel()));
			}

			orderParams.put("signType", "md5");
			// The signature is computed from PayParams, not from this map, so only the fields
			// generateSign appends are covered; deviceID, gameVersion, signType and sdkVersionCode
			// travel unsigned.
			orderParams.put("sign", generateSign(uToken, params));
			orderParams.put("sdkVersionCode", ASCSDK.getInstance().getSDKVersionCode());

			// Sent as POST, whereas auth and completePay use GET.
			String orderResult = ASCHttpUtils.httpPost(ASCSDK.getInstance().getOrderURL(), orderParams);
			// The requested product ID is passed so it can stand in when the reply omits
			// productID.
			ret = parseOrderResult(params.getProductId(), orderResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 解析获取订单返回参数
	private static UOrder parseOrderResult(String defProductID, String jsonResult) {
		// Null or non-JSON text, a non-1 state or a missing orderID all give null; extension
		// defaults to an empty string and productID to the requested ID.
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			if (1 != state) { // state为1代表成功
				Log.d("ASCSDK", "get order failed. the state is " + state);
				return null;
			}

			JSONObject joData = jo.getJSONObject("data");
			return new UOrder(joData.getString("orderID"), joData.optString("extension", ""), joData.optString("productID", defProductID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Joins key=value pairs with & in fixed order (userID, productID, productName, productDesc,
	 * money, roleID, roleName, roleLevel, serverID, serverName, extension), writing null strings
	 * as empty. Optional notifyUrl follows, then appID, channelID and a positive subChannelID for
	 * single-player games. The app key is appended with no separator, the whole text is
	 * URL-encoded as UTF-8, and the lowercased md5 of that is returned, e.g.
	 * userID=0&productID=p1&...&extension= plus the key.
	 */
	@SuppressLint("DefaultLocale")
	private static String generateSign(UToken token, PayParams params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append("userID=").append(token == null ? "0" : token.getUserID());
		sb.append("&");
		sb.append("productID=").append(params.getProductId() == null ? "" : params.getProductId());
		sb.append("&");
		sb.append("productName=").append(params.getProductName() == null ? "" : params.getProductName());
		sb.append("&");
		sb.append("productDesc=").append(params.getProductDesc() == null ? "" : params.getProductDesc());
		sb.append("&");

		// 金额是分单位，转换
		sb.append("money=").append((params.getPrice() * 100));
		sb.append("&");
		sb.append("roleID=").append(params.getRoleId() == null ? "" : params.getRoleId());
		sb.append("&");
		sb.append("roleName=").append(params.getRoleName() == null ? "" : params.getRoleName());
		sb.append("&");
		sb.append("roleLevel=").append(params.getRoleLevel());
		sb.append("&");
		sb.append("serverID=").append(params.getServerId() == null ? "" : params.getServerId());
		sb.append("&");
		sb.append("serverName=").append(params.getServerName() == null ? "" : params.getServerName());
		sb.append("&");
		sb.append("extension=").append(params.getExtension() == null ? "" : params.getExtension());

		// notifyUrl enters the signed text only when non-empty, although getOrder always puts it
		// in the map.
		if (!TextUtils.isEmpty(params.getPayNotifyUrl())) {
			sb.append("&");
			sb.append("notifyUrl=").append(params.getPayNotifyUrl());
		}

		// -----------------------------------------------------------------------------------
		if (ASCSDK.getInstance().isSingleGame()) {
			// 单机版把appID和channelID加到签名后面
			sb.append("&");
			sb.append("appID=").append(ASCSDK.getInstance().getAppID());
			sb.append("&");
			sb.append("channelID=").append(ASCSDK.getInstance().getCurrChannel());

			// subChannelID is signed only when positive, while getOrder sends it in single-player
			// mode whatever its value.
			if(ASCSDK.getInstance().getSubChannel() > 0) {
				sb.append("&");
				sb.append("subChannelID=").append(ASCSDK.getInstance().getSubChannel());
			}
		}
		// -----------------------------------------------------------------------------------

		sb.append(ASCSDK.getInstance().getAppKey());
		// Encoding covers the key as well, so a space in any field becomes + and & becomes %26
		// before hashing.
		String encoded = URLEncoder.encode(sb.toString(), "UTF-8");
		// 日志里只输出签名结果，不输出含appKey的原文
		String sign = EncryptUtils.md5(encoded).toLowerCase();
		Log.d("ASCSDK", "The encoded getOrderID sign is " + sign);
		return sign;
	}

	/**
	 * 获取道具信息
	 *
	 */

	public static String getProductInfo() {
		// Returns the reply's data object as JSON text, or null when not logged in outside
		// single-player mode, on any exception or on a state other than 200.
		String ret = null;
		try {
			if (ASCSDK.getInstance().getUToken() == null && !ASCSDK.getInstance().isSingleGame() ) {
				// 还未登录或登录失败
				Log.e("ASCSDK", "The user not logined. the token is null");
				return ret;
			}

			Map<String, String> productInfoParams = new HashMap<String, String>();

			// 构造json对象,填写加密的参数
			JSONObject signObject = new JSONObject();
			// userUUID is left out when the device ID is empty, so the payload carries only fields
			// that have values.
			if(!GUtils.getDeviceID(ASCSDK.getInstance().getContext()).isEmpty()){
				signObject.put("userUUID", GUtils.getDeviceID(ASCSDK.getInstance().getContext()));
			}
			// 如果没有token（直接用sdk），则要带appID和channelID
			if (ASCSDK.getInstance().isSingleGame()) {
				// 单机版加两个字段
				signObject.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
				signObject.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
			}

			// A new key is generated for every request and sent as the key parameter next to the
			// payload it encrypted, so each request carries its own key.
			PassWordCreate passWordCreate = new PassWordCreate();
			String desKey = passWordCreate.createPassWord(24);
			// 添加到请求的map里
			productInfoParams.put("key", desKey);
			// Here sign holds the encrypted JSON itself, not a digest as in auth and getOrder.
			productInfoParams.put("sign", Des3Util.encrypt(signObject.toString(), desKey));

			String productResult = ASCHttpUtils.httpPost(ASCSDK.getInstance().getProductURL(), productInfoParams);
			ret = parseProductResult(productResult);
		}catch (Exception exception){
			exception.printStackTrace();
		}
		return ret;
	}
	// 解析获getProductInfo返回参数
	private static String parseProductResult(String jsonResult) {
		// Success here is state 200, unlike the login and order replies; other states, a missing
		// data object or unparseable text give null.
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			if (200 != state) { // state为200代表成功
				return null;
			}

			JSONObject joData = jo.getJSONObject("data");

			return joData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 完成支付，通知服务器
	@SuppressLint("DefaultLocale")
	public static boolean completePay(PayParams params) {
			// Returns false for null params, any exception, or any reply other than the text
			// SUCCESS compared case-insensitively.
			if (null == params) {
				return false;
			}

		boolean ret;
		try {
			// nanoTime is a monotonic counter, not wall-clock time, so t varies between calls but
			// carries no date; the same value goes into the map and the signed text.
			final String time = System.nanoTime() + "";
			Map<String, String> orderParams = new HashMap<String, String>();
			orderParams.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
			orderParams.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
			orderParams.put("orderID", params.getOrderID());
			// 添加设备ID
			orderParams.put("deviceID", GUtils.getDeviceID(ASCSDK.getInstance().getContext()));

			// 渠道订单号参数
			String channelOrderId = params.getChannelOrderID() == null?"":params.getChannelOrderID();
			orderParams.put("channelOrderID", channelOrderId);

			orderParams.put("t", time);

			// Fields are concatenated without separators in the order appID, channelID, orderID,
			// channelOrderID, t, then the app key; deviceID is sent but not signed.
			StringBuilder sb = new StringBuilder();
			sb.append("appID=").append(ASCSDK.getInstance().getAppID());
			sb.append("channelID=").append(ASCSDK.getInstance().getCurrChannel());
			sb.append("orderID=").append(params.getOrderID());
			sb.append("channelOrderID=").append(channelOrderId);
			sb.append("t=").append(time);
			sb.append(ASCSDK.getInstance().getAppKey());

			orderParams.put("sign", EncryptUtils.md5(sb.toString()).toLowerCase());

			String res = ASCHttpUtils.httpGet(ASCSDK.getInstance().getPayCompleteURL(), orderParams);
			ret = "SUCCESS".equalsIgnoreCase(res);
		} catch (Exception e) {
			Log.e("ASCSDK", "ascserver completePay exception.", e);
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	/**
	 * Returns a UBack from a state-200 reply, else null; null params or a null order or product ID
	 * throw inside the try and also end as null.
	 */
	public static UBack getSupplement(PayParams params) {

		UBack ret = null;
		try {
			if (ASCSDK.getInstance().getUToken() == null && !ASCSDK.getInstance().isSingleGame() ) {
				// 还未登录或登录失败
				Log.e("ASCSDK", "The user not logined. the token is null");
				return ret;
			}

			Map<String, String> supplementParams = new HashMap<String, String>();

			// 构造json对象,填写加密的参数
			JSONObject signObject = new JSONObject();
			// 订单号
			if(!params.getOrderID().isEmpty()){
				signObject.put("orderID", params.getOrderID());
			}
			// 道具id
			if(!params.getProductId().isEmpty()){
				signObject.put("productID", params.getProductId());
			}

			// 如果没有token（直接用sdk），则要带appID和channelID
			if (ASCSDK.getInstance().isSingleGame()) {
				// 单机版加两个字段
				signObject.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
				signObject.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
			}

			PassWordCreate passWordCreate = new PassWordCreate();
			String desKey = passWordCreate.createPassWord(24);
			// 添加到请求的map里
			supplementParams.put("key", desKey);
			supplementParams.put("sign", Des3Util.encrypt(signObject.toString(), desKey));

			String supplementResult = ASCHttpUtils.httpPost(ASCSDK.getInstance().getSupplementURL(), supplementParams);
			// Logs the raw reply text before parsing.
			Log.d("ASCSDK", "The order result is " + supplementResult);
			ret = parseSupplementResult(supplementResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 解析补单返回参数
	private static UBack parseSupplementResult(String jsonResult) {
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			if (200 != state) { // state为200代表成功
				Log.d("ASCSDK", "get supplement failed. the state is " + state);
				return null;
			}

			JSONObject joData = jo.getJSONObject("data");

			// UBack takes orderID, channelID, extension in that order, with the last two
			// defaulting to empty strings.
			return new UBack(joData.getString("orderID"), joData.optString("channelID", ""), joData.optString("extension", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取游戏礼包码信息
	 *
	 * @param code 礼包码
	 */

	public static String getGiftInfo(String code) {
		// Returns the reply's data object with the top-level msg copied in, as JSON text; null
		// when not logged in outside single-player mode, on a null code or other exception, or on
		// a non-200 state.
		String ret = null;
		try {
			if (ASCSDK.getInstance().getUToken() == null && !ASCSDK.getInstance().isSingleGame() ) {
                // 还未登录或登录失败
                Log.e("ASCSDK", "The user not logined. the token is null");
                return ret;
			}

			Map<String, String> gitfParams = new HashMap<String, String>();

            // 构造json对象,填写加密的参数
            JSONObject signObject = new JSONObject();
            // 游戏礼包码
			if(!code.isEmpty()){
				signObject.put("redeemCode", code);
			}

			if(!GUtils.getDeviceID(ASCSDK.getInstance().getContext()).isEmpty()){
				signObject.put("userUUID", GUtils.getDeviceID(ASCSDK.getInstance().getContext()));
			}

            // 如果没有token（直接用sdk），则要带appID和channelID
            if (ASCSDK.getInstance().isSingleGame()) {
                // 单机版加两个字段
                signObject.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
                signObject.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
            }

			PassWordCreate passWordCreate = new PassWordCreate();
			String desKey = passWordCreate.createPassWord(24);
            // 添加到请求的map里
            gitfParams.put("key", desKey);
			gitfParams.put("sign", Des3Util.encrypt(signObject.toString(), desKey));

			String supplementResult = ASCHttpUtils.httpPost(ASCSDK.getInstance().getGiftURL(), gitfParams);
			Log.d("ASCSDK", "The gift result is " + supplementResult);
            ret = parseGiftResult(supplementResult);
		}catch (Exception e){
			e.printStackTrace();
        }
        return ret;
	}
	// 解析礼包信息
	private static String parseGiftResult(String jsonResult) {
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			if (200 != state) { // state为200代表成功
				// If msg is missing, getString throws here and the catch still returns null.
				Log.d("ASCSDK", "get gift failed. the msg is " + jo.getString("msg"));
				return null;
			}
			JSONObject data = jo.getJSONObject("data");
			// msg is merged into data so the caller gets the server message with the gift fields,
			// e.g. data {"a":1} and msg "ok" return {"a":1,"msg":"ok"}.
			data.put("msg", jo.getString("msg"));
			return data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取广告标识
	 *
	 */
	public static String getAdFlagToApp() {
		// Outside single-player mode the encrypted payload is an empty JSON object; in
		// single-player mode it holds only appID and channelID.
		String ret = null;
		try {
			if (ASCSDK.getInstance().getUToken() == null && !ASCSDK.getInstance().isSingleGame() ) {
                // 还未登录或登录失败
                Log.e("ASCSDK", "The user not logined. the token is null");
                return ret;
			}

			Map<String, String> adFlagParams = new HashMap<String, String>();

            // 构造json对象,填写加密的参数
            JSONObject signObject = new JSONObject();
			// 如果没有token（直接用sdk），则要带appID和channelID
			if (ASCSDK.getInstance().isSingleGame()) {
                // 单机版加两个字段
                signObject.put("appID", String.valueOf(ASCSDK.getInstance().getAppID()));
                signObject.put("channelID", String.valueOf(ASCSDK.getInstance().getCurrChannel()));
            }

			PassWordCreate passWordCreate = new PassWordCreate();
			String desKey = passWordCreate.createPassWord(24);

			adFlagParams.put("key", desKey);
			adFlagParams.put("sign", Des3Util.encrypt(signObject.toString(), desKey));

			String supplementResult = ASCHttpUtils.httpPost(ASCSDK.getInstance().getAdFlagURL(), adFlagParams);
			Log.d("ASCSDK", "The ad result is " + supplementResult);
			ret = parseAdFlagResult(supplementResult);
        }catch (Exception e){
			e.printStackTrace();
        }
        return ret;
	}
	// 解析广告标识返回参数
	private static String parseAdFlagResult(String jsonResult) {
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			// Any state other than 200 is logged and gives null.
			if (200 != state) { // state为200代表成功
				Log.d("ASCSDK", "get ad flag failed. the state is " + state);
				return null;
			}

			JSONObject joData = jo.getJSONObject("data");

			return joData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 上传玩家数据
	 *
	 */
	public static String uploadUserData(String userData) {
		// userData is encrypted exactly as passed, with none of the appID, channelID or device
		// fields the other calls add; returns SUCCESS for a state-200 reply, else null.
		String ret = null;
		try {
			if (ASCSDK.getInstance().getUToken() == null && !ASCSDK.getInstance().isSingleGame() ) {
				// 还未登录或登录失败
				Log.e("ASCSDK", "The user not logined. the token is null");
				return ret;
			}
			Map<String, String> userParams = new HashMap<String, String>();

			PassWordCreate passWordCreate = new PassWordCreate();
			String desKey = passWordCreate.createPassWord(24);

			userParams.put("key", desKey);
			userParams.put("sign", Des3Util.encrypt(userData, desKey));

			String supplementResult = ASCHttpUtils.httpPost(ASCSDK.getInstance().uploadDataURL(), userParams);
			Log.d("ASCSDK", "The user result is " + supplementResult);
			ret = parseUserDataResult(supplementResult);
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	// 解析上传用户数据参数
	private static String parseUserDataResult(String jsonResult) {
		try {
			JSONObject jo = new JSONObject(jsonResult);
			int state = jo.getInt("state");
			if (200 != state) { // state为200代表成功
				Log.d("ASCSDK", "get gift failed. the msg is " + jo.getString("msg"));
				return null;
			}
			// Even at state 200, a missing msg makes getString throw, so the method returns null
			// instead of SUCCESS.
			Log.d("ASCSDK", "The user result is " + jo.getString("msg"));
			return "SUCCESS";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
