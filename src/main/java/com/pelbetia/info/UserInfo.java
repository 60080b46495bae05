package com.pelbetia.info;

/**
 * 本地保存的用户资料
 */
public class UserInfo {
	/** 性别 male/female **/
	public String sex;
}
