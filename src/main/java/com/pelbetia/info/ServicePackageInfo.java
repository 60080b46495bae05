package com.pelbetia.info;

/**
 * 服务包（assets 中的列表）
 */
public class ServicePackageInfo {
	/** 服务包id **/
	public String _id;

	/** 名称 **/
	public String name;
}
