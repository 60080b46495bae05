package com.pelbetia.info;

/**
 * 搜索结果对应的商品详情
 */
public class IndexDetailInfo {
	/** 商品id **/
	public String _id;

	/** 详情 html **/
	public String desc;

	/** 金额（分） **/
	public int amount;

	/** 是否推荐 **/
	public boolean tuijian;
}
