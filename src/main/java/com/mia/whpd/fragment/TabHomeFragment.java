/*
 * Builds the home tab: a pull-to-refresh scroll page that holds an advert banner, a paged grid of
 * event channels, two category shortcuts, a horizontal hot-recommend strip and a guess-you-like
 * list. onCreateView binds the views and then starts four independent POST requests. Each success
 * callback replaces its list field with the parsed JSON and calls a matching show method, and each
 * failure logs and shows a toast. Responses can arrive in any order, and each one updates only its
 * own section. Item clicks read the same list fields to open event details, and images load
 * through a lazily created Glide RequestManager.
 */
package com.mia.whpd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mia.whpd.R;
import com.mia.whpd.activity.AppOperator;
import com.mia.whpd.adapter.EventChannelPageAdapter;
import com.mia.whpd.adapter.EventGuessLikeListAdapter;
import com.mia.whpd.adapter.EventHotRecommendListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.BannerInfo;
import com.mia.whpd.data.EventChannelInfo;
import com.mia.whpd.data.EventRecommendInfo;
import com.mia.whpd.data.EventSelectInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.HorizontalListView;
import com.mia.widget.PageControlView;
import com.mia.widget.ScrollLayout;
import com.mia.widget.ScrollListView;
import com.mia.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the search button and both category shortcuts, which are routed
 * by view id in onClick.
 */
public class TabHomeFragment extends Fragment implements View.OnClickListener {

	private Context mContext;
	private RequestManager mImgLoader;

	private ImageButton mTitleSearchBtn;

	private PullToRefreshScrollView scroll_view;
	private LinearLayout mLayoutContainer;

	private BannerView mAdvertBannerView;
	private List<BannerInfo> mEventBannerList = new ArrayList<BannerInfo>();

	private RelativeLayout mLayoutEventChannel;
	private DataLoading dataLoad;
	/**
	 * Number of channels per grid page, and also the column count, so each page is a single row of
	 * four.
	 */
	private static final int APP_PAGE_SIZE = 4;
	private ScrollLayout mChannelScrollLayout;
	private PageControlView mPageControlView;
	/**
	 * Each channel response replaces this list rather than adding to it, and the page adapters
	 * read from it.
	 */
	private List<EventChannelInfo> mEventChannelList = new ArrayList<EventChannelInfo>();

	private LinearLayout mLayoutEventCategory;
	private LinearLayout mLayoutCategoryNews;
	private LinearLayout mLayoutCategoryRead;

	private LinearLayout mLayoutHotRecommend;
	private HorizontalListView mHotRecommendListView;
	private List<EventRecommendInfo> mEventRecommendList = new ArrayList<EventRecommendInfo>();

	private LinearLayout mLayoutGuessLike;
	private ScrollListView mGuessLikeListView;
	private List<EventSelectInfo> mEventGuessLikeList = new ArrayList<EventSelectInfo>();

	/**
	 * A Handler built with no Looper binds to the thread that constructs the fragment;
	 * showBannerView posts its UI work through it.
	 */
	private Handler mHandler = new Handler();

	// 滑动控件抖动
	private int lastX;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN. The channel and hot-recommend touch
	 * listeners share them, so a gesture on either view overwrites them.
	 */
	private int lastY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before initData, because the request callbacks and click handlers all use it for
		// toasts and navigation.
		mContext = getActivity();

		View view = inflater.inflate(R.layout.tab_fragment_home, container, false);
		initView(view);
		// Must follow initView, since every response callback writes into views that initView
		// looks up.
		initData();

