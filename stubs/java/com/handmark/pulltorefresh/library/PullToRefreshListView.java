/*
 * A small replacement for PullToRefreshListView of the Android-PullToRefresh library (not that
 * library). 包着 ListView；刷新提示是 ListView 的一个头部行，所以点击的 position 比列表下标大 1
 * （调用方用 list.get(position - 1)）；上拉加载的提示是尾部行。
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private TextView mHeader;

	private TextView mFooter;

	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = addIndicator("正在刷新…", true);
		mFooter = addIndicator("正在加载…", false);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	/** 头部或尾部的一行，里面的提示文字不显示时这一行高度为 0 **/
	private TextView addIndicator(String text, boolean header) {
		// Each indicator is a plain text row, with none of the arrow, spinner or pull animation of
		// the library's loading layouts.
		TextView indicator = new TextView(getContext());
		indicator.setText(text);
		indicator.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		indicator.setPadding(0, padding, 0, padding);
		indicator.setVisibility(View.GONE);
		LinearLayout row = new LinearLayout(getContext());
		row.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (header) {
			getRefreshableView().addHeaderView(row, null, false);
		} else {
			getRefreshableView().addFooterView(row, null, false);
		}
		return indicator;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected void showIndicator(boolean start, boolean show) {
		(start ? mHeader : mFooter).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 头尾两行之外还有数据，且最后一项（尾部行前一行）已露出
		mLastItemVisible = totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
			onLastItemVisible();
		}
	}
}
