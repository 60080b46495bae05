/*
 * A small replacement for PullToRefreshBase of the Android-PullToRefresh library (not that
 * library; it is served only as an apklib), with just the members this app calls.
 * 包着一个可刷新的 View 的 LinearLayout：在顶部往下拉（或调用 onRefreshingStart）开始下拉刷新，
 * 滑到最后一项且模式为 BOTH 时开始上拉加载；刷新中不会再开始第二次，onRefreshComplete 结束。
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * Only three modes here; the library also has PULL_FROM_END and MANUAL_REFRESH_ONLY.
		 */
		DISABLED, PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 往下拉多远（dp）开始刷新 **/
	private static final int PULL_DISTANCE = 60;

	private T mRefreshableView;

	private Mode mMode = Mode.PULL_FROM_START;

	private boolean mRefreshing;

	private boolean mReadyForPullStart;

	private float mDownY;

	private OnRefreshListener<T> mOnRefreshListener;

	private OnRefreshListener2<T> mOnRefreshListener2;

	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容是否已在最顶上 **/
	protected abstract boolean isReadyForPullStart();

	/** 显示或隐藏刷新提示：start 为顶部（下拉）的，否则为底部（上拉）的 **/
	protected abstract void showIndicator(boolean start, boolean show);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/** 由代码开始一次下拉刷新 **/
	public void onRefreshingStart() {
		startRefresh(true);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		showIndicator(true, false);
		showIndicator(false, false);
	}

	/** 子类在滑到最后一项时调用 **/
	protected void onLastItemVisible() {
		if (mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
		// In BOTH mode, reaching the last item is enough to start the pull-up refresh, whereas the
		// library needs a pull gesture at the end.
		if (mMode == Mode.BOTH) {
			startRefresh(false);
		}
	}

	private void startRefresh(boolean start) {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		showIndicator(start, true);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null && start) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mReadyForPullStart = mMode != Mode.DISABLED && isReadyForPullStart();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mReadyForPullStart
				&& ev.getY() - mDownY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
			// The refresh starts as soon as the drag passes 60 dp, with no release needed, whereas
			// the library starts it when the pulled header is released.
			mReadyForPullStart = false;
			startRefresh(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
