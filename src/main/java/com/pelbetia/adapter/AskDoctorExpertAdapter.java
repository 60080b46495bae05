/*
 * Binds doctor infos to rows, reusing each row's Holder through the view tag. setStringData
 * supplies the uuids that get the online label. setFlag and setGroupName together replace each
 * doctor's organisation with one group name. setData and setStringData call notifyDataSetChanged,
 * but setGroupName and setFlag do not, so call them before the list is shown or follow them with a
 * refresh. setTuijian, setGid and the mExtra arguments leave the rows unchanged.
 */
package com.pelbetia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.R;

/**
 * 医生列表：照片、姓名、职称、机构，在线的医生标出"在线"
 */
public class AskDoctorExpertAdapter extends BaseAdapter {
	private Context context;
	private List<AskDoctorExpertInfo> list;
	/** 在线医生的 uuid */
	private List<String> online = new ArrayList<String>();
	/** 所在机构名：从机构页（flag 为 GroupZhuanjiaDetailActivity）进来时代替医生自己的机构显示 */
	private String groupName;
	/**
	 * Compared with "GroupZhuanjiaDetailActivity"; any other value, null included, shows each
	 * doctor's own organisation.
	 */
	private String flag;

	/**
	 * mExtra 为调用方传入的附加值（现有调用都传 ""），行的显示用不到它
	 */
	public AskDoctorExpertAdapter(Context mContext, List<AskDoctorExpertInfo> mList, String mExtra) {
		// mExtra is ignored. The list is held as given, so it must be non-null before getCount
		// runs.
		context = mContext;
		list = mList;
	}

	public void setData(List<AskDoctorExpertInfo> mList, String mExtra) {
		list = mList;
		notifyDataSetChanged();
	}

	/**
	 * 在线医生的 uuid 列表
	 */
	public void setStringData(List<String> mOnline) {
		// Replaces the whole set of online uuids; a doctor whose uuid is not in it gets the label
		// hidden.
		online = mOnline;
		notifyDataSetChanged();
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/** 行的显示用不到它 */
	public void setTuijian(boolean tuijian) {
	}

	/** 行的显示用不到它 */
	public void setGid(String gid) {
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
		// The position doubles as the id, so ids do not stay stable across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when there is no recycled one; otherwise the Holder saved in
		// the tag skips the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ask_expert_item, parent, false);
			holder = new Holder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_orgnization = (TextView) convertView.findViewById(R.id.tv_orgnization);
			holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AskDoctorExpertInfo info = list.get(position);
		holder.tv_name.setText(info.name);
		holder.tv_title.setText(info.title);
		// Both conditions are needed. With the flag set but groupName empty, the row falls back to
		// info.orgnization.
		if ("GroupZhuanjiaDetailActivity".equals(flag) && !TextUtils.isEmpty(groupName)) {
			holder.tv_orgnization.setText(groupName);
		} else {
			holder.tv_orgnization.setText(info.orgnization);
		}
		// Visibility is set on every bind, so a recycled row never keeps a previous doctor's
		// online label.
		holder.tv_online.setVisibility(online.contains(info.uuid) ? View.VISIBLE : View.GONE);
		// 照片与文章封面一样，是服务器上的相对路径
		ImageLoaderUtils.displayImage(TextUtils.isEmpty(info.photo) ? null : "https://203.0.113.10/" + info.photo,
				holder.iv_photo, R.drawable.pic_nomal);
		return convertView;
	}

	private class Holder {
		ImageView iv_photo;
		TextView tv_name;
		TextView tv_title;
		TextView tv_orgnization;
		TextView tv_online;
	}
}
