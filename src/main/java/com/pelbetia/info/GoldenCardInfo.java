package com.pelbetia.info;

/**
 * 至尊卡/翡翠卡
 */
public class GoldenCardInfo {
	/** 卡号 **/
	public String _id;

	/** 状态，normal 等 **/
	public String estate;

	/** 指定的医馆，未指定为空 **/
	public String gid;
}
