/*
 * Binds test records to rows showing constitution, score and test time, with a Holder kept in each
 * row's tag. setData swaps the list and refreshes.
 */
package com.pelbetia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbetia.info.TJReportAnalyzeInfo;
import com.pelbetia.utils.TimeUtils;

import java.util.List;

import zjtr.client.android.R;

/**
 * 测试记录：体质、得分和测试时间
 */
public class TJReportAnalyzeAdapter extends BaseAdapter {
	private Context context;
	private List<TJReportAnalyzeInfo> list;

	public TJReportAnalyzeAdapter(Context mContext, List<TJReportAnalyzeInfo> mList) {
		context = mContext;
		// The list must be non-null, since getCount reads its size.
		list = mList;
	}

	public void setData(List<TJReportAnalyzeInfo> mList) {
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
		// A new row is inflated only when none is recycled; otherwise the Holder in the tag is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tj_report_analyze_item, parent, false);
			holder = new Holder();
			holder.tv_report_tizhi = (TextView) convertView.findViewById(R.id.tv_report_tizhi);
			holder.tv_report_score = (TextView) convertView.findViewById(R.id.tv_report_score);
			holder.tv_report_time = (TextView) convertView.findViewById(R.id.tv_report_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TJReportAnalyzeInfo info = list.get(position);
		// All three fields are set on every bind, so a recycled row shows only this record.
		holder.tv_report_tizhi.setText(info.tizhi);
		holder.tv_report_score.setText(info.score);
		// ct is turned into display text by TimeUtils.millisToDateTime.
		holder.tv_report_time.setText(TimeUtils.millisToDateTime(info.ct));
		return convertView;
	}

	private class Holder {
		TextView tv_report_tizhi;
		TextView tv_report_score;
		TextView tv_report_time;
	}
}
