/*
 * Exercises three pickers that share one anchor TextView and one list recording every value passed
 * to their listeners. ExpertPopupWindow shows a fixed list. GroupPopupWindow2 loads provinces and
 * cities from the server, and its right column changes when a left row is picked.
 * GroupPopupWindow3 takes its map from the caller and still accepts null. The final check fixes
 * both the order and the form of what the listeners received.
 */
package com.pelbetia.popupwindow;

import android.view.View;
import android.widget.*;

import com.pelbetia.activity.SlideMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;

import zjtr.client.android.AppHarness;
import zjtr.client.android.R;

import static org.junit.Assert.*;

/** 选择框：选中后改锚点文字并告诉监听者；GroupPopupWindow2 的地区来自服务器 query/doctorareas */
public class PopupWindowTest extends AppHarness {

	private static ListView list(PopupWindow popup, int id) {
		return (ListView) popup.getContentView().findViewById(id);
	}

	private static String rows(ListView lv) {
		// Each row is bound with no convertView, and its tv_content text is added with a trailing
		// space.
		String s = "";
		for (int i = 0; i < lv.getCount(); i++)
			s += ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_content)).getText() + " ";
		return s;
	}

	@Test
	public void pickersSetAnchorAndTellListener() throws Exception {
		SlideMenuActivity activity = Robolectric.buildActivity(SlideMenuActivity.class).setup().get();
		View root = activity.findViewById(R.id.fl_content);
		TextView anchor = new TextView(activity);
		List<Object> told = new ArrayList<>();

		ExpertPopupWindow expert = new ExpertPopupWindow(activity, anchor, Arrays.asList("内科", "妇科", "儿科", "科室3"));
		expert.setOnClickPopupWindowListener(told::add);
		expert.showAsDropDown(root);
		ListView lv = list(expert, R.id.lv_popup);
		lv.performItemClick(null, 3, 3);
		assertFalse(expert.isShowing());
		assertEquals("科室3", anchor.getText().toString());

		GroupPopupWindow2 areas = new GroupPopupWindow2(activity, anchor);
		areas.setOnClickPopupWindowListener(told::add);
		areas.showAsDropDown(root);
		// The areas come from the server, so the test waits until the popup is showing before
		// reading its lists.
		waitUntil(areas::isShowing);
		ListView left = list(areas, R.id.lv_left), right = list(areas, R.id.lv_right);
		assertEquals("全国 北京 上海 浙江 广东 ", rows(left));
		assertEquals("全部地区 北京 上海 广州 杭州 ", rows(right));
		left.performItemClick(null, 3, 3);
		// Picking 浙江 must refill the right column with its cities under a 全部 entry.
		assertEquals("浙江全部 杭州 宁波 温州 ", rows(right));
		// Picking a city must report "浙江-宁波" to the listener but put only "宁波" on the anchor.
		right.performItemClick(null, 2, 2);
		assertFalse(areas.isShowing());
		assertEquals("宁波", anchor.getText().toString());
		// Picking 全部 must report "浙江-全部" but set the anchor to the province name.
		right.performItemClick(null, 0, 0);
		assertEquals("浙江", anchor.getText().toString());

		Map<String, List<String>> data = new LinkedHashMap<>();
		data.put("全国", Arrays.asList("全部地区", "杭州"));
		data.put("浙江", Arrays.asList("全部", "宁波"));
		GroupPopupWindow3 local = new GroupPopupWindow3(activity, anchor);
		local.setOnClickPopupWindowListener(told::add);
		local.showAsDropDown(root, data);
		// 全国 is the first key, so right row 1 is 杭州; this picker must report the bare city.
		list(local, R.id.lv_right).performItemClick(null, 1, 1);
		assertEquals("杭州", anchor.getText().toString());
		// A null map is accepted; picking left row 0 then closes the popup and reports "全国".
		local.showAsDropDown(root, null);
		list(local, R.id.lv_left).performItemClick(null, 0, 0);
		assertFalse(local.isShowing());
		assertEquals("全国", anchor.getText().toString());
		// Five picks in call order: one from the expert list, two from GroupPopupWindow2 and two
		// from GroupPopupWindow3.
		assertEquals(Arrays.asList("科室3", "浙江-宁波", "浙江-全部", "杭州", "全国"), told);
	}
}
