/*
 * Shows a news tab: a rotating banner of adverts above a list of articles, inside a scroll view
 * whose footer loads more. onAttach works out the banner size from the screen width before
 * onCreateView applies it. onActivityCreated fills the banner from the cached advert entry or from
 * the server and starts the auto-scroll timer, and the first visible showing fetches page 1 of the
 * articles. The request callbacks and banner listeners in this package read and write these
 * package-private fields directly, so the fragment holds their shared state.
 */
package com.dalmeza.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.BannerAdapter;
import com.dalmeza.app.adapter.NewsListAdapter;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.IdName;
import com.dalmeza.app.model.NewsInfo;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.ImageGallery;
import com.dalmeza.app.widget.MyScrollView;
import com.dalmeza.app.widget.OnFooterRefreshListener;
import com.yayawanapp.R;

import java.util.ArrayList;

public final class NewsListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnFooterRefreshListener {
    
    private LinearLayout indicatorContainer;
    /**
     * Moved both by touch and by NewsAdvertAutoScrollTimer's faked key presses.
     */
    ImageGallery advertGallery;
    private FrameLayout advertLayout;
    
    
    private WindowManager windowManager; // 窗口服务
    private int screenWidth;
    /**
     * Set in onAttach and 0 until then.
     */
    private int advertHeight;
    
    
    TextView advertText;
    /**
     * Null until the cache or the server supplies a list; the listeners index it by gallery
     * position modulo its size.
     */
    ArrayList advertItems; // 列表推荐广告项
    /**
     * One dot per advert, rebuilt by showAdverts; dot i belongs to advertItems[i].
     */
    ImageView[] indicators; // 推荐位指示器
    
    CountDownTimer autoScrollTimer;
    int tickCount = 0;
    private BannerAdapter advertAdapter;
    private ImageView indicatorView;
    /**
     * Read in onActivityCreated: data holds the raw response and time decides whether it has
     * expired.
     */
    private IdName advertConfig;
    
    
    private String type; // 新闻列表类型
	
	NewsListAdapter listAdapter; // 新闻列表适配器
	/**
	 * Shared with listAdapter, so the callbacks change it in place and then notify. It outlives
	 * the view, so a rebuilt view shows the old rows at once.
	 */
	ArrayList newsItems = new ArrayList(); // 新闻列表项
	
	
	ListView newsListView; // 新闻列表
	private MyScrollView contentScroll; //底部刷新控件
    
    TextView loadingText; // 初始化加载文字提示（Loading...）
    ProgressBar loadingBar; // 列表刷新进度条
	TextView tipsText; // 列表刷新状态文字提示
    
	/**
	 * The next page to ask for. Page 1 is the first fetch, sent without a page parameter, so
	 * load-more starts at 2. onFooterRefresh sends this value and then advances it;
	 * NewsListMoreCallback reads pageIndex - 1, or steps it back on failure.
	 */
	int pageIndex = 2;

	

	/**
     * 新建实例.
     * 
     * @param type
     *            - 新闻列表类型
     * @return 列表界面片段
     */
	public static NewsListFragment newInstance(String type) {
		// The fragment is built empty and fetches its rows when it is first shown.
		NewsListFragment fragment = new NewsListFragment();

		Bundle args = new Bundle();
		args.putString("type", type);

		fragment.setArguments(args);

		return fragment;
	}
	
