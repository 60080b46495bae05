/*
 * Custom View that draws a line chart. It draws a grid of horizontal value lines labelled from the
 * maximum down to zero, and vertical lines labelled with the x strings. Each value is drawn as a
 * dot, and neighbouring dots are joined by line segments. setData stores the labels and values and
 * requests a redraw. onDraw first draws the frame, which recomputes margins and spacing and
 * refills xPoint with the x coordinate of each vertical line after the first; it then plots the
 * points at those coordinates, scaled against xMaxValue (100 by default).
 */
package com.pelbetia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelbetia.utils.TextContentUtils;

import java.util.ArrayList;

public class PathView extends View {
	// 画折线的点的X坐标
	public ArrayList<Float> xPoint = new ArrayList<Float>();
	
	private Paint paintLine;
	private Paint paintPoint;
	private Paint textPaint;
	private Paint linkPaint;

	// 数据
	private String[] arr_x;
	private int[] arr_y;

	private float left;// 左边距离
	private float bottom;// 底部距离
	private int xLineCount = 5;// 横向分割线条数（固定）
	private int yLineCount = xLineCount + 1;// 纵向分割线条数（由传递数据量定）
	private float xMaxValue = 100;// 纵向最大数（默认最大值为100）
	private float yMaxValue;// 控件高度减去底部距离
	private float xInterval;// 两条横向线之间的距离
	private float yInterval;// 两条纵向线之间的距离

	public PathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PathView(Context context) {
		super(context);
		init(context);
	}

	

	/*
	 * 
	 * 设置数据
	 */
	public void setData(String[] arr, int[] data,int xcount) {
		// xcount gives xcount+1 vertical lines; the first carries no label, so arr_x is read at
		// indexes 0 to xcount-1 and xPoint gets xcount entries, one for each value in arr_y.
		arr_x = arr;
		arr_y = data;
		xLineCount=5;
		yLineCount=xcount+1;
		invalidate();
	}

	/**
	 * 
	 * 初始化画笔
	 * 
	 */
	private void init(Context cont) {
		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setColor(Color.parseColor("#DDDDDD"));
		paintLine.setFakeBoldText(true);
		paintLine.setStrokeWidth((float) 1.5);

		paintPoint = new Paint();
		paintPoint.setColor(Color.parseColor("#44B85D"));
		paintPoint.setFakeBoldText(true);

		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setFakeBoldText(false);
		textPaint.setTextSize(TextContentUtils.Dp2Px(getContext(), 12));
		
		linkPaint = new Paint();
		linkPaint.setColor(Color.parseColor("#44B85D"));
		linkPaint.setFakeBoldText(true);
		linkPaint.setStrokeWidth(5);
	}

	/*
	 * 计算坐标系左边距和底部空隙
	 */
	private void calculateLeft() {
		// 每次绘制重新计算，避免左边距累积放大
		left = 0;
		for (int value : arr_y) {
			float tempLeft = textPaint.measureText(value + "");
			if (tempLeft > left) {
				left = tempLeft;
			}
		}

		// The widest value label times 1.5, truncated; for example, a 20-pixel label gives a left
		// margin of 30.
		left = (int) (left * 1.5);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The full text height, reserved at the bottom for the x labels.
		bottom = fm.descent - fm.ascent;// 底部空隙

		if (xMaxValue == 0) {
			xMaxValue = getWidth() - left;// 宽减去左边距
		}
		// The intervals follow the current size and the yLineCount passed to setData.
		xInterval = (getHeight() - bottom) / (xLineCount + 1);// 横向线之间距离
		yMaxValue = getHeight() - bottom;
		yInterval = (getWidth() - left) / yLineCount;// 两条纵向线之间的距离
	}

	/**
	 * 
	 * 画数据点和折线
	 * 
	 */
	private void doDraw(Canvas canvas) {
		if (arr_y == null || arr_x == null) {
			return;
		}
		// sumHeight plus one interval is the y of the bottom grid line (i = xLineCount in
		// drawFrame), which stands for the value 0.
		float sumHeight=xLineCount*xInterval;
		float tempInterval = xMaxValue / sumHeight;
		for (int i = 0; i < arr_y.length; i++) // 所有点的集合
		{
			float x = xPoint.get(i);
			// The value is divided by units per pixel; for example, with xMaxValue 100 and
			// sumHeight 500, tempInterval is 0.2, so the value 50 sits 250 pixels above the zero
			// line.
			float yPotion =sumHeight+xInterval - arr_y[i] / tempInterval;
			canvas.drawCircle(x, yPotion, TextContentUtils.Dp2Px(getContext(), 5), paintPoint);
			
			if(i!=arr_y.length-1){
				float nextYPotion=sumHeight+xInterval-arr_y[i+1]/tempInterval;
				canvas.drawLine(x, yPotion, xPoint.get(i+1), nextYPotion, linkPaint); 
			}
		}
	}

	/**
	 * 
	 * 画边框
	 * 
	 */
	private void drawFrame(Canvas canvas) {
		if (arr_y == null || arr_x == null) {
			return;
		}

		calculateLeft();
		xPoint.clear();

		// 横向线的绘图
		for (int i = 0; i <= xLineCount; i++) {
			// Line i sits (i+1) intervals down, so i = 0 is the top line labelled xMaxValue and i
			// = xLineCount is the zero line.
			float startY = i * xInterval+xInterval;
			canvas.drawLine(left + 5, startY, getWidth(), startY, paintLine);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			// The label is max/lines*(lines−i) minus 0.5, rounded; for example, 100/5*3 = 60 gives
			// 59.5, which rounds to 60.
			canvas.drawText(Math.round((xMaxValue / xLineCount * (xLineCount - i) - 0.5)) + "", left, startY
					+ (bottom / 4), textPaint);
		}

		// 纵向线的绘图
		for (int i = 0; i < yLineCount; i++) {
			float leftSpace = i * yInterval + left + 5;
			canvas.drawLine(leftSpace, bottom, leftSpace, getHeight() - bottom, paintLine);

			textPaint.setTextAlign(Paint.Align.CENTER);
			// Column 0 is the y axis itself, so it gets no label and no point.
			if (i != 0) {
				xPoint.add(leftSpace);
				canvas.drawText(arr_x[i - 1], leftSpace, getHeight(), textPaint);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawFrame(canvas);

		doDraw(canvas);

		super.onDraw(canvas);

	}

}
