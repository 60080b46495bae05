/*
 * Shows a question summary capped at three lines with an ellipsis at the end. setContent can add
 * an image marker on the right.
 */
package com.pelbetia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import zjtr.client.android.R;

/**
 * 提问摘要：最多三行，超出以省略号结尾；带图片的提问在右侧显示图片标记
 */
public class EllipsizeTextView extends TextView {

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(3);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public void setContent(String text, boolean hasImages) {
		setText(text);
		Drawable mark = null;
		if (hasImages) {
			mark = getResources().getDrawable(R.drawable.pic_nomal);
			int size = (int) getTextSize();
			// setCompoundDrawables needs explicit bounds; the marker is a square as wide as the
			// text size in pixels.
			mark.setBounds(0, 0, size, size);
		}
		// Passing null clears a marker left from earlier content when the view is reused.
		setCompoundDrawables(null, null, mark, null);
	}
}
