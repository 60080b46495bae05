/*
 * Shows one article whose id arrives in the "aid" intent extra. getData URL-encodes that id into
 * the article URL and calls requestData with a Message whose what is 100. The reply comes back
 * through handler, which parses it into a HerbalistArticleInfo stored in info. setData then fills
 * in the title, the optional cover image and the body. Because setData reads info, it must run
 * only after handler has assigned it.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelbetia.info.HerbalistArticleInfo;
import com.pelbetia.parse.ParserManager;
import com.pelbetia.utils.ImageLoaderUtils;

import java.net.URLEncoder;

import zjtr.client.android.R;

public class HerbalistMsgDetailActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_top;
	private String aid;
	private TextView tv_titles;
	private TextView tv_body;
	private ImageView iv_image;
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The id must be present, since getData passes it to URLEncoder.encode.
		aid = intent.getStringExtra("aid");
		setContentView(R.layout.activity_herbalist_health_detail);
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		if (activityCount >= 3 || activityCount == -1) {
			iv_home.setVisibility(View.VISIBLE);
		}
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenManager.backMainActivity();
			}
		});
		// 页面控件声明
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_top = (TextView) findViewById(R.id.tv_title);
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_body = (TextView) findViewById(R.id.tv_body);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HerbalistMsgDetailActivity.this.finish();
			}
		});
		tv_top.setVisibility(View.VISIBLE);
		tv_top.setText("中医资讯");

		getData();
	}

	public void setData() {
		tv_titles.setText(info.title);
		// A null or empty cover hides the image view; otherwise the cover path is appended to the
		// server base URL before loading.
		if (TextUtils.isEmpty(info.cover)) {
			iv_image.setVisibility(View.GONE);
		} else {
			iv_image.setVisibility(View.VISIBLE);
			ImageLoaderUtils.displayImage(
					"https://203.0.113.10/" + info.cover, iv_image,
					com.photoselector.R.drawable.ic_launcher);
		}
		tv_body.setText(info.body);
	}

	public void getData() {
		showDialogFragment("");
		Message message = handler.obtainMessage();
		// The code 100 must match the case in handler, which is the only one that parses the
		// reply.
		message.what = 100;
		// The single-argument URLEncoder.encode uses the platform's default charset.
		String url = "https://203.0.113.10/article/" + URLEncoder.encode(aid);
		requestData(Request.Method.GET, url, null, message);
	}

	private HerbalistArticleInfo info;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives while the activity is closing is ignored.
			if (isFinishing()) {
				return;
			}
			dismissDialogFragment();
			// handler requires msg.obj to be set, since it calls toString on it before checking
			// what.
			String json = msg.obj.toString();
			Object object = null;
			switch (msg.what) {
			case 100:
				object = ParserManager.getHerbalistHealthDetailParser(json);
				// A null result leaves the screen empty apart from the header; setData runs only
				// on success.
				object = onHandleErrorMessage(object);
				if (object != null) {
					info = (HerbalistArticleInfo) object;
					setData();
				}
				break;

			default:
				break;
			}
		}
	};
}
