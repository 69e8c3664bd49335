package com.sollaza.sdk.plugin;

/**
 * 用户信息: what the game tells of its user, sent with the role data.
 */
public class ASCUserInfo {
	private static ASCUserInfo instance;

	private String uid = "";
	private String nickName = "";
	private String otherInfo = "";

	public static ASCUserInfo getInstance() {
		if (instance == null) {
			instance = new ASCUserInfo();
		}
		return instance;
	}

	public void setUserInfo(String uid, String nickName, String otherInfo) {
		this.uid = uid;
		this.nickName = nickName;
		this.otherInfo = otherInfo;
	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOtherInfo() {
		return otherInfo;
	}
}
