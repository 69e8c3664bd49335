package com.sollaza.sdk.impl;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IAd;

/**
 * The ad plugin used when ads are on and none is listed: no ad is ever ready, and a shown video
 * reports no reward.
 */
public class SimpleDefaultAd implements IAd {

	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	@Override
	public boolean getBannerFlag() { return false; }

	@Override
	public boolean getIntersFlag() { return false; }

	@Override
	public boolean getSplashFlag() { return false; }

	@Override
	public boolean getVideoFlag() { return false; }

	@Override
	public void initBanner() {}

	@Override
	public void initInters() {}

	@Override
	public void initSplash() {}

	@Override
	public void initVideo() {}

	@Override
	public void loadBanner() {}

	@Override
	public void fetchInters() {}

	@Override
	public void fetchSplash() {}

	@Override
	public void fetchVideo() {}

	@Override
	public void showBanner() {}

	@Override
	public void showInters() {}

	@Override
	public void showSplash() {}

	@Override
	public void showVideo() {
		ASCSDK.getInstance().onResult(36, "0");
	}

	@Override
	public void hideBanner() {}
}
