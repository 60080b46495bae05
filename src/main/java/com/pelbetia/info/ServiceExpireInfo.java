package com.pelbetia.info;

/**
 * 推送：服务到期提示
 */
public class ServiceExpireInfo {
	/** 提示内容 **/
	public String Msg;
}
