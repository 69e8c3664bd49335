package com.sollaza.sdk.impl;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IPay;
import com.sollaza.sdk.PayParams;

/**
 * The pay plugin used when none is listed. No payment can be made through it: every pay
 * answers unpaid.
 */
public class SimpleDefaultPay implements IPay {

	@Override
	public boolean isSupportMethod(String methodName) {
		return "pay".equals(methodName);
	}

	@Override
	public void pay(PayParams pParams) {
		ASCSDK.getInstance().onResult(11, "pay failed: no pay plugin");
	}
}
