package com.pelbetia.info;

/**
 * 体质测试记录
 */
public class TJReportAnalyzeInfo {
	/** 各体质得分 **/
	public String score;

	/** 测试结果 **/
	public String tizhi;

	/** 测试时间，分页游标 **/
	public String ct;
}
