/*
 * Drop-down popup that lists strings below a TextView anchor. Choosing a row records it as
 * selected, dismisses the popup and writes the string into the anchor. The string is then passed
 * to the listener if one is set. The selected index decides which row MyAdapter highlights.
 */
package com.pelbetia.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbetia.utils.SelectorUtils;
import com.pelbetia.utils.TextContentUtils;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

public class ExpertPopupWindow extends PopupWindow {

	private Context context;

	/**
	 * Index of the highlighted row; it starts at 0.
	 */
	private int selected = 0;

	private List<String> list;

	private ListView lv;

	private MyAdapter adapter;

	private OnClickPopupWindowListener listener;

	private TextView anchor;

	public ExpertPopupWindow(Context mcontext, TextView manchor, List<String> mList) {

		context = mcontext;
		
		anchor = manchor;
		
		// If the anchor already shows 养生保健, row 10 is highlighted instead of row 0.
		if("养生保健".equals(anchor.getText().toString())){
			selected = 10;
		}
		
		if (mList == null) {
			list = new ArrayList<String>();
		} else {
			// A given list is kept by reference, not copied, so the caller's later changes appear
			// once the adapter redraws.
			list = mList;
		}

		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_ask_expert, null);

		lv = (ListView) view.findViewById(R.id.lv_popup);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The selection is stored and redrawn before dismissing, so the highlight is
				// correct the next time the popup opens.
				selected = position;
				adapter.notifyDataSetChanged();

				dismiss();

				anchor.setText(list.get(position));
				
				if (listener != null) {
					listener.onClickPopupWindow(list.get(position)); // 需要实现监听器，传入需要传出的数据
				}
			}
		});

		// The popup fills the screen, takes focus and closes on outside touches, with a
		// transparent background drawable.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(view);
	}

	public void setOnClickPopupWindowListener(OnClickPopupWindowListener mListener) {
		this.listener = mListener;
	}

	public interface OnClickPopupWindowListener {//回调接口通知点击事件
		/**
		 * Receives the chosen item; this window passes the String itself.
		 */
		public void onClickPopupWindow(Object object);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv_temp;
			if (convertView == null) {
				tv_temp = new TextView(context);
				tv_temp.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_temp.setPadding(TextContentUtils.Dp2Px(context, 10),
                        TextContentUtils.Dp2Px(context, 10),
                        TextContentUtils.Dp2Px(context, 10),
                        TextContentUtils.Dp2Px(context, 10));
			} else {
				// Recycled rows are always TextViews, because this adapter creates nothing else.
				tv_temp = (TextView) convertView;
			}
			tv_temp.setText(list.get(position));
			// The selected row gets a flat #f7f7f7 background; the others get a selector built
			// from white and #f7f7f7.
			if (selected ==position) {
				tv_temp.setBackgroundColor(Color.parseColor("#f7f7f7"));
			} else {
				tv_temp.setBackgroundDrawable(SelectorUtils.setSelectorDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.parseColor("#f7f7f7"))));
			}
            tv_temp.setTextColor(0xff888888);
            tv_temp.setTextSize(16);
			return tv_temp;
		}
	}

}
