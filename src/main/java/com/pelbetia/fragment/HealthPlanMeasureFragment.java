/*
 * One question page of ConstitutionMeasureActivity's pager. Answers live in the activity's map,
 * keyed by constitution with one slot per question position, and the page reads and writes them
 * there. Answering stores 1 to 5 and moves the pager on to the next page. The host must be a
 * ConstitutionMeasureActivity, or the casts fail.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelbetia.activity.ConstitutionMeasureActivity;
import com.pelbetia.info.HealthPlanQuestionInfo;

import zjtr.client.android.R;

/**
 * 单项体质测试的一道题：选择的答案（1-5）记在 ConstitutionMeasureActivity 的 map 里，并翻到下一题
 */
public class HealthPlanMeasureFragment extends Fragment implements View.OnClickListener {

	/** 五个答案，依次为 1-5 **/
	private static final int[] ANSWER_IDS = { R.id.rb_answer1, R.id.rb_answer2, R.id.rb_answer3, R.id.rb_answer4,
			R.id.rb_answer5 };

	private int index;

	private HealthPlanQuestionInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// index is the 1-based question number shown to the user.
		index = getArguments().getInt("index");
		info = (HealthPlanQuestionInfo) getArguments().getSerializable("info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_health_plan_measure, container, false);
		((TextView) view.findViewById(R.id.tv_index)).setText("第" + index + "题");
		((TextView) view.findViewById(R.id.tv_question)).setText(info.question);
		// The map needs an array for info.tizhi that is long enough for info.position. A stored 0,
		// or anything outside 1 to 5, leaves every button unchecked.
		int value = ((ConstitutionMeasureActivity) getActivity()).map.get(info.tizhi)[info.position];
		for (int i = 0; i < ANSWER_IDS.length; i++) {
			RadioButton rb = (RadioButton) view.findViewById(ANSWER_IDS[i]);
			// The loop index i maps to answer i + 1, so rb_answer3 checks for a stored 3.
			rb.setChecked(value == i + 1);
			rb.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		ConstitutionMeasureActivity activity = (ConstitutionMeasureActivity) getActivity();
		for (int i = 0; i < ANSWER_IDS.length; i++) {
			if (v.getId() == ANSWER_IDS[i]) {
				// Overwrites the slot, so choosing again replaces the earlier answer.
				activity.map.get(info.tizhi)[info.position] = i + 1;
			}
		}
		// index 从 1 起，正好是下一页的位置
		if (index < activity.listFragment.size()) {
			activity.pager.setCurrentItem(index);
		}
	}
}
