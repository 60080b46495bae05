package com.pelbetia.info;

/**
 * 推送：商城商品已使用
 */
public class PushScanClinicShop {
	/** 订单id **/
	public String oid;
}
