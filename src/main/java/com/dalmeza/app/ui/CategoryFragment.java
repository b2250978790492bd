/*
 * Builds a fixed list of six CategoryInfo entries the first time its view is created and shows
 * them in a grid through CategoryAdapter. A tap looks up the entry by position and starts
 * GameSearchActivity with the category name as both its title and its search key.
 */
package com.dalmeza.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.dalmeza.app.adapter.CategoryAdapter;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.CategoryInfo;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * 分类: 游戏分类的网格, 点一个分类按它的名称打开搜索。
 */
public final class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Kept on the fragment, so a view rebuilt after a back-stack return reuses the same six
	 * entries.
	 */
	ArrayList categories = new ArrayList();
	private GridView gridView; // 分类网格

	public static CategoryFragment newInstance(String title) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	public CategoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container, false);
		gridView = (GridView) view.findViewById(R.id.gv_category);
		// The categories are fixed; each one's picture is a drawable resource id.
		if (categories.size() == 0) {
			// Guarded by the size check, so a rebuilt view does not append a second set of six.
			categories.add(new CategoryInfo("1", "角色扮演", R.drawable.category_rpg));
			categories.add(new CategoryInfo("2", "动作射击", R.drawable.category_action));
			categories.add(new CategoryInfo("3", "休闲益智", R.drawable.category_puzzle));
			categories.add(new CategoryInfo("4", "策略塔防", R.drawable.category_strategy));
			categories.add(new CategoryInfo("5", "体育竞速", R.drawable.category_sports));
			categories.add(new CategoryInfo("6", "棋牌卡牌", R.drawable.category_card));
		}
		// A new adapter per view over the same list, so grid positions always index categories
		// directly.
		gridView.setAdapter(new CategoryAdapter(getActivity(), categories));
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryInfo category = (CategoryInfo) categories.get(position);
		Intent intent = new Intent(getActivity(), GameSearchActivity.class);
		intent.putExtra("title", category.name);
		// The name doubles as the search key, e.g. tapping position 0 searches for 角色扮演.
		intent.putExtra("key", category.name);
		startActivity(intent);
	}

}
