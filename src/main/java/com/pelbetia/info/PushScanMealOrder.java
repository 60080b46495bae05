package com.pelbetia.info;

/**
 * 推送：会员尊享服务已使用
 */
public class PushScanMealOrder {
	/** 套餐id **/
	public String mid;

	/** 订单id **/
	public String oid;
}
