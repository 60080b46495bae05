/*
 * Drives OrderPayListAdapter one row at a time. Each step appends an order built from shared
 * defaults, binds it at the last position while reusing the previous row view, and reads the row's
 * widgets. Reusing the view checks that every bind resets the visibility and text left by the
 * prior order. The first test covers the label, image, names and price for each category and card
 * kind; the second walks a table of pay and order states to the status text, colour and assessment
 * visibility, then clicks the assessment entry.
 */
package com.pelbetia.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.pelbetia.activity.CommentActivity;
import com.pelbetia.activity.SlideMenuActivity;
import com.pelbetia.info.AskDoctorExpertInfo;
import com.pelbetia.info.OrderListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 订单行：各类订单和卡，金额（分）显示为元，状态和评价的规则，过期最后判定 */
public class OrderPayListAdapterTest extends AppHarness {

	/**
	 * order() appends here and bind() binds position size - 1, so the tests expect the adapter to
	 * see orders added after it was built.
	 */
	private final List<OrderListInfo> orders = new ArrayList<>();

	/**
	 * Created on the first order() call of a test, because each test method runs on a new test
	 * instance.
	 */
	private OrderPayListAdapter adapter;

	/**
	 * The last bound row, passed back as convertView on the next bind.
	 */
	private View row;

	/**
	 * The defaults give every row field a value: amount 12350 shows as ￥123.5, rate 45 over rated
	 * 10 gives a 4.5 rating, and bought 12 gives "12人购买".
	 */
	private OrderListInfo order(String category, String sub) {
		if (adapter == null)
			adapter = new OrderPayListAdapter(Robolectric.buildActivity(SlideMenuActivity.class).setup().get(), orders);
		OrderListInfo o = new OrderListInfo();
		// Ids follow the list size, so the n-th order of a test gets "o" plus n, which the click
		// check at the end relies on.
		o._id = "o" + orders.size();
		o.category = category;
		o.sub_category = sub;
		o.createtime = "1700000000000";
		o.amount = "12350";
		o.paystatus = "complete";
		o.status = "inprocess";
		o.gid = "g1";
		o.description = "足疗套餐";
		o.subject = "艾灸";
		o.qrtimes = "3";
		AskDoctorExpertInfo d = o.doctorInfo = new AskDoctorExpertInfo();
		d.name = "王医生";
		d.orgnization = "仁和堂";
		d.area = "杭州";
		d.bought = "12";
		d.rate = "45";
		d.rated = "10";
		orders.add(o);
		return o;
	}

	/** 绑定最后加入的订单，像 ListView 一样复用上一行的 View */
	private View bind() {
		return row = adapter.getView(orders.size() - 1, row, new FrameLayout(app));
	}

