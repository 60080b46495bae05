/*
 * Renders one member's health profile, read from the "info" argument, as a vertical list of title
 * and value rows. setData first flattens the diet and family-disease lists into comma-separated
 * text, then clears the container and adds one inflated row per field in a fixed order, with most
 * values right-aligned.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbetia.info.VipPersonalInfo;

import zjtr.client.android.R;

/**
 * 会员健康服务信息
 * 
 */
public class VipHealthServiceFragment extends Fragment {


	private LinearLayout ll_infomation;
	private VipPersonalInfo healthInfo;
	private String yinshi;
	private String jiazu;
	private String sex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a serialized VipPersonalInfo under "info"; setData reads it when
		// the view is created.
		healthInfo=(VipPersonalInfo) getArguments().getSerializable("info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.fragment_viphealth_service, null);
		ll_infomation = (LinearLayout) view
				.findViewById(R.id.ll_infomation);
		setData();

		return view;
	}
	

	private void setData() {
		// Case-insensitive match on "female" gives 女; any other value, null included, gives 男.
		if("female".equalsIgnoreCase(healthInfo.sex)){
			sex="女";
		}else{
			sex="男";
		}
		StringBuilder sb_yinshi = new StringBuilder();
		// Each item is joined with a trailing comma, e.g. ["a","b"] becomes "a,b," and then "a,b"
		// after the last character is cut below.
		for (String s1 : healthInfo.yinshi_list) {
			sb_yinshi.append(s1 + ",");
		}
		yinshi = sb_yinshi.toString();
		// An empty source list leaves "" here, so the cut is skipped and the row shows an empty
		// value.
		if (yinshi.length() > 0) {
			yinshi = yinshi.substring(0, yinshi.length() - 1);
		}
		StringBuilder sb_jiazu = new StringBuilder();
		for (String s2 : healthInfo.familydisease_list) {
			sb_jiazu.append(s2 + ",");
		}
		jiazu = sb_jiazu.toString();
		if (jiazu.length() > 0) {
			jiazu = jiazu.substring(0, jiazu.length() - 1);
		}
		
		// 设置数据
		if(healthInfo!=null){
			// Existing rows are removed first so calling setData again rebuilds the list instead
			// of duplicating it.
			ll_infomation.removeAllViews();
			addChildView("通讯地址：", healthInfo.address,1);
			addChildView("手机号：", healthInfo.phone,1);
			addChildView("您当前的婚姻状况：", healthInfo.marriage,1);
			addChildView("您的饮食习惯和口味：", yinshi,0);
			addChildView("您的睡眠习惯：", healthInfo.sleep,1);
			addChildView("生活工作：", healthInfo.life,1);
			addChildView("体育锻炼：",healthInfo.tiyu,1);
			addChildView("吸烟：",healthInfo.smoke,1);
			addChildView("饮酒：",healthInfo.drink,1);
			addChildView("现在存在的疾病或症状：",healthInfo.disease,1);
			addChildView("过敏史：", healthInfo.allergies,1);
			addChildView("既往疾病史：", healthInfo. diseasehistory,1);
			addChildView("家族疾病史：", jiazu,0);
			addChildView("遗传病史：",healthInfo.geneticdisease,1);
			// Height, weight, blood pressure and heart rate are merged into one left-aligned row
			// with units; a null field prints as "null".
			addChildView("一般情况：", "身高："+healthInfo.height+"cm  体重："+healthInfo.weight+"kg  血压："+healthInfo.bloodpress+"mmhg  心率："+healthInfo.heartrate+"次/分钟",0);
			addChildView("体质信息：",healthInfo.tizhi,1);
			
		}
	
		
	}

	// 动态添加子条目
		private void addChildView(String title, String value, int flag) {
			View view_child = getActivity().getLayoutInflater().inflate(
					R.layout.activity_healthrecord_service_tea_child, null);
			TextView tv_child_title = (TextView) view_child
					.findViewById(R.id.tv_child_title);
			tv_child_title.setText(title);

			TextView tv_child_value = (TextView) view_child
					.findViewById(R.id.tv_child_value);
			tv_child_value.setText(value);
			// 1 right-aligns the value; 0 keeps the gravity set in the row layout, used for the
			// longer joined or composite values.
			if(flag==1){
				tv_child_value.setGravity(Gravity.RIGHT);
			}
			ll_infomation.addView(view_child);
		}
}
