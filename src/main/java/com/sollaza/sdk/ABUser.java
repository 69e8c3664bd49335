/*
 * Reports that it supports no optional user method.
 */
package com.sollaza.sdk;

public class ABUser extends ASCUserAdapter {

	@Override
	public boolean isSupportMethod(String methodName) {
		return false;
	}

}
