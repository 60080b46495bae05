package com.pelbetia.info;

import java.io.Serializable;

/**
 * 服务包价格
 */
public class DoctorPackPriceInfo implements Serializable {
	/** 服务包id **/
	public String pkid;

	/** 计价单位，week 等 **/
	public String unit;

	/** 价格（分） **/
	public int price;
}