		return view;
	}

	private void initView(View v) {
		mTitleSearchBtn = (ImageButton) v.findViewById(R.id.imgbtn_tab_title_search);
		mTitleSearchBtn.setOnClickListener(this);

		// 整个页面 滑动控件
		scroll_view = (PullToRefreshScrollView) v.findViewById(R.id.scr_view);
		mLayoutContainer = (LinearLayout) v.findViewById(R.id.lin_layout);

		// 广播的 滑动控件
		mAdvertBannerView = (BannerView) v.findViewById(R.id.banner_home_advert);

		// 活动频道 滑动控件
		mLayoutEventChannel = (RelativeLayout) v.findViewById(R.id.layout_home_event_channel);
		mChannelScrollLayout = (ScrollLayout) v.findViewById(R.id.Scroll_ll);
		mPageControlView = (PageControlView) v.findViewById(R.id.pageControl);

		// 活动分类 滑动控件
		mLayoutEventCategory = (LinearLayout) v.findViewById(R.id.layout_home_event_category);
		mLayoutCategoryNews = (LinearLayout) v.findViewById(R.id.layout_category_news);
		mLayoutCategoryRead = (LinearLayout) v.findViewById(R.id.layout_category_read);
		mLayoutCategoryNews.setOnClickListener(this);
		mLayoutCategoryRead.setOnClickListener(this);

		// 热门推荐 滑动控件
		mLayoutHotRecommend = (LinearLayout) v.findViewById(R.id.layout_home_hot_recommend);
		mHotRecommendListView = (HorizontalListView) v.findViewById(R.id.listview_hotrecommend);

		// 猜你喜欢 滑动控件
		mLayoutGuessLike = (LinearLayout) v.findViewById(R.id.layout_home_guess_like);
		mGuessLikeListView = (ScrollListView) v.findViewById(R.id.listview_guess_like);

		// 活动频道滑动冲突 处理
		mChannelScrollLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Asks the container and its ancestors not to intercept while a finger is on the
				// channel pager.
				mLayoutContainer.requestDisallowInterceptTouchEvent(true);
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = x;
					lastY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					int dealtaY = y - lastY;
					int dealtaX = x - lastX;
					// Compares the drag against the ACTION_DOWN point. For example, dx=40 and
					// dy=10 is horizontal, so the scroll view's parent may intercept again; dx=5
					// and dy=30 is vertical, so it stays blocked.
					if (Math.abs(dealtaX) > Math.abs(dealtaY)) {
						scroll_view.getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						scroll_view.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the ScrollLayout still receives
				// it and does its own paging.
				return false;
			}
		});

		// 热门推荐滑动冲突 处理

		mHotRecommendListView.setOnItemClickListener(mHotRecommendItemClickListener);
		// Same direction test as the channel pager, using the shared lastX and lastY.
		mHotRecommendListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				mLayoutContainer.requestDisallowInterceptTouchEvent(true);
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = x;
					lastY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					int dealtaY = y - lastY;
					int dealtaX = x - lastX;
					if (Math.abs(dealtaX) > Math.abs(dealtaY)) {
						scroll_view.getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						scroll_view.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}
				return false;
			}
		});

		// 猜你喜欢
		mGuessLikeListView.setOnItemClickListener(mGuessLikeItemClickListener);

	}

	/**
	 * Item点击------活动频道
	 */
	private AdapterView.OnItemClickListener mEventChannelItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the item through the adapter rather than the list field. The tag name and tag
			// id are passed to the list screen as its event tag and type.
			EventChannelInfo eventChannel = (EventChannelInfo) (parent.getItemAtPosition(position));
			Bundle bundle = new Bundle();
			bundle.putInt(Constant.KEY_FROM, Constant.FROM_EVENT);
			bundle.putString(Constant.KEY_PARAM_EVENT_TAG, eventChannel.getTagName());
			bundle.putString(Constant.KEY_PARAM_EVENT_TYPE, eventChannel.getTagId());
			UIHelper.showCommonListActivity(mContext, bundle);
		}
	};

	/**
	 * Item点击------热门推荐
	 */
	private AdapterView.OnItemClickListener mHotRecommendItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The position indexes mEventRecommendList directly; the adapter was built from this
			// same list in showEventRecommendView.
			EventRecommendInfo recommendInfo = mEventRecommendList.get(position);

			UIHelper.showEventDetail(mContext, recommendInfo.getActivityId());
		}
	};

	/**
	 * Item点击------猜你喜欢
	 */
	private AdapterView.OnItemClickListener mGuessLikeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same direct indexing as the hot-recommend strip, against the list handed to the
			// guess-like adapter.
			EventSelectInfo eventInfo = mEventGuessLikeList.get(position);
			UIHelper.showEventDetail(mContext, eventInfo.getActivityId());
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Posting defers the scroll until after the pending layout pass, so scrollTo(0, 0) acts on
		// the newly added content.
		if (isVisibleToUser) {
			scroll_view.post(new Runnable() {
				@Override
				public void run() {
					scroll_view.getRefreshableView().scrollTo(0, 0);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only non-null once getImgLoader has run, which happens when the banner is shown.
		if (mImgLoader != null) {
			mImgLoader.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_tab_title_search:
			UIHelper.showSearchActivity(mContext, Constant.SEARCH_TYPE_EVENT);
			break;
		case R.id.layout_category_news:
			UIHelper.showNewsActivity(mContext);
			break;
		case R.id.layout_category_read:
			UIHelper.showReadActivity(mContext);
			break;
		default:
			break;
		}

	}

	private void initData() {
		getEventBannerList();
		getEventChannelList();
		getHotRecommendList();
		getGuessLikeList();
	}

	/**
	 * Creates the Glide manager on first use and returns the same instance afterwards;
	 * synchronized so concurrent first calls create only one.
	 */
	public synchronized RequestManager getImgLoader() {
		if (mImgLoader == null) {
			mImgLoader = Glide.with(this);
		}
		return mImgLoader;
	}

	/**
	 * 获取广播列表
	 */
	private void getEventBannerList() {
		// Sent as the string "1" under the key "type".
		int type = 1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));

		HttpManager.doRequestPost(HttpLink.Event.BANNER, params,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("activityBanner json-->" + json);
				mEventBannerList = JsonUtil.getEventBannerList(json);
				showBannerView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("activityBanner json-->error");
				UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
			}
		});
	}

	private void showBannerView() {
		// Hops to a worker thread and then back through mHandler, so the banner's initData runs on
		// the handler's thread with the list parsed by the latest response.
		AppOperator.runOnThread(new Runnable() {
			public void run() {
				mHandler.post(new Runnable() {
					public void run() {
						mAdvertBannerView.initData(getImgLoader(), mEventBannerList);
					}
				});
			}
		});
	}

	/**
	 * 获取活动频道列表
	 */
	private void getEventChannelList() {
		HttpManager.doRequestPost(HttpLink.Event.CHANNEL_LIST, null,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("activityTagList json-->" + json);

				// Shown before parsing; showEventChannelView hides it again if the parsed list
				// turns out to be empty.
				mLayoutEventChannel.setVisibility(View.VISIBLE);
				mEventChannelList = JsonUtil.getEventChannelList(json);
				showEventChannelView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("activityTagList json-->error");

				mLayoutEventChannel.setVisibility(View.GONE);
				UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
			}
		});
	}

	/**
	 * 显示活动频道列表
	 */
	private void showEventChannelView() {
		int eventChannelSize = mEventChannelList.size();
		if (eventChannelSize > 0) {
			// Rounds up so a partial last page still gets its own grid. For example, 10 channels /
			// 4.0 = 2.5, which gives 3 pages. Each adapter receives its page index and the page
			// size to choose its slice.
			int totalPage = (int) Math.ceil(eventChannelSize / (double) APP_PAGE_SIZE);
			for (int i = 0; i < totalPage; i++) {
				GridView gridView = new GridView(mContext);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setHorizontalSpacing(30);
				gridView.setAdapter(new EventChannelPageAdapter(mContext, mEventChannelList, i, APP_PAGE_SIZE));
				gridView.setNumColumns(APP_PAGE_SIZE);
				gridView.setOnItemClickListener(mEventChannelItemClickListener);
				mChannelScrollLayout.addView(gridView);
			}

			// Binding happens after every page grid is added, because DataLoading reads the child
			// count once at bind time.
			dataLoad = new DataLoading();
			mPageControlView.bindScrollViewGroup(mChannelScrollLayout);
			dataLoad.bindScrollViewGroup(mChannelScrollLayout);

		} else {
			mLayoutEventChannel.setVisibility(View.GONE);
		}
		// Returns the page to the top now that this section's content has changed height.
		setUserVisibleHint(true);
	}

	/**
	 * ScrollLayout 监听类
	 */
	private class DataLoading {
		private int count;

		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			// Holds the number of page grids present when binding occurred.
			count = scrollViewGroup.getChildCount();
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				public void onScreenChange(int currentIndex) {
					// Called by the ScrollLayout with the index of the page that became current.
					generatePageControl(currentIndex);
				}
			});
		}

		private void generatePageControl(int currentIndex) {
		}

	}

	/**
	 * 获取热门推荐列表----最近热门
	 */
	private void getHotRecommendList() {
		HttpManager.doRequestPost(HttpLink.Event.RECOMMEND, null,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("recommendActivity json-->" + json);
				mEventRecommendList = JsonUtil.getEventRecommendList(json);
				showEventRecommendView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("recommendActivity json-->error");
				UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
			}
		});
	}

	/**
	 * 显示热门推荐列表
	 */
	private void showEventRecommendView() {
		int eventRecommendSize = mEventRecommendList.size();
		// An empty result leaves any adapter already on the strip in place.
		if (eventRecommendSize > 0) {
			EventHotRecommendListAdapter hotRecommendAdapter = new EventHotRecommendListAdapter(mContext,
					mEventRecommendList);
			mHotRecommendListView.setAdapter(hotRecommendAdapter);

		}
		setUserVisibleHint(true);
	}

	/**
	 * 获取猜你喜欢列表
	 */
	private void getGuessLikeList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityType", "");
		params.put("Lon", "");
		params.put("Lat", "");
		// Requests the first page of up to ten entries, with appType set to 1.
		params.put("pageIndex", String.valueOf(0));
		params.put("pageNum", "10");
		params.put("appType", String.valueOf(1));

		HttpManager.doRequestPost(HttpLink.Event.SELECT_LIST,
				params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("home queryActivityListByCondition json-->" + json);
				mEventGuessLikeList = JsonUtil.getEventSelectList(json);
				showGuessLikeListView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("home queryActivityListByCondition json-->error");
				UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
			}
		});
	}

	/**
	 * 显示猜你喜欢列表
	 */
	private void showGuessLikeListView() {
		int eventSelectSize = mEventGuessLikeList.size();
		if (eventSelectSize > 0) {
			// The third argument, 0, is passed to the adapter as given.
			EventGuessLikeListAdapter guessLikeAdapter = new EventGuessLikeListAdapter(mContext, mEventGuessLikeList,
					0);
			mGuessLikeListView.setAdapter(guessLikeAdapter);

		}
		// Scrolls back to the top after the list is filled, like the other show methods.
		setUserVisibleHint(true);
	}

}
