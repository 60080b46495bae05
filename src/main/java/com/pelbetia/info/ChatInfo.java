package com.pelbetia.info;

/**
 * 聊天记录中的一条
 */
public class ChatInfo {
	/** 所属提问 **/
	public String msgid;

	/** 发送者 **/
	public String uid;

	/** 内容 **/
	public String content;

	/** "1" 医生发出，"0" 用户发出 **/
	public String doctor;

	/** 机构会员标志 **/
	public String gvip;

	/** 发送时间（毫秒） **/
	public String createtime;

	/** 1 为本地刚发送，尚未从服务端取回 **/
	public int local;
}
