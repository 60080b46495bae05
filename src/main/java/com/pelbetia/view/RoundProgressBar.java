/*
 * Draws a ring: a full grey track, then a progress arc whose sweep is mProgress out of mMax,
 * starting at the top. The setters store the value and call postInvalidate, so onDraw repaints
 * even when the value is set from a background thread.
 */
package com.pelbetia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上按 0–100 画出进度弧（从正上方顺时针）
 */
public class RoundProgressBar extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private int mRoundColor = Color.parseColor("#E5E5E5");
	private int mCricleProgressColor = Color.parseColor("#7BC143");
	private float mRoundWidth;
	private int mMax = 100;
	/**
	 * Declared volatile because it may be written off the main thread and is read in onDraw.
	 */
	private volatile int mProgress = 0;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoundWidth = 8 * context.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 进度弧的颜色
	 */
	public void setCricleProgressColor(int color) {
		mCricleProgressColor = color;
		postInvalidate();
	}

	/**
	 * 设置进度（超出 0–100 的取边界值），可在任意线程调用
	 */
	public void setProgress(int progress) {
		// Example: 130 becomes 100 and -5 becomes 0, which keeps the sweep between 0 and 360
		// degrees.
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mRoundWidth / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		// The oval is the largest centred square, inset by half the stroke width so the 8 dp
		// stroke stays inside the view.
		mOval.set(left + half, top + half, left + size - half, top + size - half);
		mPaint.setStrokeWidth(mRoundWidth);
		mPaint.setColor(mRoundColor);
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(mCricleProgressColor);
		// -90 degrees is twelve o'clock; a progress of 25 sweeps 90 degrees clockwise.
		canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
	}
}
