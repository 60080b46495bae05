/*
 * Lists a doctor's or group's service packages, showing each package's image, name and weekly
 * price, and opens ServicePackageDetailActivity on tap. Packages and prices arrive as separate
 * lists and are joined per row by matching a price's pkid to a package's _id. The constructor's
 * object goes on as the doctorInfo extra when it is an AskDoctorExpertInfo, and is otherwise cast
 * to GroupExpertInfo and sent as groupInfo.
 */
package com.pelbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetia.activity.ServicePackageDetailActivity;
import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.info.DoctorPackPriceInfo;
import com.pelbetia.info.DoctorPackageInfo;
import com.pelbetia.info.GroupExpertInfo;
import com.pelbetia.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import zjtr.client.android.R;

public class ServicePackageAdapter extends BaseAdapter {
	private Context context;
	private List<DoctorPackageInfo> doclist;
	private Object object;
	private List<DoctorPackPriceInfo> packpricelist;

	public ServicePackageAdapter(Context mContext, Object mObject, List<DoctorPackageInfo> doclist) {
		context = mContext;
		object = mObject;
		this.doclist = doclist;
	}
	
	
	/**
	 * Swaps the list without calling notifyDataSetChanged, so it shows on the next redraw;
	 * updateData appends to whichever list is current and redraws.
	 */
	public void setData(List<DoctorPackageInfo> list) {
		doclist = list;
	}
	public void updateData(List<DoctorPackageInfo> list) {
		doclist.addAll(list);
		notifyDataSetChanged();
	}

	public void setPackPrice(List<DoctorPackPriceInfo> packpricelist) {
		this.packpricelist = packpricelist;
	}
	/**
	 * Appends only when a price list was already set through setPackPrice; before that the new
	 * prices are dropped. Neither price method redraws.
	 */
	public void updatePackPrice(List<DoctorPackPriceInfo> packpricelist) {
		if(this.packpricelist!=null){
			this.packpricelist.addAll(packpricelist);
		}
		
	}

	@Override
	public int getCount() {
		return doclist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return doclist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_service_package_item, null);
			holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_img_left);

			holder.tv_service_name = (TextView) convertView.findViewById(R.id.tv_service_name);

			holder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ImageLoaderUtils.displayImage(doclist.get(position).image, holder.iv_left, context
				.getResources().getDrawable(R.drawable.pic_nomal));
		
		holder.tv_service_name.setText(doclist.get(position).name);
		
		// Only weekly prices are shown; when no weekly price matches, the price stays empty.
		// Price is in fen, e.g. 9900 gives ￥99/周.
		holder.tv_service_price.setText("");
		if(packpricelist!=null){
			// Every price entry is scanned, so when several weekly prices match the package the
			// last one wins.
			for(int i=0;i<packpricelist.size();i++){
				DoctorPackPriceInfo info= packpricelist.get(i);
				if(info.pkid.equals(doclist.get(position)._id)){
					if(info.unit.equals("week")){
						try {
							float f_pr = (float) (info.price / 100.0);
							String price = new DecimalFormat("#.##").format(f_pr) + "/周";
							holder.tv_service_price.setText("￥" + price);
						} catch (Exception e) {
						}
						
					 }
				 	}
			}
		}

		// The listener is reset on each bind so the captured position matches the row now shown.
		// The whole price list, not only this package's prices, is sent as packpricelist.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ServicePackageDetailActivity.class);
				intent.putExtra("info", doclist.get(position));
				intent.putExtra("img_id", doclist.get(position).image);
				intent.putExtra("packpricelist", (Serializable) packpricelist);
				if (object instanceof AskDoctorExpertInfo) {
					intent.putExtra("doctorInfo", (AskDoctorExpertInfo) object);
				}else {
					intent.putExtra("groupInfo", (GroupExpertInfo) object);
				}
				
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's three views so lookups happen only when the row is inflated.
	 */
	private class Holder {
		public ImageView iv_left;
		public TextView tv_service_name;
		public TextView tv_service_price;
	}
}