	// 按所有子项的高度设置ListView的高度
			public static void setListViewHeightBasedOnChildren(ListView listView) {
				// Gives the list a fixed height equal to all its rows plus the dividers between
				// them, so it shows in full inside the outer scroll view. Each row is built fresh
				// from the adapter and measured. Example: 3 rows of 100 px with 2 px dividers give
				// 300 + 2 * 2 = 304.
				ListAdapter adapter = listView.getAdapter();
				if (adapter == null) {
					return;
				}

				int totalHeight = 0;
				for (int i = 0; i < adapter.getCount(); i++) {
					View listItem = adapter.getView(i, null, listView);
					// A spec of 0 is UNSPECIFIED, so each row reports its natural height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight
						+ (listView.getDividerHeight() * (adapter.getCount() - 1));

				// listView.getDividerHeight()获取子项间分隔符占用的高度
				// params.height最后得到整个ListView完整显示需要的高度
				listView.setLayoutParams(params);

			}
	
	@Override
	@SuppressLint("NewApi")
	public void onFooterRefresh() {
		// Called by the scroll view's footer. It shows the loading state and asks for the next
		// page, and NewsListMoreCallback handles the reply.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		tipsText.setText("加载中...");
		loadingBar.setVisibility(View.VISIBLE);
		
		requestParams = new RequestParams();
		// A fresh client for each request, with a 15 s timeout and GET replies cached for 10 s.
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		// Sends the page and then advances it: the first load-more asks for page 2 and leaves
		// pageIndex at 3.
		requestParams.addQueryStringParameter("page", String.valueOf(pageIndex++));
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/gamehowto", requestParams, new NewsListMoreCallback(this));
	}
    
    private void loadAdverts() {
    	// The reply goes to NewsAdvertRequestCallback, which caches it and builds the banner.
    	requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		requestParams.addQueryStringParameter("ads_id", "2270544471");
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/game_ads", requestParams, new NewsAdvertRequestCallback(this));
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_allnews, container, false);
        
      //获取界面控件
 		newsListView = (ListView) view.findViewById(R.id.lv_game_list);
 		contentScroll = (MyScrollView) view.findViewById(R.id.sv_content);
 		advertLayout = (FrameLayout) view.findViewById(R.id.fl_advert);
 		loadingText = (TextView) view.findViewById(R.id.tv_loading);
 		advertGallery = (ImageGallery) view.findViewById(R.id.gl_advert); // 推荐位轮换控件
 		indicatorContainer = (LinearLayout) view.findViewById(R.id.ll_point); // 推荐位指示标识符
 		advertText = (TextView) view.findViewById(R.id.tv_advert_text); // 推荐位标题
 		loadingBar= (ProgressBar) view.findViewById(R.id.ending_progressBar);
 		tipsText= (TextView) view.findViewById(R.id.ending_tipsTextView);

 		//控件布局大小调整
 		ViewGroup.LayoutParams advertParams = advertLayout.getLayoutParams();
 		// onAttach has already run, so screenWidth and advertHeight hold the banner's size here.
 		advertParams.width = screenWidth;
 		advertParams.height = advertHeight;
 		advertLayout.setLayoutParams(advertParams);
    	
        listAdapter = new NewsListAdapter(getActivity(), newsItems);
      
        newsListView.setAdapter(listAdapter);
      
        // newsItems survives rebuilds of the view, so a rebuilt view that already has rows hides
        // the loading text.
        if (!listAdapter.isEmpty()) {
        	loadingText.setVisibility(View.INVISIBLE);
		}
        
        //底部滑动刷新
        contentScroll.setOnFooterRefreshListener(this);
		newsListView.setOnItemClickListener(this);
       return view;
    }
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        windowManager = activity.getWindowManager(); // 获取窗口服务
		// Integer arithmetic: a 720 px wide screen gives 720 * 229 / 480 = 343 px.
		screenWidth = windowManager.getDefaultDisplay().getWidth(); // 获取当前屏幕宽度
		// 推荐位广告图宽高比例为:480*229
		advertHeight = screenWidth * 229 / 480;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called on both show and hide. Only a show with no rows fetches page 1. A show with rows
        // refreshes the list and its height, and listAdapter is null until onCreateView.
        if (isVisibleToUser) {
            if (newsItems.size() == 0) {
            	requestParams = new RequestParams();
    			httpUtils = new HttpUtils(15000);
    			httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
    			// No page parameter, so this is page 1; NewsListRequestCallback puts its rows in
    			// place of any old ones.
    			httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/gamehowto", requestParams, new NewsListRequestCallback(this));
    		} else {
    			if (listAdapter!=null) {
    				listAdapter.notifyDataSetChanged();
    				setListViewHeightBasedOnChildren(newsListView);
    			}
    			loadingText.setVisibility(View.INVISIBLE);
    		}
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
		// 获取本地推荐广告配置信息
		advertConfig = CacheFileStore.readEntry("advert2");

		// A missing entry and an empty body both count as having no cache.
		if ((advertConfig == null) || "".equals(advertConfig.data)) {
			// 从服务器拉取广告配置信息
			loadAdverts();
		} else {
			// 解析广告配置信息
			try {
				advertItems = ResponseParser.parseLinkList(advertConfig.data);
				showAdverts();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 检查推荐位广告是否失效
			if (CacheFileStore.isExpired(advertConfig.time)) {
				// A stale cache is shown first and is then replaced when the fresh list arrives.
				loadAdverts();
			}
		}
		// A new timer for each view built; onDestroyView cancels it.
		autoScrollTimer = new NewsAdvertAutoScrollTimer(this);
		autoScrollTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图没了轮播就停; 视图重建后 onActivityCreated 再开始
        autoScrollTimer.cancel();
    }
    
    /**
	 * 显示推荐位广告
	 */
	@SuppressWarnings("deprecation")
	void showAdverts() {
		// Rebuilds the banner and its dot row from advertItems, and changes nothing when the list
		// is null or empty. It runs with cached data from onActivityCreated and again with fresh
		// data from NewsAdvertRequestCallback.
		if ((advertItems != null) && (advertItems.size() > 0)) {
			advertAdapter = new BannerAdapter(getActivity(), advertItems);
			advertGallery.setAdapter(advertAdapter);
			int size = advertItems.size();
			indicators = new ImageView[size];
			// Removing the old dots first stops a second call from adding a second row.
			indicatorContainer.removeAllViewsInLayout();
			for (int i = 0; i < size; i++) {
				indicatorView = new ImageView(getActivity());
				// These 10 px params are replaced by the ones passed to addView below.
				indicatorView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				indicators[i] = indicatorView;
				if (i == 0) {
					// The first dot starts focused.
					indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				params.leftMargin = 5;
				params.rightMargin = 5;
				indicatorContainer.addView(indicators[i], params);
			}

			// Set only after the dots exist, because both listeners index indicators and
			// advertItems.
			advertGallery.setOnItemSelectedListener(new NewsAdvertSelectedListener(this));
			advertGallery.setOnItemClickListener(new NewsAdvertClickListener(this));
		}
	}
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes newsItems directly, and the article is passed to NewsShowActivity.
		NewsInfo newsInfo = (NewsInfo) newsItems.get(position);
		Intent intent=new Intent(getActivity(), NewsShowActivity.class);
		intent.putExtra("news", newsInfo);
		startActivity(intent);
	}

    @Override
    public String toString() {
        return "GameListFragment [mType=" + type + "]";
    }
}
