/*
 * A small replacement for TabPageIndicator of the ViewPagerIndicator library (not that library;
 * it is served only as an apklib). 可横向滚动的标签条：每页一个标签（适配器的 getPageTitle），
 * 点标签切到那一页，当前页的标签被标记。
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout mTabLayout;

	private ViewPager mViewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		// A pager with no adapter fails here with a NullPointerException, where the library throws
		// IllegalStateException.
		PagerAdapter adapter = view.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		onPageSelected(view.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == position);
			// The tab colours are fixed here, where the library takes the tab look from the
			// vpiTabPageIndicatorStyle theme attribute.
			tab.setTextColor(i == position ? 0xFF4A9B6E : 0xFF666666);
			tab.setBackgroundColor(i == position ? 0xFFDCEFD5 : Color.TRANSPARENT);
		}
		View selected = mTabLayout.getChildAt(position);
		if (selected != null) {
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
