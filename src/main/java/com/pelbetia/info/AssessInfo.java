package com.pelbetia.info;

import java.io.Serializable;

/**
 * 评价
 */
public class AssessInfo implements Serializable {
	/** 评价人 **/
	public String username;

	/** 评价内容 **/
	public String review;

	/** 评分 **/
	public String rate;

	/** 评价时间（毫秒） **/
	public String createtime;
}
