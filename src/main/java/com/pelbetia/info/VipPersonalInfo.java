package com.pelbetia.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员健康档案
 */
public class VipPersonalInfo implements Serializable {
	/** 性别 **/
	public String sex;

	/** 通讯地址 **/
	public String address;

	/** 手机号 **/
	public String phone;

	/** 婚姻状况 **/
	public String marriage;

	/** 饮食习惯 **/
	public List<String> yinshi_list = new ArrayList<String>();

	/** 睡眠习惯 **/
	public String sleep;

	/** 生活工作 **/
	public String life;

	/** 体育锻炼 **/
	public String tiyu;

	/** 吸烟 **/
	public String smoke;

	/** 饮酒 **/
	public String drink;

	/** 现有疾病或症状 **/
	public String disease;

	/** 过敏史 **/
	public String allergies;

	/** 既往疾病史 **/
	public String diseasehistory;

	/** 家族疾病史 **/
	public List<String> familydisease_list = new ArrayList<String>();

	/** 遗传病史 **/
	public String geneticdisease;

	/** 身高 **/
	public String height;

	/** 体重 **/
	public String weight;

	/** 血压 **/
	public String bloodpress;

	/** 心率 **/
	public String heartrate;

	/** 体质 **/
	public String tizhi;
}
