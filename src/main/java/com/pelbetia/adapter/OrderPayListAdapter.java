/*
 * Binds a list of OrderListInfo orders to rows of the ask-expert item layout, one row per list
 * entry. getView first picks the row's layout section, icon and labels from the order's category,
 * or from its sub_category when no category branch matches. It then fills in the doctor or
 * organization details and converts the amount from fen to yuan. Last it derives a status label
 * from paystatus, then status, then estate, so a later check overwrites an earlier one. Completed,
 * unrated orders outside the question categories get a review button that opens CommentActivity
 * with the order's ids.
 */
package com.pelbetia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbetia.activity.CommentActivity;
import com.pelbetia.info.OrderListInfo;
import com.pelbetia.utils.ImageLoaderUtils;
import com.pelbetia.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

import zjtr.client.android.R;

/**
 * 订单列表
 */
public class OrderPayListAdapter extends BaseAdapter {
	private Context context; // 上下文
	private List<OrderListInfo> list; // 订单列表数据;
	/**
	 * Category icons looked up by index in getView: 0 for text consultation, 1 for phone, 3 for
	 * family doctor, and 6, 5 and 7 for the diamond, platinum and maxtor cards. Reordering this
	 * array changes which icon each order shows.
	 */
	private int[] img_srcs = new int[] { R.drawable.servicecard_zixun, R.drawable.servicecard_phone,
			R.drawable.servicecard_report, R.drawable.servicecard_personal, R.drawable.vip_health_pic,
			R.drawable.vip_pt_pic, R.drawable.vip_diamond_pic, R.drawable.vip_jinzuan_pic };

	/**
	 * 构造
	 * 
	 * @param mContext
	 * @param mlist
	 * 
	 */
	public OrderPayListAdapter(Context mContext, List<OrderListInfo> mlist) {
		context = mContext;
		list = mlist;
	}

