package com.pelbetia.info;

import java.io.Serializable;

/**
 * 机构信息
 */
public class GroupExpertInfo implements Serializable {
	/** 机构id **/
	public String uuid;

	/** 机构名称 **/
	public String orgnization;

	/** 是否推荐 **/
	public boolean tuijian;
}