	private String text(int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int shown(int id) {
		return row.findViewById(id).getVisibility();
	}

	@Test
	public void eachCategoryAndCardKindWithPriceInYuan() {
		// 类别|卡|标签|图片下标|医生(d)还是机构(g)的名字和所在
		String[] kinds = { "question||图文咨询|0|d", "familydoctor||私人中医|1|d", "call||电话咨询|2|d", "gquestion||图文咨询|0|g",
				"gfamilydoctor||私人中医|1|g", "gcall||电话咨询|2|g", "card|diamond-card|会员尊享|3|d", "card|platinum-card|会员尊享|4|d",
				"card|maxtor-card|会员尊享|5|d" };
		int[] images = { R.drawable.servicecard_zixun, R.drawable.servicecard_personal, R.drawable.servicecard_phone,
				R.drawable.vip_diamond_pic, R.drawable.vip_pt_pic, R.drawable.vip_jinzuan_pic };
		for (String kind : kinds) {
			String[] k = kind.split("\\|");
			order(k[0], k[1]);
			bind();
			assertEquals(View.GONE, shown(R.id.ll_content));
			// Doctor-backed kinds expect the doctor name followed by the organization; the
			// g-prefixed kinds expect the organization followed by the area in the same two
			// fields, so "gcall" must read "电话咨询仁和堂杭州".
			assertEquals(kind, k[2] + (k[4].equals("d") ? "王医生仁和堂" : "仁和堂杭州"), text(R.id.categroy_tv) + text(R.id.tv_name) + text(R.id.tv_hospital));
			// The fourth field indexes images, and getCreatedFromResId compares the resource the
			// drawable was loaded from.
			assertEquals(images[Integer.parseInt(k[3])], shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
			assertEquals("12人购买", text(R.id.tv_buy));
			assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rg_bar)).getRating(), 0.01);
			// 12350 cents is 123.50 yuan, shown without the trailing zero.
			assertEquals("￥123.5", text(R.id.tv_price));
		}
		// 复用的行先前隐藏了职称，这一行有职称就要显示
		order("call", null).doctorInfo.title = "主任医师";
		bind();
		assertEquals(View.VISIBLE, shown(R.id.tv_doctorType));
		assertEquals("下单：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(1700000000000L), text(R.id.order_time_tv));

		// 12000 cents must show as ￥120, with no decimal part.
		order("clinicshop", null).amount = "12000";
		bind();
		assertEquals(View.GONE, shown(R.id.ll_orderlist_need));
		assertEquals("商品足疗套餐", text(R.id.tv_content) + text(R.id.tv_hospital));
		assertEquals(View.GONE, shown(R.id.tv_buy));
		assertEquals("￥120", text(R.id.tv_price));

		OrderListInfo moxa = order("moxibust", null);
		// A null amount must leave the price text empty, and a rated count of "0" must yield a
		// rating of 0.
		moxa.amount = null;
		moxa.doctorInfo.rated = "0";
		bind();
		assertEquals("灸服务艾灸剩余次数：3", text(R.id.tv_content) + text(R.id.tv_hospital) + text(R.id.tv_buy));
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.rg_bar)).getRating(), 0);
		assertEquals("", text(R.id.tv_price));
	}

	@Test
	public void statusAndAssessmentRulesWithExpiryLast() {
		// 付款状态 订单状态 类别 已评价 过期 → 状态文字 颜色 评价入口
		String[] rules = { "complete complete call 0 - 已完成 #919191 0", "new complete call 0 - 未付款 #f90000 8",
				"complete complete clinicshop 0 - 已完成 #919191 0", "complete complete gcall 0 expire 已过期 #919191 8",
				"complete complete moxibust 0 - 已完成 #919191 0", "complete complete question 0 - 已完成 #919191 8",
				"complete complete familydoctor 1 - 已完成 #919191 8", "complete complete gquestion 0 - 已完成 #919191 8",
				"complete new call 0 - 进行中 #ffae00 8", "complete cancel call 0 - 已关闭 #919191 8",
				"complete inprocess call 0 - 进行中 #ffae00 8", "cancel new call 0 - 已关闭 #919191 8" };
		for (String rule : rules) {
			String[] r = rule.split(" ");
			OrderListInfo o = order(r[2], null);
			o.paystatus = r[0];
			o.status = r[1];
			o.israte = r[3].equals("1");
			o.estate = r[4];
			bind();
			assertEquals(rule, r[5], text(R.id.tv_time));
			assertEquals(rule, View.VISIBLE, shown(R.id.tv_time));
			assertEquals(rule, Color.parseColor(r[6]), ((TextView) row.findViewById(R.id.tv_time)).getCurrentTextColor());
			assertEquals(rule, Integer.parseInt(r[7]), shown(R.id.ll_assessment));
		}

		// This is the thirteenth order of the test, so its id is "o12".
		OrderListInfo done = order("gcall", null);
		done.status = "complete";
		done.paycard_type = "pt";
		bind().findViewById(R.id.tv_assessment).performClick();
		Intent intent = nextStarted();
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
		Bundle bundle = intent.getBundleExtra("order");
		// The bundle must carry the id, gid "g1" and paycard_type "pt", compared as one joined
		// string.
		assertEquals(done._id + "g1pt", bundle.getString("orderid") + bundle.getString("gid") + bundle.getString("paycard_type"));
	}
}
