/*
 * Dialog that lists question packages, each with an image, a name and a done or not-done status,
 * and lets the user pick one. Picking a row puts the package id on the shared Intent and starts it
 * for a result with request code 30 from the hosting activity, then dismisses the dialog. Rows
 * marked as input are sent to EveryPackageQuestionActivity with an extra flag instead. The click
 * handler casts the context, so it must be a PrivateHealthServiceActivity. Only the four-argument
 * constructor sets the list, intent and context that initView uses.
 */
package com.pelbetia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbetia.activity.PrivateHealthServiceActivity;
import com.pelbetia.activity2.EveryPackageQuestionActivity;
import com.pelbetia.info.AskpagerStatus;
import com.pelbetia.info.QuestionReplyInfo;
import com.pelbetia.utils.ImageLoaderUtils;
import com.pelbetia.utils.OthersUtils;

import java.util.List;

import zjtr.client.android.R;

public class SelectQuestionDialog extends Dialog {
	
	private Context context;
	private List<AskpagerStatus> list;
	private List<QuestionReplyInfo> qInfos;
	private ListView listView;
	private Intent intent;
	private TextView quxiao;

	
	
	public SelectQuestionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SelectQuestionDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The only constructor that sets the data fields needed by initView and the adapter.
	 */
	public SelectQuestionDialog(Context context, List<AskpagerStatus> list,List<QuestionReplyInfo> qInfos,Intent intent) {
		super(context, R.style.dialog);
		this.context = context;
		this.list = list;
		this.qInfos=qInfos;
		this.intent=intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectquestion_dialog);
		initView();
	}

	private void initView() {
		listView=(ListView)findViewById(R.id.listView);
		listView.setAdapter(new MyAdapter());
		
		// With more than four rows, the list height is capped at a third of the window; for
		// example, a window 1920 pixels high gives 640.
		if(list.size()>4){
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height=OthersUtils.getWindowHeight((Activity) context)/3;
			
		}
		
		quxiao=(TextView)findViewById(R.id.quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Both branches write sub_type into the same Intent object, so extras from an
				// earlier pick stay on it; only rows marked as input change its target class and
				// add flag.
				if(list.get(position).isinput){
					intent.setClass(context, EveryPackageQuestionActivity.class);
					intent.putExtra("sub_type", list.get(position).pkid);
					intent.putExtra("flag", "1");
					((PrivateHealthServiceActivity)context).startActivityForResult(intent, 30);
				}else{
					intent.putExtra("sub_type", list.get(position).pkid);
					((PrivateHealthServiceActivity)context).startActivityForResult(intent, 30);
				}
				
				// Dismissed after the activity starts, so the result reaches the host activity,
				// not this dialog.
				dismiss();
			}
		});
	}
	
	class MyAdapter extends BaseAdapter{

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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: each inflated row's views are looked up once and then reused through
			// the view's tag.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.selectquestion_list_item, null);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.iv_img_left);
				viewHolder.status = (TextView) convertView
						.findViewById(R.id.tv_service_status);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_service_name);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// pic_nomal is passed as the placeholder drawable for the image load.
			ImageLoaderUtils.displayImage(list.get(position).image, viewHolder.img, 
					context.getResources().getDrawable(R.drawable.pic_nomal));
			// isinput chooses both the status text and its color.
			if(list.get(position).isinput){
				viewHolder.status.setText("已完成");
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.divider));
			}else{
				viewHolder.status.setText("未完成");
				viewHolder.status.setTextColor(context.getResources().getColor(R.color.undone));
			}
			
			viewHolder.title.setText(list.get(position).name);
			
			return convertView;
		}
	}

	class ViewHolder {
		ImageView img;
		TextView status;
		TextView title;
	}
}
