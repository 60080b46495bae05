/*
 * Checks ServicePackageAdapter rows and the intents they start, then the three resource-backed
 * lists from ServicePackageUtils. Two packages get one price each, one per week and one per month,
 * and only the weekly price is printed as yuan per week. A row click must open
 * ServicePackageDetailActivity with the package, the full price list, and whichever of doctor or
 * group the adapter was built with.
 */
package com.pelbetia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbetia.activity.ServicePackageDetailActivity;
import com.pelbetia.activity.SlideMenuActivity;
import com.pelbetia.info.*;
import com.pelbetia.utils.ServicePackageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.*;

/** 服务包行：按周的价格，点一行打开详情；ServicePackageUtils 的三份资源列表 */
public class ServicePackageAdapterTest extends AppHarness {

	@Test
	public void weeklyPricesRowOpensDetailAndAssetLists() {
		Activity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		List<DoctorPackageInfo> packs = new ArrayList<>();
		ArrayList<DoctorPackPriceInfo> prices = new ArrayList<>();
		for (String id : new String[] { "question", "call" }) {
			DoctorPackageInfo p = new DoctorPackageInfo();
			p._id = id;
			p.name = id + "包";
			packs.add(p);
			DoctorPackPriceInfo price = new DoctorPackPriceInfo();
			// Each price is linked to its package by a pkid equal to the package _id.
			price.pkid = id;
			price.unit = id.equals("call") ? "month" : "week";
			// 9950 cents must render as ￥99.5/周.
			price.price = 9950;
			prices.add(price);
		}
		AskDoctorExpertInfo doctor = new AskDoctorExpertInfo();
		doctor.uuid = "d1";
		ServicePackageAdapter adapter = new ServicePackageAdapter(activity, doctor, packs);
		adapter.setPackPrice(prices);
		View row = adapter.getView(0, null, new FrameLayout(activity));
		assertEquals("question包￥99.5/周", ((TextView) row.findViewById(R.id.tv_service_name)).getText().toString()
				+ ((TextView) row.findViewById(R.id.tv_service_price)).getText());
		// The "call" package is priced per month, so its price text stays empty.
		assertEquals("", ((TextView) adapter.getView(1, null, null).findViewById(R.id.tv_service_price)).getText().toString());
		// 复用显示过周价的行，这一包没有周价
		assertEquals("", ((TextView) adapter.getView(1, adapter.getView(0, null, null), null).findViewById(R.id.tv_service_price)).getText().toString());

		row.performClick();
		Intent intent = nextStarted();
		assertEquals(ServicePackageDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(packs.get(0)._id, ((DoctorPackageInfo) intent.getSerializableExtra("info"))._id);
		assertEquals(prices.size(), ((List<?>) intent.getSerializableExtra("packpricelist")).size());
		assertEquals("d1", ((AskDoctorExpertInfo) intent.getSerializableExtra("doctorInfo")).uuid);
		GroupExpertInfo group = new GroupExpertInfo();
		group.uuid = "g1";
		// An adapter built with a group must pass it under "groupInfo".
		new ServicePackageAdapter(activity, group, packs).getView(1, null, null).performClick();
		assertEquals("g1", ((GroupExpertInfo) nextStarted().getSerializableExtra("groupInfo")).uuid);

		// There are three packages; position 2 has three content items and position 3 has none, so
		// an index past the last package gives an empty list.
		assertEquals(3, ServicePackageUtils.doctor_packages(activity).size());
		assertEquals(3, ServicePackageUtils.doctor_packages_content(activity, 2).size());
		assertEquals(0, ServicePackageUtils.doctor_packages_content(activity, 3).size());
		assertEquals(3, ServicePackageUtils.group_private_service(activity).size());
		ServicePackageInfo first = ServicePackageUtils.doctor_packages(activity).get(0);
		assertEquals("question 图文咨询", first._id + " " + first.name);
		assertEquals("familydoctor_1", ServicePackageUtils.doctor_packages_content(activity, 2).get(0)._id);
		assertEquals("诊所图文咨询", ServicePackageUtils.group_private_service(activity).get(0).name);
	}
}
