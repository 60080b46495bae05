/*
 * A two-column drop-down picker. The left list shows the keys of a map in insertion order, and the
 * right list shows the values stored under the selected key. The map stays empty until the first
 * showAsDropDown call supplies data, so the lists built by the constructor start out empty.
 * Clicking left row 0, or any right row, closes the popup, writes the chosen text into the given
 * TextView and reports a string to the listener. Clicking any other left row only refreshes the
 * right column.
 */
package com.pelbetia.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbetia.utils.SelectorUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zjtr.client.android.R;

public class GroupPopupWindow3 extends PopupWindow {

	private Context mContext;
	private ListView lv_left,lv_right;
	private LeftAdapter leftAdapter;
	private RightAdapter rightAdapter;

	/**
	 * Index into leftList of the highlighted key. Both adapters read it to style and label rows,
	 * and both click handlers use it to pick the key.
	 */
	private int selectedValue = 0;
	/**
	 * A LinkedHashMap keeps key insertion order, so the left rows follow the order of the caller's
	 * map once it replaces this one.
	 */
	private Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
	private List<String> leftList = new ArrayList<String>();
	private List<String> rightList = new ArrayList<String>();
	private TextView textView;
	private ExpertPopupWindow.OnClickPopupWindowListener listener;

	
	public void setOnClickPopupWindowListener(ExpertPopupWindow.OnClickPopupWindowListener listener) {
		this.listener = listener;
	}

	public GroupPopupWindow3(Context context,TextView tv) {
		mContext = context;
		this.textView = tv;
		
		View view = LayoutInflater.from(context).inflate(R.layout.popup_group, null);
		lv_left = (ListView) view.findViewById(R.id.lv_left);
		lv_right = (ListView) view.findViewById(R.id.lv_right);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(view);

		initData();
	}

	private void initData() {
		// Left rows come straight from the map keys. The constructor's call runs against the empty
		// map and adds nothing.
		for (String key : map.keySet()) {
			leftList.add(key);
		}
		
		// Guards leftList.get(selectedValue), which would throw on an empty key list.
		if(map.size() != 0){
			// rightList now refers to the map's own value list, not to a copy.
			rightList = map.get(leftList.get(selectedValue));
		}
		
		leftAdapter = new LeftAdapter();
		lv_left.setAdapter(leftAdapter);
		lv_left.setSelection(selectedValue);
		

		rightAdapter = new RightAdapter();
		lv_right.setAdapter(rightAdapter);
		
		
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedValue = position;
				leftAdapter.notifyDataSetChanged();
				// Left row 0 is a complete choice on its own: it closes the popup and reports the
				// bare key, then still falls through to refresh the right column.
				if(selectedValue == 0){
					dismiss();
					textView.setText(leftList.get(selectedValue));
					if(listener != null){
						listener.onClickPopupWindow(leftList.get(selectedValue));
					}
				}
				rightList = map.get(leftList.get(selectedValue));
				rightAdapter.notifyDataSetChanged();
			}
		});
		
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				// With left row 0 selected, the entry is reported alone. Otherwise it is prefixed
				// with its key and '-', so key "A" with entry "B" reports "A-B".
				if(selectedValue == 0){
					textView.setText(rightList.get(position));
					if(listener != null){
						listener.onClickPopupWindow(rightList.get(position));
					}
				}else{
					// An entry containing this literal shows the key's name in the TextView
					// instead. The listener still receives the combined key-entry string.
					if (rightList.get(position).contains(
							"全部")) {
						textView.setText(leftList.get(selectedValue));
					} else {
						textView.setText(rightList.get(position));
					}
					if(listener != null){
						listener.onClickPopupWindow(leftList.get(selectedValue)+"-"+rightList.get(position));
					}
				}
			}
		});

	}

	public void showAsDropDown(View anchor,Map<String, List<String>> data){
		// Data is taken only while the map is empty, so later calls reuse the first data. An empty
		// data map keeps the size at 0, so the next call tries again.
		if(map.size() == 0){
			map = data;
			initData();
		}
		super.showAsDropDown(anchor);
	}
	
	private class LeftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return leftList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_group_item, null);
			}
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			View v_divider = convertView.findViewById(R.id.v_divider);
			
			tv_content.setText(leftList.get(position));
			
			// Both branches set the background and divider state because convertView may be
			// recycled from a row of the other kind.
			if(selectedValue == position){
				tv_content.setBackgroundColor(Color.parseColor("#f7f7f7"));
				v_divider.setVisibility(View.GONE);
			}else{
				tv_content.setBackgroundDrawable(SelectorUtils.setSelectorDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.parseColor("#f7f7f7"))));
				v_divider.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
	}
	
	private class RightAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rightList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_group_item, null);
			}
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			// The text of row 0 is generated rather than read from the data. A click on that row
			// still reports rightList.get(0).
			if (position == 0) {
				if (selectedValue == 0) {
					tv_content.setText("全部地区");
				} else {
					tv_content.setText(leftList.get(selectedValue) + "全部");
				}
			} else {
				tv_content.setText(rightList.get(position));
			}
			tv_content.setGravity(Gravity.CENTER);
			tv_content.setBackgroundColor(Color.parseColor("#f7f7f7"));
			return convertView;
		}
	}
}
