package com.pelbetia.info;

import java.io.Serializable;

/**
 * 混合搜索结果
 */
public class MixSearchInfo implements Serializable {
	/** 索引类型 **/
	public String out_type;

	/** 索引id **/
	public String oid;

	/** 机构id **/
	public String gid;
}
