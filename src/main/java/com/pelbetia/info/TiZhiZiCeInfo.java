package com.pelbetia.info;

/**
 * 体质描述
 */
public class TiZhiZiCeInfo {
	/** 形体特征 **/
	public String xingtitezheng;

	/** 心理特征 **/
	public String xinlitezheng;

	/** 常见表现 **/
	public String changjianbiaoxian;

	/** 对外界环境适应能力 **/
	public String shiyingnengli;

	/** 发病倾向 **/
	public String fabingqingxiang;
}
