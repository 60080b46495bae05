package com.pelbetia.info;

/**
 * 服务包问题的填写状态
 */
public class AskpagerStatus {
	/** 服务包id **/
	public String pkid;

	/** 名称 **/
	public String name;

	/** 图片 **/
	public String image;

	/** 是否已填写 **/
	public boolean isinput;
}
