/*
 * Binds public questions to rows, with a Holder kept in each row's tag. setData swaps the list and
 * refreshes. Each row shows the constitution label only when there is one, then the question and
 * the update time formatted by TimeUtils.
 */
package com.pelbetia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbetia.info.AskDoctorMessageInfo;
import com.pelbetia.utils.TimeUtils;

import java.util.List;

import zjtr.client.android.R;

/**
 * 公开提问列表：体质（有时）、问题和更新时间
 */
public class AskDoctorListAdapter extends BaseAdapter {
	private Context context;
	private List<AskDoctorMessageInfo> list;

	public AskDoctorListAdapter(Context mContext, List<AskDoctorMessageInfo> mList) {
		context = mContext;
		// The list must be non-null, since getCount reads its size.
		list = mList;
	}

	public void setData(List<AskDoctorMessageInfo> mList) {
		list = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when none is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ask_doctor_list_item, parent, false);
			holder = new Holder();
			holder.tv_ask_tizhi = (TextView) convertView.findViewById(R.id.tv_ask_tizhi);
			holder.tv_ask_question = (TextView) convertView.findViewById(R.id.tv_ask_question);
			holder.tv_ask_time = (TextView) convertView.findViewById(R.id.tv_ask_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AskDoctorMessageInfo info = list.get(position);
		// Visibility is set on every bind: an empty or null tizhi hides the label, so a recycled
		// row does not keep the previous question's label.
		holder.tv_ask_tizhi.setVisibility(TextUtils.isEmpty(info.tizhi) ? View.GONE : View.VISIBLE);
		holder.tv_ask_tizhi.setText(info.tizhi);
		holder.tv_ask_question.setText(info.question);
		// updatetime is turned into display text by TimeUtils.millisToDateTime.
		holder.tv_ask_time.setText(TimeUtils.millisToDateTime(info.updatetime));
		return convertView;
	}

	private class Holder {
		TextView tv_ask_tizhi;
		TextView tv_ask_question;
		TextView tv_ask_time;
	}
}
