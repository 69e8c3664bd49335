/*
 * Mutable holder for one purchase: the product and price, the buyer's role and server, and the
 * order identifiers. Every field has a plain getter and setter with no checks, so any String stays
 * null and any int stays 0 until it is set.
 */
package com.sollaza.sdk;

/**
 * 支付参数: what the game pays for; the order id, extension and product id are filled from the server's order.
 */
public class PayParams {
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Whole-number price, so no fractional amount can be stored here; it is 0 until set.
	 */
	private int price;
	private String roleId;
	private String roleName;
	/**
	 * The role level is an int here, while UserExtraData keeps its role level as a String.
	 */
	private int roleLevel;
	private String serverId;
	private String serverName;
	/**
	 * Free-form text carried with the order; nothing in this class reads or checks it.
	 */
	private String extension;
	private String payNotifyUrl;
	/**
	 * Two separate order ids are kept, and nothing here links one to the other; both stay null
	 * until a setter fills them.
	 */
	private String orderID;
	private String channelOrderID;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getChannelOrderID() {
		return channelOrderID;
	}

	public void setChannelOrderID(String channelOrderID) {
		this.channelOrderID = channelOrderID;
	}
}
