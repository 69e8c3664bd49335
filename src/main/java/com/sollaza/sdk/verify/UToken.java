/*
 * Holds the outcome of a login check: the account ids and names on both sides, the token, an
 * extension and a timestamp, all set together by the full constructor.
 */
package com.sollaza.sdk.verify;

/**
 * 登录认证结果. An empty token (userID 0) is a failed login.
 */
public class UToken {
	private int userID;
	private String sdkUserID;
	private String username;
	private String sdkUserName;
	private String token;
	private String extension;
	private String timestamp;

	public UToken() {
	}

	public UToken(int userID, String sdkUserID, String username, String sdkUserName, String token, String extension, String timestamp) {
		this.userID = userID;
		this.sdkUserID = sdkUserID;
		this.username = username;
		this.sdkUserName = sdkUserName;
		this.token = token;
		this.extension = extension;
		this.timestamp = timestamp;
	}

	/**
	 * Success rests on userID alone: any id above zero passes, while the default zero of the
	 * no-argument constructor, or a negative id, reads as a failed login.
	 */
	public boolean isSuc() {
		return userID > 0;
	}

	public int getUserID() {
		return userID;
	}
}
