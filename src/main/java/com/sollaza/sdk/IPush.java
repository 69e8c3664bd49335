package com.sollaza.sdk;

/**
 * Plugin type 3. The tag methods take varargs, so a call with no arguments passes an empty array
 * rather than null.
 */
public interface IPush extends IPlugin {
	/** 
	 * 插件类型. 
	 */
	public static final int PLUGIN_TYPE = 3;
	
	/**
	 * 启动后台推送通道。
	 */
	public void startPush();
	
	/** 
	 * 停止后台推送
	 */
	public void stopPush();
	
	/**
	 * 添加推送ID. 
	 *
	 * @param alias 用户推送ID.
	 */
	public void addAlias(String alias);
	
	
	/**
	 * 删除推送ID. 
	 *
	 * @param alias 用户推送ID.
	 */
	public void removeAlias(String alias);
	
	/**
	 * 添加用户标签. 
	 *
	 * @param tags 用户标签的字符串数组.
	 */
	public void addTags(String... tags);
	
	/**
	 * 删除用户标签. 
	 *
	 * @param tags 用户标签的字符串数组.
	 */
	public void removeTags(String... tags);
	
	/**
	 * 推送通知. 
	 *
	 * @param extras 推送通知的扩展字段.
	 */
	public void scheduleNotification(String extras);
}
