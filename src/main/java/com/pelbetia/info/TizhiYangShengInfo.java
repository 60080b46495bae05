package com.pelbetia.info;

/**
 * 新节气到来时的养生提示
 */
public class TizhiYangShengInfo {
	/** 节气名称 **/
	public String jieqi;

	/** 节气拼音 **/
	public String jieqiPinYin;

	/** 体质 **/
	public String tizhi;
}
