package com.dalmeza.app.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class TabPagerAdapter extends android.support.v4.app.r {

	
	
	private ArrayList fragments;
	private android.support.v4.app.m fragmentManager;

	public TabPagerAdapter(android.support.v4.app.m fm,ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager = fm;
		
	}
	
	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public Fragment a(int arg0) {
		return (Fragment) fragments.get(arg0);
	}

}
