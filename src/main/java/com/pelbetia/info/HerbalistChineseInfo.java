package com.pelbetia.info;

/**
 * 中药名称检索结果
 */
public class HerbalistChineseInfo {
	/** 名称 **/
	public String name;
}
