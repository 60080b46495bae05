/*
 * Builds a vertical tile in code, with an icon over a centred title. It tracks a checked flag that
 * decides which icon resource is shown. setChecked only stores the flag, so the caller must call
 * setBackground afterwards with both resource ids for the icon to change.
 */
package com.pelbetia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 兴趣格子：上面图标、下面标题；图标按选中状态显示 normal 或 selected 那张
 */
public class QuestionAndAnswerView extends LinearLayout {
	private ImageView mIcon;
	private TextView mTitle;
	/**
	 * The tile starts unchecked, so the first setBackground shows the normal icon.
	 */
	private boolean mChecked = false;

	public QuestionAndAnswerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// 8 dp of padding on every side, converted using the display density.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		mIcon = new ImageView(context);
		addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.parseColor("#333333"));
		mTitle.setGravity(Gravity.CENTER);
		addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * 只记下状态，图标由随后的 setBackground 换上
	 */
	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	public boolean getChecked() {
		return mChecked;
	}

	/**
	 * 按当前选中状态显示 selectedRes 或 normalRes
	 */
	public void setBackground(int normalRes, int selectedRes) {
		mIcon.setImageResource(mChecked ? selectedRes : normalRes);
	}
}
