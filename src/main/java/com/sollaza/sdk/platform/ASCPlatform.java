package com.sollaza.sdk.platform;

public class ASCPlatform {
	private static ASCPlatform instance;

	/** Whether the game may ask for a rating; the ad settings' ad_evaluate switch sets it. */
	public boolean isRate = false;

	public static ASCPlatform getInstance() {
		if (instance == null) {
			instance = new ASCPlatform();
		}
		return instance;
	}
}
