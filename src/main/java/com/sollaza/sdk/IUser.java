package com.sollaza.sdk;

/**
 * 各第三方用户账号的接入接口。
 */
public interface IUser extends IPlugin {
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 1;
	
	/** 
	 * 登陆. 
	 */
	public void login();

	/** 
	 * 自定义登陆. 
	 *
	 * @param obj 登陆指定对象，用于登陆方式的标志.
	 */
	public void loginCustom(String obj);
	
	/** 
	 * 注销. 
	 */
	public void logout();
	/** 
	 * 提交使用兑换领取接口. 
	 * 
	 * 提交使用兑换领取接口，在游戏得到兑换码后提交
	 *
	 */
	public void postGiftCode(String code);
	/**
	 * 退出游戏
	 */
	public void exit();
	/**
	 * 切换帐号
	 */
	public void switchLogin();
	/**
	 * 提交角色扩展数据. 
	 *
	 * @param extraData 角色扩展数据实体
	 */
	public void submitExtraData(UserExtraData extraData);
	/**
	 * 实名验证
	 */
	public void realNameRegister();
	/**
	 * 防沉迷查询
	 */
	public void queryAntiAddiction();
	/**
	 * 账户中心显示与否
	 */
	public boolean showAccountCenter();
	
	/**
	 * Takes no arguments and returns nothing, so any product list must reach the caller by some
	 * other path than this method.
	 */
	public void queryProducts();
	
}
