/*
 * Age picker started for a result. It opens at the caller's age, and the ok button returns the
 * chosen age under "number" with RESULT_OK.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import zjtr.client.android.R;

/**
 * 选择年龄：从 "value" 的年龄开始，确定后把 "number" 返回
 */
public class SelectedAgeDialogActivity extends BaseActivity implements View.OnClickListener {

	private NumberPicker np_age;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_age_dialog);
		np_age = (NumberPicker) findViewById(R.id.np_age);
		np_age.setMinValue(1);
		np_age.setMaxValue(100);
		// A missing "value" extra starts the picker at 25. NumberPicker clamps anything outside 1
		// to 100 into that range.
		np_age.setValue(getIntent().getIntExtra("value", 25));
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only bt_ok has this listener, so every click returns a result.
		intent.putExtra("number", np_age.getValue());
		setResult(RESULT_OK, intent);
		finish();
	}
}
