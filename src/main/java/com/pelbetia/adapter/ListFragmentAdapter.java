/*
 * Pager adapter over a fixed list of Fragments, returning the fragment at each position and the
 * page count from the list size. Titles are optional and, when given, are read by the same
 * position.
 */
package com.pelbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页：一页一个 Fragment，可带每页的标题（给 TabPageIndicator）
 */
public class ListFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;
	private List<String> titles;

	public ListFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	public ListFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
		// The titles list is expected to have one entry per fragment, because getPageTitle indexes
		// it by the page position.
		this(fm, list);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 不带标题构造时没有标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// With the two-argument constructor every page title is null.
		return titles != null ? titles.get(position) : null;
	}
}
