package com.pelbetia.info;

/**
 * 推送：灸服务已使用
 */
public class ScanMoxbust {
	/** 订单id **/
	public String oid;
}
