package com.pelbetia.info;

/**
 * 推送：提问有新回复（Comment / GroupComment）
 */
public class PushInfo {
	/** Comment 或 GroupComment **/
	public String type;

	/** 提问id **/
	public String msgid;

	/** 回复内容 **/
	public String content;
}
