/*
 * Health-plan page for a constitution (tizhi) and solar term (jieqi) taken from the arguments. It
 * shows the plan SqliteManager stores for that constitution, or a placeholder when none exists.
 * Two buttons open ConstitutionProductActivity with that constitution and a product type.
 */
package com.pelbetia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbetia.activity.ConstitutionProductActivity;

import zjtr.client.android.R;

/**
 * 养生计划：当前节气下该体质的养生方案，另有"饮食""保健"两个产品入口
 */
public class HealthPlanFragment1 extends BaseFragment implements View.OnClickListener {

	private String tizhi;

	private String jieqi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set when the fragment is created, or getArguments() is null.
		tizhi = getArguments().getString("tizhi");
		jieqi = getArguments().getString("jieqi");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_health_plan, container, false);
		((TextView) view.findViewById(R.id.tv_jieqi)).setText("当前节气：" + jieqi);
		// Kind 1 is read here, while HealthPlanFragment2 reads kind 2 for the same constitution.
		String content = sqliteManager.getPlanByTizhi(tizhi, 1);
		((TextView) view.findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(content) ? "暂无该体质的养生方案" : content);
		view.findViewById(R.id.ll_product).setVisibility(View.VISIBLE);
		view.findViewById(R.id.bt_yinshi).setOnClickListener(this);
		view.findViewById(R.id.bt_baojian).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), ConstitutionProductActivity.class);
		// Only bt_yinshi and bt_baojian have this listener, so any click that is not bt_yinshi
		// comes from bt_baojian.
		intent.putExtra("type", v.getId() == R.id.bt_yinshi ? "饮食" : "保健");
		intent.putExtra("tizhi", tizhi);
		startActivity(intent);
	}
}
