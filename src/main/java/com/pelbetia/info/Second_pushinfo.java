package com.pelbetia.info;

/**
 * 推送：新的健康评估或报告解读
 */
public class Second_pushinfo {
	/** 服务类型 **/
	public String servicetype;
}