	/**
	 * 设置数据
	 * 
	 * @param mlist
	 */
	public void setData(List<OrderListInfo> mlist) {
		// Keeps the caller's list by reference, so later changes to it appear on the next redraw;
		// notifyDataSetChanged makes the list view call getCount and getView again.
		list = mlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The constructor and setData must be given a non-null list, since the size is read
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null rather than the order, and getItemId returns 0 for every row, so a click
		// handler must read list.get(position) itself.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Builds or refills one row: a fresh row is inflated and its view lookups are cached in a
	 * Holder set as the tag, and a recycled row reuses that Holder. Because rows are recycled,
	 * each branch sets the visibility of every section it relies on.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		final OrderListInfo info = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ask_expert_item, parent, false);
			holder = new Holder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
			holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.tv_doctorType = (TextView) convertView.findViewById(R.id.tv_doctorType);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
			holder.rg_bar = (RatingBar) convertView.findViewById(R.id.rg_bar);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time2);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			// The status label is the view with id tv_time; tv_time2 inside ll_content shows the
			// order time for shop and moxibustion rows.
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_time);

			holder.ll_orderlist_need = (RelativeLayout) convertView.findViewById(R.id.ll_orderlist_need);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.categroy_tv = (TextView) convertView.findViewById(R.id.categroy_tv);
			holder.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);

			holder.tv_assessment = (TextView) convertView.findViewById(R.id.tv_assessment);
			holder.ll_assessment = (LinearLayout) convertView.findViewById(R.id.ll_assessment);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The online marker is hidden for every order. doctorInfo is dereferenced here before any
		// category check, so it must be non-null for all orders. The image URL ends with
		// updatetime as its query, so the URL changes whenever updatetime does.
		holder.tv_online.setVisibility(View.GONE);
		ImageLoaderUtils.displayImage("http://images.example/" + info.doctorInfo.uuid + "?" + info.doctorInfo.updatetime,
				holder.iv_image, R.drawable.pic_nomal);
		// Consultation orders show the header section with icon, category name and order time and
		// hide the content section; name, hospital and title come from the doctor.
		if ("question".equalsIgnoreCase(info.category) || "familydoctor".equalsIgnoreCase(info.category)
				|| "call".equalsIgnoreCase(info.category)) {

			holder.ll_orderlist_need.setVisibility(View.VISIBLE);
			holder.ll_content.setVisibility(View.GONE);

			if ("question".equalsIgnoreCase(info.category)) {
				holder.img.setImageResource(img_srcs[0]);
				holder.categroy_tv.setText("图文咨询");
				holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			} else if ("familydoctor".equalsIgnoreCase(info.category)) {
				holder.img.setImageResource(img_srcs[3]);
				holder.categroy_tv.setText("私人中医");
				holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			} else if ("call".equalsIgnoreCase(info.category)) {
				holder.img.setImageResource(img_srcs[1]);
				holder.categroy_tv.setText("电话咨询");
				holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			}

			holder.tv_name.setText(info.doctorInfo.name);
			holder.tv_hospital.setText(info.doctorInfo.orgnization);
			// The title view collapses when the doctor has no title, so a recycled row does not
			// keep an earlier title.
			if (TextUtils.isEmpty(info.doctorInfo.title)) {
				holder.tv_doctorType.setVisibility(View.GONE);
			} else {
				holder.tv_doctorType.setVisibility(View.VISIBLE);
				holder.tv_doctorType.setText(info.doctorInfo.title);
			}

			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.rg_bar.setVisibility(View.VISIBLE);
			holder.tv_buy.setText(info.doctorInfo.bought + "人购买");

			// The average rating is rate divided by rated, e.g. rate "45" over rated "10" gives
			// 4.5 stars. It stays 0 when either string is empty or rated is "0", which also avoids
			// dividing by zero. A non-numeric string makes Integer.parseInt throw out of getView.
			float r = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				r = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(r);

			holder.tv_status.setVisibility(View.VISIBLE);
		} else if ("gquestion".equalsIgnoreCase(info.category) || "gfamilydoctor".equalsIgnoreCase(info.category)
				|| "gcall".equalsIgnoreCase(info.category)) {
			// Group orders, the g-prefixed categories, reuse the icons and labels of their plain
			// counterparts. They show the organization as the name and its area in the hospital
			// line, with no title.
			holder.ll_orderlist_need.setVisibility(View.VISIBLE);
			holder.ll_content.setVisibility(View.GONE);
			if ("gquestion".equalsIgnoreCase(info.category)) {
				holder.img.setImageResource(img_srcs[0]);
				holder.categroy_tv.setText("图文咨询");
				holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			} else if ("gfamilydoctor".equalsIgnoreCase(info.category)) {
				holder.img.setImageResource(img_srcs[3]);
				holder.categroy_tv.setText("私人中医");
				holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			} else if ("gcall".equalsIgnoreCase(info.category)) {
				holder.img.setImageResource(img_srcs[1]);
				holder.categroy_tv.setText("电话咨询");
				holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			}
			holder.tv_name.setText(info.doctorInfo.orgnization);
			holder.tv_hospital.setText(info.doctorInfo.area);
			holder.tv_doctorType.setVisibility(View.GONE);
			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.rg_bar.setVisibility(View.VISIBLE);
			holder.tv_buy.setText(info.doctorInfo.bought + "人购买");

			float r_now = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				r_now = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(r_now);
			holder.tv_status.setVisibility(View.VISIBLE);
		} else if ("clinicshop".equalsIgnoreCase(info.category)) {
			// Shop orders use the content section instead of the header: organization,
			// description, order time and the fixed label 商品. The purchase count and rating bar
			// are hidden.
			holder.ll_orderlist_need.setVisibility(View.GONE);
			holder.ll_content.setVisibility(View.VISIBLE);
			holder.tv_name.setText(info.doctorInfo.orgnization);
			holder.tv_hospital.setText(info.description);
			holder.tv_doctorType.setVisibility(View.GONE);
			holder.tv_time2.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));

			holder.tv_buy.setVisibility(View.GONE);
			holder.rg_bar.setVisibility(View.GONE);

			float r_mail = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				r_mail = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(r_mail);
			holder.tv_content.setText("商品");
			holder.tv_status.setVisibility(View.VISIBLE);
		} else if ("moxibust".equalsIgnoreCase(info.category)) {
			// Moxibustion orders also use the content section, with the subject as the second
			// line. tv_buy is reused to show the remaining uses from qrtimes.
			holder.ll_orderlist_need.setVisibility(View.GONE);
			holder.ll_content.setVisibility(View.VISIBLE);
			holder.tv_name.setText(info.doctorInfo.orgnization);
			holder.tv_hospital.setText(info.subject);
			holder.rg_bar.setVisibility(View.GONE);

			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.tv_buy.setText("剩余次数：" + info.qrtimes);
			holder.tv_time2.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));
			holder.tv_doctorType.setVisibility(View.GONE);

			float f_mail = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				f_mail = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(f_mail);
			holder.tv_content.setText("灸服务");
			holder.tv_status.setVisibility(View.VISIBLE);
		} else if ("diamond-card".equalsIgnoreCase(info.sub_category)) {

			// Membership card orders are matched on sub_category, so they are reached only when
			// category matched none of the branches above. The three card branches differ only in
			// the icon index.
			holder.ll_orderlist_need.setVisibility(View.VISIBLE);
			holder.ll_content.setVisibility(View.GONE);

			holder.img.setImageResource(img_srcs[6]);
			holder.categroy_tv.setText("会员尊享");
			holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));

			holder.tv_name.setText(info.doctorInfo.name);
			holder.tv_hospital.setText(info.doctorInfo.orgnization);
			if (TextUtils.isEmpty(info.doctorInfo.title)) {
				holder.tv_doctorType.setVisibility(View.GONE);
			} else {
				holder.tv_doctorType.setVisibility(View.VISIBLE);
				holder.tv_doctorType.setText(info.doctorInfo.title);
			}

			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.rg_bar.setVisibility(View.VISIBLE);
			holder.tv_buy.setText(info.doctorInfo.bought + "人购买");

			float r = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				r = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(r);

			holder.tv_status.setVisibility(View.VISIBLE);
		} else if ("platinum-card".equalsIgnoreCase(info.sub_category)) {

			holder.ll_orderlist_need.setVisibility(View.VISIBLE);
			holder.ll_content.setVisibility(View.GONE);

			holder.img.setImageResource(img_srcs[5]);
			holder.categroy_tv.setText("会员尊享");
			holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));

			holder.tv_name.setText(info.doctorInfo.name);
			holder.tv_hospital.setText(info.doctorInfo.orgnization);
			if (TextUtils.isEmpty(info.doctorInfo.title)) {
				holder.tv_doctorType.setVisibility(View.GONE);
			} else {
				holder.tv_doctorType.setVisibility(View.VISIBLE);
				holder.tv_doctorType.setText(info.doctorInfo.title);
			}

			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.rg_bar.setVisibility(View.VISIBLE);
			holder.tv_buy.setText(info.doctorInfo.bought + "人购买");

			float r = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				r = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(r);

			holder.tv_status.setVisibility(View.VISIBLE);
		} else if ("maxtor-card".equalsIgnoreCase(info.sub_category)) {

			holder.ll_orderlist_need.setVisibility(View.VISIBLE);
			holder.ll_content.setVisibility(View.GONE);

			holder.img.setImageResource(img_srcs[7]);
			holder.categroy_tv.setText("会员尊享");
			holder.order_time_tv.setText("下单：" + TimeUtils.millisToDate(info.createtime + ""));

			holder.tv_name.setText(info.doctorInfo.name);
			holder.tv_hospital.setText(info.doctorInfo.orgnization);
			if (TextUtils.isEmpty(info.doctorInfo.title)) {
				holder.tv_doctorType.setVisibility(View.GONE);
			} else {
				holder.tv_doctorType.setVisibility(View.VISIBLE);
				holder.tv_doctorType.setText(info.doctorInfo.title);
			}

			holder.tv_buy.setVisibility(View.VISIBLE);
			holder.rg_bar.setVisibility(View.VISIBLE);
			holder.tv_buy.setText(info.doctorInfo.bought + "人购买");

			float r = 0;
			if ((!TextUtils.isEmpty(info.doctorInfo.rated)) && (!TextUtils.isEmpty(info.doctorInfo.rate))
					&& (Integer.parseInt(info.doctorInfo.rated)) != 0) {
				r = Integer.parseInt(info.doctorInfo.rate) / Float.parseFloat(info.doctorInfo.rated);
			}
			holder.rg_bar.setRating(r);

			holder.tv_status.setVisibility(View.VISIBLE);
		}
		// amount is in fen: "1990" shows ￥19.9, and "2000" shows ￥20 because the #.## pattern
		// drops trailing zeros. A null or unparsable amount leaves the price blank.
		try {
			float f_pr = (float) (Float.parseFloat(info.amount) / 100.0);
			holder.tv_price.setText("￥" + new DecimalFormat("#.##").format(f_pr));
		} catch (Exception e) {
			holder.tv_price.setText("");
		}

		// Status is decided first by paystatus and, for paid orders, by status. Each branch sets
		// the text, colour and review visibility together.
		if ("new".equalsIgnoreCase(info.paystatus)) {
			holder.tv_status.setText("未付款");
			holder.tv_status.setTextColor(Color.parseColor("#f90000"));
			holder.ll_assessment.setVisibility(View.GONE);
		} else if ("complete".equalsIgnoreCase(info.paystatus)) {
			if ("new".equalsIgnoreCase(info.status)) {
				holder.tv_status.setText("进行中");
				holder.tv_status.setTextColor(Color.parseColor("#ffae00"));
				holder.ll_assessment.setVisibility(View.GONE);
			} else if ("inprocess".equalsIgnoreCase(info.status)) {
				holder.tv_status.setText("进行中");
				holder.tv_status.setTextColor(Color.parseColor("#ffae00"));
				holder.ll_assessment.setVisibility(View.GONE);
			} else if ("complete".equalsIgnoreCase(info.status)) {
				holder.tv_status.setText("已完成");
				holder.tv_status.setTextColor(Color.parseColor("#919191"));

				// The review entry appears only for completed orders not yet rated, and never for
				// question or gquestion consultations.
				if (info.israte || "question".equalsIgnoreCase(info.category)
						|| "gquestion".equalsIgnoreCase(info.category)) {
					holder.ll_assessment.setVisibility(View.GONE);
				} else {
					holder.ll_assessment.setVisibility(View.VISIBLE);
					// A new listener is attached on each bind, so the click captures this row's
					// order rather than one left from a recycled view.
					holder.tv_assessment.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// CommentActivity receives the order id, gid and paycard_type inside a
							// Bundle stored under the extra key order.
							Intent intent = new Intent(context, CommentActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderid", info._id);
							bundle.putString("gid", info.gid);
							bundle.putString("paycard_type", info.paycard_type);
							intent.putExtra("order", bundle);
							context.startActivity(intent);
						}
					});
				}

			} else if ("cancel".equalsIgnoreCase(info.status)) {
				holder.tv_status.setText("已关闭");
				holder.tv_status.setTextColor(Color.parseColor("#919191"));
				holder.ll_assessment.setVisibility(View.GONE);
			}
		} else if ("cancel".equalsIgnoreCase(info.paystatus)) {
			holder.tv_status.setText("已关闭");
			holder.tv_status.setTextColor(Color.parseColor("#919191"));
			holder.ll_assessment.setVisibility(View.GONE);
		}

		// Checked last, so an expired order shows 已过期 and loses the review entry whatever its pay
		// or service status.
		if ("expire".equalsIgnoreCase(info.estate)) {
			holder.tv_status.setText("已过期");
			holder.tv_status.setTextColor(Color.parseColor("#919191"));
			holder.ll_assessment.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * Caches a row's view lookups so findViewById runs only when the row is inflated.
	 */
	private class Holder {
		public ImageView iv_image;
		public TextView tv_name;
		public TextView tv_online;
		public TextView tv_hospital;
		public TextView tv_doctorType;
		public TextView tv_price;
		public TextView tv_buy;
		public RatingBar rg_bar;
		public TextView tv_content;

		public TextView tv_time2;
		// 服务包需要
		public LinearLayout ll_content;
		public TextView tv_status;

		/**
		 * Header section shown for consultation and card orders; it holds img, categroy_tv and
		 * order_time_tv.
		 */
		public RelativeLayout ll_orderlist_need;
		// 包单订单需要
		public ImageView img;
		public TextView categroy_tv;
		public TextView order_time_tv;

		// 评价
		public TextView tv_assessment;
		public LinearLayout ll_assessment;
	}

}
