package com.pelbetia.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问（消息）信息，由 message/ 与 query/messages/ 返回
 */
public class AskDoctorMessageInfo implements Serializable {
	/** 提问id **/
	public String msgid;

	/** 提问用户 **/
	public String uid;

	/** 回复医生 **/
	public String did;

	/** 回复机构 **/
	public String gid;

	/** 机构会员标志，非空为机构提问 **/
	public String gvip;

	/** 提问类型，vip 等 **/
	public String msgtype;

	/** 体质 **/
	public String tizhi;

	/** 问题内容 **/
	public String question;

	/** 问题附带的图片 **/
	public List<FileInfo> files = new ArrayList<FileInfo>();

	/** "true"/"false" 是否已关闭 **/
	public String closed;

	/** "true"/"false" 是否已评价 **/
	public String rated;

	/** 更新时间，分页游标 **/
	public String updatetime;

	/** 问题附带的文件 **/
	public static class FileInfo implements Serializable {
		/**
		 * Must stay Serializable, because files is written out together with the enclosing
		 * message.
		 */
		public String filename;
	}
}
