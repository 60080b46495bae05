/*
 * Holds a group's featured item, its HTML details, its group id and, nested under attach.product,
 * the product id.
 */
package com.pelbetia.info;

import java.io.Serializable;

/**
 * 机构特色商品
 */
public class GroupTeseInfo implements Serializable {
	/** 详情 html **/
	public String desc;

	/** 机构id **/
	public String gid;

	/** 附加信息 **/
	public Attach attach;

	public static class Attach implements Serializable {
		public Product product;
	}

	public static class Product implements Serializable {
		public String _id;
	}
}
