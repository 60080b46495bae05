/*
 * Drives a ListView supplied by the caller that lists herbal items, with every occurrence of the
 * current search text shown in red inside each name. setData swaps in a new list and search value
 * and refreshes the adapter. A tap on a row's text is forwarded, with the tapped item, to an
 * optional listener.
 */
package com.pelbetia.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbetia.info.HerbalistChineseInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zjtr.client.android.R;

public class HerbalistChineseListView {
	
	private Context context;
	private List<HerbalistChineseInfo> list;
	private OnClickHerbalistChineseListView listener;
	private ListView lv;
	private MyAdapter adapter;
	private String inputValue;
	/**
	 * getView reads inputValue for every row, so the value passed here controls the highlighting
	 * of all rows on the next refresh.
	 */
	public void setData(List<HerbalistChineseInfo> mList,String mValue){
		list=mList;
		inputValue=mValue;
		adapter.notifyDataSetChanged();
	}
	
	public HerbalistChineseListView(Context mContext,List<HerbalistChineseInfo> mList,ListView mlv){
		this.context=mContext;
		this.list=mList;
		lv=mlv;
		adapter=new MyAdapter();
		lv.setAdapter(adapter);
	}
	
	public void setOnHerbalistChineseListViewListener(OnClickHerbalistChineseListView mListener){
		listener=mListener;
	}
	
	public interface OnClickHerbalistChineseListView{
		void onClickView(HerbalistChineseInfo info);
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.view_herbalist_chinese_item,parent,false);
			}
			TextView tv=(TextView)convertView.findViewById(R.id.tv_list);
			
			SpannableString s=new SpannableString(list.get(position).name);
			//Pattern是一个正则表达式经过编译后的表现模式，输入内容按字面匹配
	        Pattern p= Pattern.compile(Pattern.quote(inputValue));
	        Matcher m=p.matcher(s);
	        //Matcher类提供了对正则表达式的分组支持，以及对正则表达式的多次匹配支持
	        while(m.find()){
	            int start=m.start();
	            int end=m.end();
	            //将匹配到的文字标红
	            s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        
			tv.setText(s);
			// A new listener is set on each bind, so position always matches the row now shown,
			// even when the view is recycled.
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onClickView(list.get(position));
					}
				}
			});
			return convertView;
		}
		
	}
	
}
