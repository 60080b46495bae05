package com.pelbetia.info;

import java.io.Serializable;

/**
 * 体质测试题
 */
public class HealthPlanQuestionInfo implements Serializable {
	/** 题目id **/
	public int id;

	/** 所属体质 1-9，三分钟寒热测试为 12 **/
	public int tizhi;

	/** 题目 **/
	public String question;

	/** 在所属体质题目中的序号 **/
	public int position;

	/** 已保存的答案 1-5，0 为未答 **/
	public int answer;

	/** 1 为已作答 **/
	public int completed;
}
