package com.sollaza.sdk;

/**
 * 各第三方统计的接入接口。
 */
public interface IAnalytics extends IPlugin {
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 5;
	
	/**
	 * 锁定当前角色用于统计，游戏角色登陆后调用
	 */
	public void login(String userId);
	
	/**
	 * 角色注销。退出登录或游戏切换用户时调用。
	 */
	public void logout();
	
	/**
	 * 游戏的充值点，点击支付的时候调用。
	 * @param task 任务。
	 * @param content 游戏豆、金币。货币名称。。
	 * @param currencyAmount 调用时，付款的货币数量。
	 * @param currencyType 货币类型。
	 */
	public void payRequest(String task, String content, double currencyAmount, String currencyType);

	/**
	 * 充值成功时调用。
	 * @param orderid 订单号。
	 * @param currencyAmount 付款的货币数量。
	 * @param paytype 支付类型。
	 */
	public void pay(String orderid,double currencyAmount, int paytype);
	
	/**
	 * 进入游戏关卡时调用。
	 * @param level 关卡。
	 */
	public void startLevel(String level);
	/**
	 * 闯关失败时调用。
	 * @param level 关卡。
	 */
	public void failLevel(String level);
	
	/**
	 * 闯关成功时调用。
	 * @param level 关卡。
	 */
	public void finishLevel(String level);
	
	/**
	 * 游戏角色升级时调用。
	 * @param level 角色等级。
	 */
	public void levelup(int level);
	
	/** 
	 * 任务开始时调用。
	 * @param updateId
	 * @param updateType
	 */
	public void startTask(String updateId, String updateType);
	
	/**
	 * 任务完成时调用。
	 * @param updateId
	 */
	public void finishTask(String updateId);
	/**
	 * 任务失败时调用。
	 * @param updateId
	 */
	public void failTask(String updateId);
	
	/**
	 * 玩家获得奖励时调用。
	 * @param itemId
	 * @param number
	 * @param price
	 * @param itemType
	 */
	public void bonus(String itemId, int number, double price, int itemType);
	
	/**
	 * 购买时调用。
	 * @param item
	 * @param number
	 * @param price
	 */
	public void buy(String item, int number, double price);
	/**
	 * 使用道具时调用。
	 * @param item
	 * @param number
	 * @param price
	 */
	public void use(String item, int number, double price);
	
	/**
	 * 自定义事件调用时调用，传入事件ID即可。
	 * @param ID
	 */
	public void customEvent(String ID);
}
