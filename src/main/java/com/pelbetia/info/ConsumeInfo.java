package com.pelbetia.info;

/**
 * 服务卡消费明细
 */
public class ConsumeInfo {
	/** 说明 **/
	public String description;

	/** 金额（分） **/
	public int amount;

	/** 消费时间 **/
	public String createtime;

	/** 更新时间，分页游标 **/
	public String updatetime;
}
