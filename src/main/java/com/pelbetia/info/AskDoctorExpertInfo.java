package com.pelbetia.info;

import java.io.Serializable;

/**
 * 医生（或机构）信息
 */
public class AskDoctorExpertInfo implements Serializable {
	/** 医生id **/
	public String uuid;

	/** 姓名 **/
	public String name;

	/** 所在机构 **/
	public String orgnization;

	/** 职称 **/
	public String title;

	/** 头像 **/
	public String photo;

	/** 更新时间，分页游标 **/
	public String updatetime;

	/** 购买人数 **/
	public String bought;

	/** 评分总和 **/
	public String rate;

	/** 评价人数 **/
	public String rated;

	/** 机构所在地区 **/
	public String area;
}
