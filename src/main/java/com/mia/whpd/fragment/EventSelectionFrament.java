/*
 * Shows a paged, pull-to-refresh list of events for one tag, where the tag id arrives through the
 * fragment arguments set in newInstance. The first view creation inflates the layout and starts a
 * load; later creations reuse the same view, so nothing is refetched. Each load posts the current
 * offset to the server. The response either replaces the list (pull from start) or appends to it
 * (pull from end), then updates the adapter, the loading view and the empty or failure view.
 * Tapping a row opens that event's detail page by its activity id.
 */
package com.mia.whpd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.EventSelectionListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.EventSelectInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动精选Fragment
 */
public class EventSelectionFrament extends Fragment implements Constant {
    private Context mContext;
    private View mView;
    private LinearLayout mLoadingLayout;
    private LinearLayout mFailLayout;

    private List<EventSelectInfo> mEventSelectList = new ArrayList<EventSelectInfo>();
    private PullToRefreshListView mSelectionEventListView;

    private EventSelectionListAdapter mEventAdapter;
    /**
     * Item offset sent as pageIndex, not a page number. It resets to 0 on pull-down, becomes
     * PAGE_SIZE after a replace, and grows by PAGE_SIZE after each append. With PAGE_SIZE 10 the
     * offsets sent are 0, then 10, then 20.
     */
    private int mPageIndex = 0;

    /**
     * getEventSelectList reads TAG_ID from the arguments on every request, so instances need to be
     * built through this factory for the argument to be present.
     */
    public static EventSelectionFrament newInstance(String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ID, tagId);

        EventSelectionFrament fragment = new EventSelectionFrament();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // A view already built for this fragment is detached from its old parent before being
        // returned, because a view can have only one parent. initView and initData run only on
        // first inflation, so the loaded list survives the view being recreated.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_event_selection, container, false);
            initView(mView);
            initData();
        }

        return mView;
    }

    private void initView(View v) {
        mSelectionEventListView = (PullToRefreshListView) v.findViewById(R.id.selection_list);
        mSelectionEventListView.setOnItemClickListener(mOnItemClickListener);
        mSelectionEventListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from offset 0, while pull-up keeps the current offset so the
                // next block is fetched.
                mPageIndex = 0;
                getEventSelectList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getEventSelectList();
            }
        });

        mLoadingLayout = (LinearLayout) v.findViewById(R.id.background_progress);
        mFailLayout = (LinearLayout) v.findViewById(R.id.background_fail);
    }

    private void initData() {
        // The loading indicator is shown only for the first load, and either request callback
        // hides it.
        mLoadingLayout.setVisibility(View.VISIBLE);
        getEventSelectList();
    }

    private void getEventSelectList() {
        String activityType = getArguments().getString(TAG_ID);

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityType", activityType);
        params.put("Lon", "");
        params.put("Lat", "");
        // pageIndex is the running item offset, and pageNum asks for PAGE_SIZE items.
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageNum", String.valueOf(PAGE_SIZE));
        params.put("appType", String.valueOf(2));

        HttpManager.doRequestPost(HttpLink.Event.SELECT_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("queryActivityListByCondition json[" + activityType.toString() + "]-->" + s);
                // The refresh indicator is stopped first so the list can be pulled again whatever
                // the response holds.
                mSelectionEventListView.onRefreshComplete();
                // The list's current pull mode decides between replacing and appending. In any
                // other mode the list is left as is, but the loading and empty views below are
                // still updated.
                if (PullToRefreshBase.Mode.PULL_FROM_START == mSelectionEventListView.getCurrentMode()) {
                    mEventSelectList.clear();
                    // This assigns a new list object, so a new adapter is needed.
                    // showEventSelectListView builds one unless the list is empty and none is shown.
                    mEventSelectList = JsonUtil.getEventSelectList(s);
                    showEventSelectListView();
                    // After a fresh first block, the next pull-up asks for items starting at
                    // PAGE_SIZE.
                    mPageIndex = PAGE_SIZE;
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == mSelectionEventListView.getCurrentMode()) {
                    mEventSelectList.addAll(JsonUtil.getEventSelectList(s));
                    // No adapter exists yet if every earlier response was empty, so one is built
                    // here instead of notifying.
                    if (mEventAdapter == null) {
                        showEventSelectListView();
                    } else {
                        mEventAdapter.notifyDataSetChanged();
                    }
                    // With PAGE_SIZE 10, after the first append mPageIndex is 10 when this scroll
                    // runs, so the list moves to position 11 and the offset then becomes 20.
                    mSelectionEventListView.getRefreshableView().smoothScrollToPosition(mPageIndex + 1);
                    mPageIndex += PAGE_SIZE;
                }
                mLoadingLayout.setVisibility(View.GONE);
                // The failure view doubles as the empty view whenever no items are held, and it is
                // hidden again once items exist.
                if (mEventSelectList.size() == 0) {
                    mFailLayout.setVisibility(View.VISIBLE);
                } else {
                    if (mFailLayout.getVisibility() == View.VISIBLE) {
                        mFailLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("queryActivityListByCondition json-->error");
                mSelectionEventListView.onRefreshComplete();
                mLoadingLayout.setVisibility(View.GONE);
                // On error, items already shown are kept, and the failure view appears only when
                // nothing has loaded at all.
                if (mEventSelectList.size() == 0) {
                    mFailLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A new adapter is built over whatever list object mEventSelectList holds now, because a
     * replace swaps in a new list that the old adapter does not see. An empty first result leaves
     * the ListView without an adapter. When an adapter already exists, an empty result still
     * replaces it, so stale rows disappear.
     */
    private void showEventSelectListView() {
        int eventSelectSize = mEventSelectList.size();
        if (eventSelectSize > 0 || mEventAdapter != null) {
            mEventAdapter = new EventSelectionListAdapter(mContext, mEventSelectList);
            mSelectionEventListView.setAdapter(mEventAdapter);
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The click position, less the list's header rows, is the index into mEventSelectList.
            position -= ((ListView) adapterView).getHeaderViewsCount();
            // The adjusted position must fall inside mEventSelectList, and only the activity id is
            // passed on to the detail screen.
            String eventId = mEventSelectList.get(position).getActivityId();
            UIHelper.showEventDetail(mContext, eventId);
        }
    };
}
