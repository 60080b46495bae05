/*
 * Runs the group physical-examination booking screen. onCreate sets up the title bar and puts an
 * ExaminationSubscribe2Fragment into the container, and the submit button hands the click to that
 * fragment. user_add_tjqy, called with the form values, packs them with the user id into a POST
 * form. The reply comes back through the shared handler, which turns the parsed result into a
 * success or failure toast.
 */
package com.pelbetia.physical_examination;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.LogUtils;
import com.pelbetia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import zjtr.client.android.R;

/**
 * 团体体检预约：表单在 ExaminationSubscribe2Fragment 里，提交按钮交给它检查后调用 user_add_tjqy
 */
public class ExaminationSubscribeActivity extends BaseActivity implements View.OnClickListener {

	private ExaminationSubscribe2Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination_subscribe);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("团体体检预约");
		findViewById(R.id.bt_submit).setOnClickListener(this);
		// The field keeps this instance, so the submit click reaches the same fragment that is on
		// screen.
		fragment = new ExaminationSubscribe2Fragment();
		fm.beginTransaction().replace(R.id.fl_examination, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.bt_submit:
			fragment.submit();
			break;
		}
	}

	/**
	 * 提交团体体检预约
	 */
	public void user_add_tjqy(String contact_person, String phone, String company_name, String city, String date,
			String number, String qq_number, String remark) {
		showDialogFragment("");
		Map<String, String> map = new HashMap<String, String>();
		// uuid is inherited from BaseActivity; the map keys are the form field names the server
		// reads.
		map.put("uid", uuid);
		map.put("name", contact_person);
		map.put("phone", phone);
		map.put("company", company_name);
		map.put("city", city);
		map.put("date", date);
		map.put("count", number);
		map.put("qq", qq_number);
		map.put("remark", remark);
		// The message comes from handler, so whatever requestData sends with it is handled in
		// handleMessage below.
		requestData(Request.Method.POST, "https://203.0.113.10/user/add_tjqy", map, handler.obtainMessage());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives while the activity is finishing is dropped, so no toast is
			// shown on a closing screen.
			if (isFinishing()) {
				return;
			}
			String json = msg.obj.toString();
			LogUtils.log("tjqy++", json);
			// Only a Boolean.TRUE result counts as success; null or any other object shows the
			// failure toast.
			Object object = onHandleErrorMessage(ParserManager.isTrueOrFalse(json));
			if (Boolean.TRUE.equals(object)) {
				ToastUtil.show(mContext, "预约成功", true);
			} else {
				ToastUtil.show(mContext, "预约失败", true);
			}
		}
	};
}
