/*
 * Shows the user's collected events and venues as two tabs that share one PullToRefreshListView.
 * mCurCollectType decides which request, list, adapter and detail screen are used. Each tab keeps
 * its own row offset. An offset of 0 means a fresh load: the list is replaced, a new adapter is
 * attached, and the offset becomes PAGE_SIZE. A pull-up sends the current offset, appends the
 * returned rows, and advances the offset by PAGE_SIZE. Switching tabs shows the loading layout;
 * every reply hides it and shows the fail layout whenever the active list ends up empty.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.EventCollectListAdapter;
import com.mia.whpd.adapter.VenueCollectListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventCollectInfo;
import com.mia.whpd.data.VenueCollectInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMyCollectActivity extends BaseActivity implements View.OnClickListener {

	// 我的收藏
	private static final int COLLECT_TYPE_EVENT = 0; // 活动收藏
	private static final int COLLECT_TYPE_VENUE = 1; // 场馆收藏

	private TextView mMyCollectEventText, mMyCollectVenueText;
	private PullToRefreshListView mMyCollectListView;
	private EventCollectListAdapter mEventCollectAdapter;
	private VenueCollectListAdapter mVenueCollectAdapter;
	private List<EventCollectInfo> mEventCollectList = new ArrayList<EventCollectInfo>();
	private List<VenueCollectInfo> mVenueCollectList = new ArrayList<VenueCollectInfo>();

	/**
	 * These are row offsets sent as pageIndex, not page numbers. For a PAGE_SIZE of 10, successive
	 * event requests send 0, 10, 20. Each tab has its own counter, so switching tabs resets only
	 * the tab being opened.
	 */
	private int mCollectEventPageIndex = 0;
	private int mCollectVenuePageIndex = 0;
	private int mCurCollectType = COLLECT_TYPE_EVENT; // 0表示活动收藏，1表示场馆收藏
	/**
	 * mLoadingLayout covers the first load after a tab switch; mFailLayout stands in for an empty
	 * list.
	 */
	private LinearLayout mLoadingLayout, mFailLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_my_collect);

		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.imgbtn_my_collect_back).setOnClickListener(this);

		mMyCollectEventText = (TextView) findViewById(R.id.text_mycollect_event); // 活动收藏
		mMyCollectVenueText = (TextView) findViewById(R.id.text_mycollect_venue); // 场馆收藏
		mMyCollectEventText.setOnClickListener(this);
		mMyCollectVenueText.setOnClickListener(this);

		mMyCollectListView = (PullToRefreshListView) findViewById(R.id.mycollect_list);
		mMyCollectListView.setOnItemClickListener(mOnItemClickListener);
		// Pull-down resets the active tab's offset to 0, so the response handler treats it as a
		// fresh load. Pull-up keeps the offset and so asks for the next page.
		mMyCollectListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mCurCollectType == COLLECT_TYPE_EVENT) {
					mCollectEventPageIndex = 0;
					getMyCollectEvent();
				} else {
					mCollectVenuePageIndex = 0;
					getMyCollectVenue();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mCurCollectType == COLLECT_TYPE_EVENT) {
					getMyCollectEvent();
				} else {
					getMyCollectVenue();
				}
			}
		});

		mLoadingLayout = (LinearLayout) findViewById(R.id.background_progress);
		mFailLayout = (LinearLayout) findViewById(R.id.background_fail);
	}

	private void initData() {
		// The screen always opens on the event tab.
		switchToEventCollect();
	}

	/**
	 * The type is set before the request goes out, so pull gestures and item taps made during
	 * loading already go to the event list.
	 */
	private void switchToEventCollect() {
		UIHelper.setViewBackGround(mMyCollectVenueText, null);
		mMyCollectVenueText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		UIHelper.setViewBackGround(mMyCollectEventText, getResources().getDrawable(R.drawable.image_sliding_block));
		mMyCollectEventText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
		mLoadingLayout.setVisibility(View.VISIBLE);

		mCollectEventPageIndex = 0;
		mCurCollectType = COLLECT_TYPE_EVENT;
		getMyCollectEvent();
	}

	private void switchToVenueCollect() {
		UIHelper.setViewBackGround(mMyCollectEventText, null);
		mMyCollectEventText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		UIHelper.setViewBackGround(mMyCollectVenueText, getResources().getDrawable(R.drawable.image_sliding_block));
		mMyCollectVenueText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
		mLoadingLayout.setVisibility(View.VISIBLE);

		mCollectVenuePageIndex = 0;
		mCurCollectType = COLLECT_TYPE_VENUE;
		getMyCollectVenue();
	}

	/**
	 * The list view stays bound to the previous adapter until this reply arrives.
	 */
	private void getMyCollectEvent() {

		// 请求参数：userId 用户ID pageIndex 起始条数 pageNum 每页条数

		String userId = DataEngine.getInstance().getUserInfo().getUserId();

		Map<String, String> saveParams = new HashMap<String, String>();
		saveParams.put("userId", userId);
		saveParams.put("pageIndex", String.valueOf(mCollectEventPageIndex));
		saveParams.put("pageNum", String.valueOf(Constant.PAGE_SIZE));

		HttpManager.doRequestPost(HttpLink.User.EVENT_COLLECT, saveParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("userCollectAct json-->" + json);

				// Called before any branch so that the pull indicator stops even when neither
				// branch below runs.
				mMyCollectListView.onRefreshComplete();
				// An offset of 0 comes from a tab switch or a pull-down, so the response replaces
				// the list instead of appending.
				if (mCollectEventPageIndex == 0) {

					mEventCollectList.clear();
					// The field now points at a new list object. A new adapter must therefore be
					// built over it; notifying the old adapter would keep showing the cleared
					// list.
					mEventCollectList = JsonUtil.getEventCollectList(json);
					showEventCollectListView();

					// The next pull-up will start after the first page, at offset PAGE_SIZE.
					mCollectEventPageIndex = Constant.PAGE_SIZE;
				} else if (PullToRefreshBase.Mode.PULL_FROM_END == mMyCollectListView.getCurrentMode()) {

					mEventCollectList.addAll(JsonUtil.getEventCollectList(json));

					if (null == mEventCollectAdapter) {
						showEventCollectListView();
					} else {
						mEventCollectAdapter.notifyDataSetChanged();
					}

					ListView listView = mMyCollectListView.getRefreshableView();
					// Uses the offset before it is advanced, so the scroll lands just past the
					// previous rows. At offset 10 it scrolls to position 11.
					listView.smoothScrollToPosition(mCollectEventPageIndex + 1);

					mCollectEventPageIndex += Constant.PAGE_SIZE;
				}

				mLoadingLayout.setVisibility(View.GONE);
				// The fail layout doubles as the empty state and is hidden again once rows exist.
				if (mEventCollectList.size() == 0) {
					mFailLayout.setVisibility(View.VISIBLE);
				} else if (mFailLayout.getVisibility() == View.VISIBLE) {
					mFailLayout.setVisibility(View.GONE);
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("userCollectAct json-->error");

				// On error the rows already listed stay in place; the fail layout appears only if
				// there are none.
				mMyCollectListView.onRefreshComplete();
				mLoadingLayout.setVisibility(View.GONE);
				if (mEventCollectList.size() == 0) {
					mFailLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Setting the adapter on the shared list view replaces whichever tab's adapter was there
	 * before.
	 */
	private void showEventCollectListView() {
		mEventCollectAdapter = new EventCollectListAdapter(this, mEventCollectList);
		mMyCollectListView.setAdapter(mEventCollectAdapter);
	}

	/**
	 * Mirrors getMyCollectEvent for venues, using mCollectVenuePageIndex, mVenueCollectList and
	 * the venue adapter with the same offset rules.
	 */
	private void getMyCollectVenue() {

		// 请求参数：userId 用户ID pageIndex 起始条数 pageNum 每页条数

		String userId = DataEngine.getInstance().getUserInfo().getUserId();

		Map<String, String> saveParams = new HashMap<String, String>();
		saveParams.put("userId", userId);
		saveParams.put("pageIndex", String.valueOf(mCollectVenuePageIndex));
		saveParams.put("pageNum", String.valueOf(Constant.PAGE_SIZE));

		HttpManager.doRequestPost(HttpLink.User.VENUE_COLLECT, saveParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("userAppCollectVen json-->" + json);

				mMyCollectListView.onRefreshComplete();
				// An offset of 0 means a fresh load. The parsed list replaces the field, so a new
				// adapter is built, as on the event tab.
				if (mCollectVenuePageIndex == 0) {

					mVenueCollectList.clear();
					mVenueCollectList = JsonUtil.getVenueCollectList(json);
					showVenueCollectListView();

					mCollectVenuePageIndex = Constant.PAGE_SIZE;
				} else if (PullToRefreshBase.Mode.PULL_FROM_END == mMyCollectListView.getCurrentMode()) {
					mVenueCollectList.addAll(JsonUtil.getVenueCollectList(json));

					if (null == mVenueCollectAdapter) {
						showVenueCollectListView();
					} else {
						mVenueCollectAdapter.notifyDataSetChanged();
					}

					ListView listView = mMyCollectListView.getRefreshableView();
					// Scrolls using the offset from before it is advanced, so the view lands just
					// past the earlier venue rows.
					listView.smoothScrollToPosition(mCollectVenuePageIndex + 1);

					mCollectVenuePageIndex += Constant.PAGE_SIZE;
				}

				mLoadingLayout.setVisibility(View.GONE);
				if (mVenueCollectList.size() == 0) {
					mFailLayout.setVisibility(View.VISIBLE);
				} else if (mFailLayout.getVisibility() == View.VISIBLE) {
					mFailLayout.setVisibility(View.GONE);
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("userAppCollectVen json-->error");

				mMyCollectListView.onRefreshComplete();
				mLoadingLayout.setVisibility(View.GONE);
				if (mVenueCollectList.size() == 0) {
					mFailLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void showVenueCollectListView() {
		mVenueCollectAdapter = new VenueCollectListAdapter(this, mVenueCollectList);
		mMyCollectListView.setAdapter(mVenueCollectAdapter);
	}

	/**
	 * Taps are resolved against the list of the tab that is currently active, so mCurCollectType
	 * must match the adapter shown.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			position -= ((ListView) parent).getHeaderViewsCount(); // rows come after the list's header rows
			if (mCurCollectType == COLLECT_TYPE_EVENT) {
				// The adjusted position indexes straight into the active list, which the adapter
				// shows in the same order.
				String eventId = mEventCollectList.get(position).getActivityId();
				UIHelper.showEventDetail(UserMyCollectActivity.this, eventId);
			} else if (mCurCollectType == COLLECT_TYPE_VENUE) {
				String venueId = mVenueCollectList.get(position).getVenueId();
				UIHelper.showVenueDetail(UserMyCollectActivity.this, venueId);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_my_collect_back:
			finish();
			break;

		case R.id.text_mycollect_event:
			switchToEventCollect();
			break;

		case R.id.text_mycollect_venue:
			switchToVenueCollect();
			break;

		default:
			break;
		}
	}
}
