package com.sollaza.sdk.impl;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.ASCUserAdapter;
import com.sollaza.sdk.plugin.ASCUser;
import com.sollaza.sdk.utils.Arrays;
import com.sollaza.sdk.utils.GUtils;

/**
 * The user plugin used when none is listed: a guest login by device id.
 */
public class SimpleDefaultUser extends ASCUserAdapter {
	private String[] supportedMethods = {"login", "queryProducts"};

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		ASCSDK.getInstance().onLoginResult(GUtils.getDeviceID(ASCSDK.getInstance().getContext()));
	}

	@Override
	public void queryProducts() {
		ASCUser.getInstance().requestProduct();
	}
}
