/*
 * Doctor-plan page for the constitution and solar term in the arguments. It shows the plan
 * SqliteManager stores for that constitution, or a placeholder when none exists.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zjtr.client.android.R;

/**
 * 医生计划：当前节气下该体质的医生调理方案
 */
public class HealthPlanFragment2 extends BaseFragment {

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
		// Kind 2 is read here, while HealthPlanFragment1 reads kind 1 for the same constitution.
		String content = sqliteManager.getPlanByTizhi(tizhi, 2);
		((TextView) view.findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(content) ? "暂无该体质的医生方案" : content);
		return view;
	}
}
