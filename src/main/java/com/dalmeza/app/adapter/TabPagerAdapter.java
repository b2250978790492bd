/*
 * Fragment pager adapter that serves pages from a supplied list, so the page count and order
 * follow the list's size and order.
 */
package com.dalmeza.app.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	
	
	private ArrayList fragments;
	private android.support.v4.app.FragmentManager fragmentManager;

	public TabPagerAdapter(android.support.v4.app.FragmentManager fm,ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager = fm;
		
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each element must be a Fragment, because the raw list is cast here.
		return (Fragment) fragments.get(position);
	}

}
