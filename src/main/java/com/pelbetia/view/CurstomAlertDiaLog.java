/*
 * Alert dialog with a fixed title, one or two message lines, an OK button and an optional Back
 * button. The constructors only store the messages and click listeners. onCreate inflates the
 * layout, sizes it to the screen width less 50 pixels, fills in the texts and wires the listeners,
 * so all values must be supplied before the dialog is first shown. One shared touch listener tints
 * either button while it is pressed.
 */
package com.pelbetia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zjtr.client.android.R;

public class CurstomAlertDiaLog extends Dialog {
	private String message;
	private String message2;
	private View.OnClickListener listener1;
	private View.OnClickListener listener2;
	private Context context;
	private int screenWidth;
	private LinearLayout lly_view;

	/**
	 * Leaves the messages and listeners null, so onCreate shows an empty message and hides the
	 * Back button.
	 */
	public CurstomAlertDiaLog(Context context) {
		super(context);
		this.context = context;
	}

	public CurstomAlertDiaLog(Context context, int theme, String mMessage,
			View.OnClickListener mlistener1, View.OnClickListener mlistener2) {
		super(context, theme);
		this.context = context;
		this.message = mMessage;
		this.listener1 = mlistener1;
		this.listener2 = mlistener2;
	}
	public CurstomAlertDiaLog(Context context, int theme, String mMessage,String mMessage2,
			View.OnClickListener mlistener1, View.OnClickListener mlistener2) {
		super(context, theme);
		this.context = context;
		this.message = mMessage;
		this.message2 = mMessage2;
		this.listener1 = mlistener1;
		this.listener2 = mlistener2;
	}

	/**
	 * With no second listener the Back button is hidden.
	 */
	public CurstomAlertDiaLog(Context context, int theme, String mMessage,
			View.OnClickListener mlistener1) {
		super(context, theme);
		this.context = context;
		this.message = mMessage;
		this.listener1 = mlistener1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.all_alert_dialog);
		lly_view = (LinearLayout) findViewById(R.id.lly_view);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams lps = lly_view.getLayoutParams();
		// For example, a screen 1080 pixels wide gives a content box 1030 pixels wide.
		lps.width = screenWidth - 50;
		lly_view.setLayoutParams(lps);
		setCanceledOnTouchOutside(true);

		TextView alert_message = (TextView) findViewById(R.id.alert_message);
		TextView alert_message2 = (TextView) findViewById(R.id.alert_message2);
		TextView alert_title = (TextView) findViewById(R.id.alert_title);
		alert_title.setText("提示");
		// The second message view is made visible only when message2 is non-empty; otherwise it
		// keeps the visibility set in the layout.
		if(!TextUtils.isEmpty(message2)){
			alert_message2.setVisibility(View.VISIBLE);
			alert_message2.setText(message2);
		}
		alert_message.setText(message);

		TextView alert_ok = (TextView) findViewById(R.id.alert_ok);
		alert_ok.setText("确定");
		alert_ok.setOnClickListener(listener1);

		TextView alert_back = (TextView) findViewById(R.id.alert_back);
		alert_back.setText("取消");
		// Back is shown only when a second listener was given.
		if (listener2 == null) {
			alert_back.setVisibility(View.GONE);
		}
		alert_back.setOnClickListener(listener2);

		alert_ok.setOnTouchListener(ot_textColor);
		alert_back.setOnTouchListener(ot_textColor);
	}

	/**
	 * Turns the text red on press and dark gray on release or cancel.
	 */
	private View.OnTouchListener ot_textColor = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			TextView v = (TextView) view;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setTextColor(Color.parseColor("#ff0000"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setTextColor(Color.parseColor("#333333"));
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setTextColor(Color.parseColor("#333333"));
			}

			// Returning false passes the event on, so the click listener still receives the tap
			// after the color change.
			return false;
		}
	};
}
