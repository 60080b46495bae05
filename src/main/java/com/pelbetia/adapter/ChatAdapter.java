/*
 * Binds chat messages to rows that each hold a time and a left and right bubble. Only one bubble
 * is shown per row. getView decides a row's side from the doctor field and, in group chats, from
 * gvip. setData swaps the list, sets the group mode and refreshes.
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
import com.pelbetia.info.ChatInfo;
import com.pelbetia.utils.TimeUtils;

import java.util.List;

import zjtr.client.android.R;

/**
 * 聊天记录：医生的话（doctor 为 "1"，群聊中 gvip 不为空）在左边，用户的在右边
 */
public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<ChatInfo> list;
	/**
	 * Stays false until setData, so the constructor always starts in one-to-one mode.
	 */
	private boolean isGroup = false;

	/**
	 * info 是这条提问，行的显示用不到它
	 */
	public ChatAdapter(Context mContext, List<ChatInfo> mList, AskDoctorMessageInfo info) {
		// info is ignored here and in setData.
		context = mContext;
		list = mList;
	}

	public void setData(List<ChatInfo> mList, boolean mIsGroup, AskDoctorMessageInfo info) {
		list = mList;
		isGroup = mIsGroup;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);
			holder = new Holder();
			holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.tv_chat_left = (TextView) convertView.findViewById(R.id.tv_chat_left);
			holder.tv_chat_right = (TextView) convertView.findViewById(R.id.tv_chat_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ChatInfo info = list.get(position);
		// For example doctor "1" goes left. Doctor "0" with a non-empty gvip goes left in a group
		// but right outside one. Null fields count as not a doctor.
		boolean doctor = "1".equals(info.doctor) || (isGroup && !TextUtils.isEmpty(info.gvip));
		holder.tv_chat_time.setText(TimeUtils.millisToDateTime(info.createtime));
		// Both visibilities are set on every bind, because a recycled row may have shown the other
		// side.
		holder.tv_chat_left.setVisibility(doctor ? View.VISIBLE : View.GONE);
		holder.tv_chat_right.setVisibility(doctor ? View.GONE : View.VISIBLE);
		(doctor ? holder.tv_chat_left : holder.tv_chat_right).setText(info.content);
		return convertView;
	}

	private class Holder {
		TextView tv_chat_time;
		TextView tv_chat_left;
		TextView tv_chat_right;
	}
}
