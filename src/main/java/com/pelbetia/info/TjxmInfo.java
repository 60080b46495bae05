package com.pelbetia.info;

/**
 * 体检项目
 */
public class TjxmInfo {
	/** 0 项目，1、2 为列表头部 **/
	public int type;

	/** 名称 **/
	public String name;

	/** 说明 **/
	public String desc;

	/** 创建时间，分页游标 **/
	public String ct;
}
