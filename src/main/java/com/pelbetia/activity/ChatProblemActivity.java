/*
 * Shows one question full screen by handing the AskDoctorMessageInfo from the "info" extra to a
 * ChatScrollView built on the layout's ll_chat_problem view.
 */
package com.pelbetia.activity;

import android.os.Bundle;

import com.pelbetia.info.AskDoctorMessageInfo;
import com.pelbetia.view.ChatScrollView;

import zjtr.client.android.R;

/**
 * 提问的全屏查看：问题文字和可左右翻的图片
 */
public class ChatProblemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_problem);
		new ChatScrollView(findViewById(R.id.ll_chat_problem))
				.setData((AskDoctorMessageInfo) getIntent().getSerializableExtra("info"));
	}
}
