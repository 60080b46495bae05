package com.pelbetia.info;

/**
 * 推送：广播消息
 */
public class PushBroadcastInfo {
	/** 消息id **/
	public String bid;

	/** 标题 **/
	public String title;
}
