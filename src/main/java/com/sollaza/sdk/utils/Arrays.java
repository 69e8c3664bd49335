package com.sollaza.sdk.utils;

public class Arrays {

	/**
	 * True when one element equals the value.
	 */
	public static boolean contain(String[] array, String value) {
		if (array == null) {
			return false;
		}
		for (String item : array) {
			if (item != null && item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
