/*
 * Fills a game list under an advert banner header, reading page 1 and the adverts from
 * CacheFileStore first and fetching them over HTTP when absent or expired. The fetches hand their
 * replies to callback classes that write back into this fragment's package-private fields (games,
 * adverts, page, indicators) and refresh the views. setUserVisibleHint drives the game load,
 * onActivityCreated drives the advert load and starts AdvertTimer, which steps the banner every
 * five seconds.
 */
package com.dalmeza.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dalmeza.app.adapter.BannerAdapter;
import com.dalmeza.app.adapter.HtmlGameListAdapter;
import com.dalmeza.app.apk.CacheFileStore;
import com.dalmeza.app.base.BaseFragment;
import com.dalmeza.app.model.IdName;
import com.dalmeza.app.parser.ResponseParser;
import com.dalmeza.app.widget.OnLoadMoreListener;
import com.dalmeza.app.widget.ImageGallery;
import com.dalmeza.app.widget.RefreshableListView;
import com.yayawanapp.R;

import java.util.ArrayList;

/**
 * Shows one type's games under an advert banner. Page 1 comes from the cache or requestGames, and
 * later pages come from onLoadMore when the list asks to load more.
 */
public final class GameListFragment extends BaseFragment
		implements OnLoadMoreListener {
	/**
	 * Cache key for page 1, taken from the "type" argument in onCreate, or "" when there are no
	 * arguments.
	 */
	String type;
	/**
	 * The same list object is handed to the adapter, so callbacks change it in place and then call
	 * notifyDataSetChanged.
	 */
	ArrayList games = new ArrayList();
	HtmlGameListAdapter gameAdapter;
	RefreshableListView gameList;
	TextView loadingText;
	
	/**
	 * Stays null until a cached or fetched advert reply parses; both banner listeners read it.
	 */
	ArrayList adverts;
	/**
	 * This is the next page onLoadMore will ask for. It starts at 2 because page 1 is loaded by
	 * requestGames or from the cache.
	 */
	int page = 2;
	private WindowManager windowManager;
	private int screenWidth;
	private int advertHeight;
	private FrameLayout advertFrame;
	ImageGallery advertGallery;
	private LinearLayout pointsLayout;
	private BannerAdapter advertAdapter;
	private ImageView indicatorView;
	/**
	 * One dot per advert, rebuilt by showAdverts and recoloured by AdvertSelectedListener.
	 */
	ImageView[] indicators;
	TextView advertText;
	/**
	 * AdvertTimer adds one on each tick.
	 */
	int tickCount = 0;
	private IdName typeCache;
	private IdName advertCache;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_list1, container,
				false);
		gameList = (RefreshableListView) view.findViewById(R.id.lv_game_list);
		loadingText = (TextView) view.findViewById(R.id.tv_loading);
		// 通过适配器加载数据
		gameAdapter = new HtmlGameListAdapter(getActivity(), games);
		// games outlives the view, so when the view is recreated with games already loaded the
		// loading text is hidden at once.
		if (!gameAdapter.isEmpty()) {
			loadingText.setVisibility(View.INVISIBLE);
		}
		gameList.setAdapter(gameAdapter);
		gameList.setOnLoadMoreListener(this);
		// 添加轮播图
		View topView = View.inflate(getActivity(), R.layout.html0_item, null);
		advertFrame = (FrameLayout) topView.findViewById(R.id.fl_advert);
		advertGallery = (ImageGallery) topView.findViewById(R.id.gl_advert);
		pointsLayout = (LinearLayout) topView.findViewById(R.id.ll_point);
		advertText = (TextView) topView.findViewById(R.id.tv_advert_text);
		// screenWidth and advertHeight were set in onAttach, which runs before onCreateView.
		ViewGroup.LayoutParams params = advertFrame.getLayoutParams();
		params.width = screenWidth;
		params.height = advertHeight;
		advertFrame.setLayoutParams(params);
		gameList.addHeaderView(topView);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		windowManager = activity.getWindowManager();

		screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Keeps a 480:229 width-to-height ratio with integer division; a 1080-pixel width gives
		// 1080 * 229 / 480 = 515.
		advertHeight = screenWidth * 229 / 480;
	}

	@Override
	public void onLoadMore() {
		// Each request builds a fresh client with a 15000 ms timeout and a 10 s expiry for its
		// response cache.
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		// page++ sends the current value and then advances it: the first call sends 2 and leaves
		// 3, which is why GameListPageCallback uses page - 1.
		requestParams.addQueryStringParameter("page", page++ + "");

		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/qinggames", requestParams,

		new GameListPageCallback(this));

	}

	private void requestAdverts() {
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		// The banner is requested with a fixed ads_id; the reply goes to AdvertRequestCallback,
		// which caches it under "adverthtml".
		requestParams.addQueryStringParameter("ads_id", "532913916");
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/game_ads", requestParams,
				new AdvertRequestCallback(this));
	}

	/**
	 * Sends no page parameter; GameListRequestCallback caches the reply under type and replaces
	 * the list.
	 */
	private void requestGames() {
		requestParams = new RequestParams();
		httpUtils = new HttpUtils(15000);
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpMethod.GET, "http://www.gamehub.example/api/qinggames", requestParams,
				new GameListRequestCallback(this));
	}

	public GameListFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化类型
		Bundle args = getArguments();
		type = args != null ? args.getString("type") : "";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Games load lazily, only when the page first becomes visible with an empty list; cached
		// data is shown at once and refetched only when CacheFileStore reports it expired.
		if (isVisibleToUser) {
			if (games.size() == 0) {
				typeCache = CacheFileStore.readEntry(type);
				if (typeCache != null && !"".equals(typeCache.data)) {
					try {
						games.clear();
						games.addAll(ResponseParser.parseGameSummaryList(
								typeCache.data, 1));
						gameAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The expiry check runs even when parsing threw, so a stale cache entry always
					// triggers a refetch.
					if (CacheFileStore.isExpired(typeCache.time)) {
						requestGames();
					}
				} else {
					requestGames();
				}
				// The null check covers a visibility change that arrives before onCreateView has
				// created the view.
				if (loadingText != null) {
					loadingText.setVisibility(View.INVISIBLE);

				}
			} else {
				if (gameAdapter != null) {
					gameAdapter.notifyDataSetChanged();
				}

				if (loadingText != null) {
					loadingText.setVisibility(View.INVISIBLE);
				}
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Same cache-first pattern as the games, keyed by "adverthtml", the key
		// AdvertRequestCallback writes.
		advertCache = CacheFileStore.readEntry("adverthtml");
		if (advertCache != null && !"".equals(advertCache.data)) {
			try {
				adverts = ResponseParser.parseLinkList(advertCache.data);
				showAdverts();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (CacheFileStore.isExpired(advertCache.time)) {
				requestAdverts();
			}
		} else {
			requestAdverts();
		}
		// Runs whether or not adverts loaded; each call starts its own timer chain that renews
		// itself in AdvertTimer.onFinish.
		startAutoScroll();
	}
	/**
	 * Can run again after a fresh reply: it builds a new adapter and dot row and re-attaches both
	 * listeners, while a null or empty list leaves the banner as it was.
	 */
	final void showAdverts() {
		if (adverts != null && adverts.size() > 0) {
			advertAdapter = new BannerAdapter(getActivity(), adverts);
			advertGallery.setAdapter(advertAdapter);

			int advertSize = adverts.size();
			indicators = new ImageView[advertSize];
			// Old dots are removed first so a rebuild does not append a second row.
			pointsLayout.removeAllViewsInLayout();
			for (int i = 0; i < advertSize; i++) {
				indicatorView = new ImageView(getActivity());
				indicatorView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				indicators[i] = indicatorView;
				// Dot 0 starts focused; AdvertSelectedListener moves the focus as the selection
				// changes.
				if (i == 0) {
					indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					indicators[i]
							.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// 5-pixel margins on each side space the dots 10 pixels apart.
				params.leftMargin = 5;
				params.rightMargin = 5;
				pointsLayout.addView(indicators[i], params);
			}

			// The listeners are attached only once adverts and indicators exist, since both read
			// them.
			advertGallery.setOnItemSelectedListener(new AdvertSelectedListener(
					this));
			advertGallery.setOnItemClickListener(new AdvertClickListener(this));
		}

	}

	public final void startAutoScroll() {
		new AdvertTimer(this).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public String toString() {
		return "GameListFragment [mType=" + type + "]";
	}

}
