/*
 * One question page of ConstitutionMeasureActivity2's pager, used for the standard test or, with
 * isThree, the three-minute test. Answering sets info.answer to 1 to 5, writes it to SqliteManager
 * by info.id, marks info completed and moves the pager on. The host must be a
 * ConstitutionMeasureActivity2, or the cast fails.
 */
package com.pelbetia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelbetia.activity.ConstitutionMeasureActivity2;
import com.pelbetia.info.HealthPlanQuestionInfo;

import zjtr.client.android.R;

/**
 * 标准体质测试（或三分钟寒热测试，isThree）的一道题：选择的答案（1-5）存入数据库，标记已答，并翻到下一题
 */
public class HealthPlanMeasureFragment2 extends BaseFragment implements View.OnClickListener {

	/** 五个答案，依次为 1-5 **/
	private static final int[] ANSWER_IDS = { R.id.rb_answer1, R.id.rb_answer2, R.id.rb_answer3, R.id.rb_answer4,
			R.id.rb_answer5 };

	private int index;

	private HealthPlanQuestionInfo info;

	private boolean isThree;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("index");
		info = (HealthPlanQuestionInfo) getArguments().getSerializable("info");
		// A missing isThree argument means the standard test, with no prefix on the title.
		isThree = getArguments().getBoolean("isThree", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_health_plan_measure, container, false);
		((TextView) view.findViewById(R.id.tv_index)).setText((isThree ? "三分钟寒热测试  " : "") + "第" + index + "题");
		((TextView) view.findViewById(R.id.tv_question)).setText(info.question);
		for (int i = 0; i < ANSWER_IDS.length; i++) {
			RadioButton rb = (RadioButton) view.findViewById(ANSWER_IDS[i]);
			// Checks the button matching the stored answer; 0 or any value outside 1 to 5 leaves
			// all unchecked.
			rb.setChecked(info.answer == i + 1);
			rb.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ANSWER_IDS.length; i++) {
			if (v.getId() == ANSWER_IDS[i]) {
				// The loop index i maps to answer i + 1, so rb_answer2 stores 2.
				info.answer = i + 1;
			}
		}
		// Written on every click, so choosing again replaces the stored answer.
		sqliteManager.updateAnswer(info.id, info.answer);
		// completed is set on this fragment's info object; the database call here is given only
		// the id and the answer.
		info.completed = 1;
		// index 从 1 起，正好是下一页的位置
		ConstitutionMeasureActivity2 activity = (ConstitutionMeasureActivity2) getActivity();
		// On the last page index equals the page count, so the pager stays where it is.
		if (index < activity.listFragment.size()) {
			activity.pager.setCurrentItem(index);
		}
	}
}
