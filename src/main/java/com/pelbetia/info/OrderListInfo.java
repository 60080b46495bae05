package com.pelbetia.info;

/**
 * 订单
 */
public class OrderListInfo {
	/** 订单id **/
	public String _id;

	/** 订单类别 **/
	public String category;

	/** 卡类别 **/
	public String sub_category;

	/** 下单时间 **/
	public String createtime;

	/** 说明 **/
	public String description;

	/** 灸服务名称 **/
	public String subject;

	/** 剩余次数 **/
	public String qrtimes;

	/** 金额（分） **/
	public String amount;

	/** 付款状态 **/
	public String paystatus;

	/** 订单状态 **/
	public String status;

	/** 是否已评价 **/
	public boolean israte;

	/** 机构id **/
	public String gid;

	/** 卡类型 **/
	public String paycard_type;

	/** 过期状态 **/
	public String estate;

	/** 订单对应的医生或机构 **/
	public AskDoctorExpertInfo doctorInfo;
}
