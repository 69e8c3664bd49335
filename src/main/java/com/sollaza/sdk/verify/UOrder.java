/*
 * Carries the order ID, extension and product ID that ASCProxy.getOrder parses from a successful
 * create-order reply, as plain mutable values.
 */
package com.sollaza.sdk.verify;

/** 获取订单返回结果封装 */

public class UOrder {
	private String order; // 订单号
	private String extension; // 透传参数
	private String productID; // 道具ID

	/**
	 * When the reply omits them, productID holds the requested product ID and extension holds an
	 * empty string.
	 */
	public UOrder(String order, String extension, String productID) {
		this.order = order;
		this.extension = extension;
		this.productID = productID;
	}

	public String getExtension() {
		return this.extension;
	}

	public String getOrder() {
		return this.order;
	}

	public String getProductID() {
		return productID;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}
}
