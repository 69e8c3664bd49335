package com.sollaza.sdk;

/**
 * Declares no PLUGIN_TYPE of its own, so it inherits IPay's value of 2.
 */
public interface IAdditionalPay extends IPay{
	
	/**
	 * Check to see if there is an un-finished order in the SDK.
	 * @param payParams
	 */
	public void checkFailedOrder(PayParams payParams);
}
