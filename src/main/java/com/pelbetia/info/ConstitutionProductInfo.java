package com.pelbetia.info;

/**
 * 体质调理产品
 */
public class ConstitutionProductInfo {
	/** 标题 **/
	public String title;

	/** 图片 **/
	public String img;

	/** 创建时间，分页游标 **/
	public String ct;
}
