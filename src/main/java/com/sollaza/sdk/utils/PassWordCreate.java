/*
 * Builds random strings of the requested length from the 62 letters and digits using SecureRandom;
 * length 0 gives an empty string, and a negative length throws in the StringBuilder constructor.
 */
package com.sollaza.sdk.utils;

import java.security.SecureRandom;

/**
 * Random keys of letters and digits, one per request.
 */
public class PassWordCreate {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final SecureRandom random = new SecureRandom();

	public String createPassWord(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
