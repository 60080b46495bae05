package com.pelbetia.info;

import java.io.Serializable;

/**
 * 医生服务包
 */
public class DoctorPackageInfo implements Serializable {
	/** 服务包id **/
	public String _id;

	/** 名称 **/
	public String name;

	/** 图片 **/
	public String image;
}
