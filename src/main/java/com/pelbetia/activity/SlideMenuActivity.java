/*
 * Entry screen listing menu titles; tapping row n starts the nth prepared Intent. The list holds
 * only screens that need no data from a caller. Other screens may swap fragments into this
 * layout's fl_content through replaceFragment and addFragment.
 */
package com.pelbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelbetia.physical_examination.ExaminationSubscribeActivity;
import com.pelbetia.physical_examination.TjxmActivity;
import com.pelbetia.vipprivilege.TehuiActivity;

import zjtr.client.android.R;

/**
 * 主界面（程序的入口）：一个菜单，打开不需要调用方参数的界面；fl_content 是 replaceFragment/addFragment 用的内容区
 */
public class SlideMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv_menu;

	/**
	 * The order must match intents. Both arrays have eight entries, and the row position indexes
	 * intents directly.
	 */
	private String[] titles = { "体质测试", "三分钟寒热测试", "完善资料", "中医资讯", "特价", "折扣", "检测项目", "团体体检预约" };

	/** 与 titles 一一对应 **/
	private Intent[] intents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_menu);
		// Built in onCreate because each Intent needs this activity as its Context. Two entries
		// share ConstitutionMeasureActivity2, the second marked with the threeminutes extra. The
		// two TehuiActivity entries differ only by flag, 2 or 1, and their titles.
		intents = new Intent[] { new Intent(this, ConstitutionMeasureActivity2.class),
				new Intent(this, ConstitutionMeasureActivity2.class).putExtra("threeminutes", "threeminutes"),
				new Intent(this, HealthQuestionAndAnswerActivity.class),
				new Intent(this, HerbalistMsgActivity.class),
				new Intent(this, TehuiActivity.class).putExtra("flag", 2).putExtra("title", "特价"),
				new Intent(this, TehuiActivity.class).putExtra("flag", 1).putExtra("title", "折扣"),
				new Intent(this, TjxmActivity.class),
				new Intent(this, ExaminationSubscribeActivity.class) };
		lv_menu = (ListView) findViewById(R.id.lv_menu);
		lv_menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		lv_menu.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions come from the titles adapter, so each one falls inside intents.
		startActivity(intents[position]);
	}
}
