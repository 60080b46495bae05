package com.pelbetia.info;

/**
 * 中医资讯文章
 */
public class HerbalistArticleInfo {
	/** 文章id **/
	public String aid;

	/** 标题 **/
	public String title;

	/** 封面 **/
	public String cover;

	/** 正文 **/
	public String body;

	/** 创建时间，分页游标 **/
	public String ct;
}
