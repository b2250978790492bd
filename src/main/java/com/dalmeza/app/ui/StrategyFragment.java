/*
 * Shows four buttons for one game, and each opens an article list of a different type, passing the
 * game and a title. The game comes in through the argument bundle built by newInstance and is read
 * back in onCreate, so it survives the fragment being recreated. Each time the view is created or
 * the visibility hint changes, a StrategyLayoutListener is attached to the content layout. That
 * lets the hosting detail activity size its pager after the next layout.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.GameInfo;
import com.yayawanapp.R;

public final class StrategyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Package-private because StrategyLayoutListener reads its height.
	 */
	LinearLayout contentLayout;
	private GameInfo game;
	private Button newsButton;
	private Button activityButton;
	private Button strategyButton;
	private Button gameDataButton;

	/**
	 * Does nothing until onCreateView has found contentLayout, which matters when
	 * setUserVisibleHint runs before the view exists.
	 */
	private void addLayoutListener() {
		if (contentLayout != null) {
			contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new StrategyLayoutListener(this));
		}
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

 	@Override
 	public final void onClick(View view) {
 		// Type codes sent to the article list are 5 for news, 4 for activity, 2 for strategy and 6
 		// for game data; each branch also sets the title and the game.
 		int id=view.getId();
		Intent intent = new Intent(getActivity(), ArticleListActivity.class);
		if(id==R.id.btn_news){
			intent.putExtra("type", "5");
			intent.putExtra("title", "新闻");
			intent.putExtra("game", game);
		}else if(id==R.id.btn_activity){
			intent.putExtra("type", "4");
			intent.putExtra("title", "活动");
			intent.putExtra("game", game);
		}else if(id==R.id.btn_strategy){
			intent.putExtra("type", "2");
			intent.putExtra("title", "攻略");
			intent.putExtra("game", game);
		}else if(id==R.id.btn_gamedata){
			intent.putExtra("type", "6");
			intent.putExtra("title", "游戏资料");
			intent.putExtra("game", game);
		}
		startActivity(intent);
	}

 	@Override
 	public final void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		Bundle args = getArguments();
 		// Requires creation through newInstance, because the arguments bundle is dereferenced
 		// without a null check.
 		game = (GameInfo) args.getSerializable("game");
 	}
         
 	@Override
 	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		View view = inflater.inflate(R.layout.fragment_strategy, container, false);
 		
 		newsButton = (Button)view.findViewById(R.id.btn_news);
 		activityButton = (Button)view.findViewById(R.id.btn_activity);
 		strategyButton = (Button)view.findViewById(R.id.btn_strategy);
 		gameDataButton = (Button)view.findViewById(R.id.btn_gamedata);
 		newsButton.setOnClickListener(this);
 		activityButton.setOnClickListener(this);
 		strategyButton.setOnClickListener(this);
 		gameDataButton.setOnClickListener(this);
 		
 		contentLayout = (LinearLayout)view.findViewById(R.id.ll_content1);
  	addLayoutListener();
  		return view;
  	}

 	@Override
 	public final void setUserVisibleHint(boolean visible) {
 		// Re-attaching on every hint change makes the height be measured again when the page is
 		// shown, and each listener removes itself after one layout.
 		addLayoutListener();
 		super.setUserVisibleHint( visible);
 	}
         
 	@Override
 	public final void onActivityCreated(Bundle savedInstanceState) {
 		super.onActivityCreated(savedInstanceState);
 	}

 	@Override
 	public final void onItemClick(AdapterView parent, View view, int position, long id) {
 		
 	}

 	public static StrategyFragment newInstance(GameInfo game) {
  	StrategyFragment fragment = new StrategyFragment();
  		Bundle args = new Bundle();
  		// Setting the field makes the game available before onCreate runs, while the bundle copy
  		// is what onCreate reads back.
  		fragment.game=game;
  		args.putSerializable("game", game);
  		fragment.setArguments(args);
  		return fragment;
  	}

}
