package com.pelbetia.info;

/**
 * 会员特价/折扣商品
 */
public class VipGroupgoodInfo {
	/** 标题 **/
	public String title;

	/** 简述 **/
	public String sketch;

	/** 图片 **/
	public String image;

	/** 详情 html **/
	public String desc;

	/** specials 特价，discount 折扣 **/
	public String tag;

	/** 商品标志，随支付请求带上 **/
	public String flag;

	/** 是否推荐 **/
	public boolean tuijian;

	/** 价格（分） **/
	public int price;

	/** 原价（分） **/
	public int priceshow;

	/** 更新时间，分页游标 **/
	public String updatetime;

	/** 商品 **/
	public Product product;

	/** 机构 **/
	public Group group;

	/**
	 * The item being sold. amount is in cents, like price.
	 */
	public static class Product {
		public String _id;
		public String gid;
		/** 金额（分） **/
		public int amount;
	}

	/**
	 * The selling organisation. discount is a percentage.
	 */
	public static class Group {
		public String orgnization;
		public String city;
		/** 会员折扣（百分比） **/
		public int discount;
	}
}
