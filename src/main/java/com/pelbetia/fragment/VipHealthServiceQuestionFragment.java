/*
 * Shows a member's questionnaire: each question from the "list" argument is paired by position
 * with an answer from the "answer" JSON array and drawn as a text block followed by a divider. The
 * same layout as the health-profile screen is reused, with its reply section turned on to show the
 * "reply" argument or a placeholder when it is empty.
 */
package com.pelbetia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pelbetia.info.AskPagersInfo;
import com.pelbetia.utils.TextContentUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import zjtr.client.android.R;

/**
 * 健康服务问题
 * 
 */
public class VipHealthServiceQuestionFragment extends Fragment {

	private LinearLayout ll_infomation;
	private TextView pingjia;
	private String reply;
	private List<AskPagersInfo> mlist = new ArrayList<>();
	private String answer;
	private List<String> answer_list = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		answer = getArguments().getString("answer");
		reply = getArguments().getString("reply");
		// All three arguments are read once here; the question list must be present because
		// childView iterates it.
		mlist = (List<AskPagersInfo>) getArguments().getSerializable("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_viphealth_service, null);
		ll_infomation = (LinearLayout) view.findViewById(R.id.ll_infomation);
		// This section is hidden in the shared layout by default use and shown only for this
		// screen, holding the reply text.
		view.findViewById(R.id.ll_jianyi).setVisibility(View.VISIBLE);
		pingjia = (TextView) view.findViewById(R.id.tv_jianyi);
		if (TextUtils.isEmpty(reply)) {
			pingjia.setText("暂无回复");
		} else {
			pingjia.setText(reply);
		}
		childView();

		return view;
	}

	private void childView() {
		// 解析answer答案
		try {
			// Parse errors are swallowed, so a bad or missing answer string leaves answer_list
			// empty or holding only the entries read before the failure.
			JSONArray array = new JSONArray(answer);
			for (int i = 0; i < array.length(); i++) {
				answer_list.add(array.getString(i));
			}
		} catch (Exception e) {
		}
		// Question i is paired with answer i by index, so the answer array is expected to have at
		// least as many entries as mlist.
		for (int i = 0; i < mlist.size(); i++) {
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(TextContentUtils.Dp2Px(getActivity(), 10),
					TextContentUtils.Dp2Px(getActivity(), 10),
					TextContentUtils.Dp2Px(getActivity(), 10),
					TextContentUtils.Dp2Px(getActivity(), 10));
			tv.setText(mlist.get(i).question + "\n " + answer_list.get(i));
			tv.setLineSpacing(TextContentUtils.Dp2Px(getActivity(), 3), 1);
			ll_infomation.addView(tv);
			// A 1-pixel grey view after each question acts as a divider between rows.
			View v = new View(getActivity());
			v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			v.setBackgroundColor(Color.parseColor("#dddddd"));
			ll_infomation.addView(v);
		}
	}
}
