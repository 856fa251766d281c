/*
 * Supplies ViewPager pages, one per event channel tag, taking the views passed in by position and
 * the titles from the tags. Creating a page binds its pull-to-refresh list into shared fields and
 * at once requests events for the tag at mCurrentPosition, which callers set separately through
 * setCurrentPosition. Pull gestures and replies all go through getEventSelectList. Each reply
 * replaces or appends to one shared event list and updates a row offset kept in mPageIndex.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.EventChannelInfo;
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

public class EventViewPageAdapter extends PagerAdapter {

    private List<View> mViewList = new ArrayList<View>();
    private List<EventChannelInfo> mEventChannelTagList = new ArrayList<EventChannelInfo>();
    private List<EventSelectInfo> mEventSelectList = new ArrayList<EventSelectInfo>();
    private EventSelectionListAdapter mEventAdapter;
    /**
     * Points at the list of the page instantiated last, and every later request, reply and refresh
     * callback acts on this one view.
     */
    private PullToRefreshListView mSelectionEventListView;
    /**
     * Row offset sent as pageIndex: 0 for a fresh load, set to one page size after a pull-down
     * reply, and grown by one page size after each pull-up reply. With a page size of 10, the
     * requests send 0, then 10, then 20.
     */
    private int mPageIndex = 0;
    private Context mContext;
    /**
     * Index into the tag list that chooses the activityType sent, independent of the page position
     * being instantiated.
     */
    private int mCurrentPosition = 0;

    public EventViewPageAdapter(Context context, List<View> viewList, List<EventChannelInfo> tagList) {
        mContext = context;
        mViewList = viewList;
        mEventChannelTagList = tagList;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    @Override
    public int getCount() {
        // The count comes from the tag list while views come from mViewList at the same position,
        // so mViewList needs at least as many entries.
        return mEventChannelTagList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned page object is the view itself, which is why isViewFromObject compares by
        // identity; every instantiation also starts a network request.
        View view = mViewList.get(position);
        container.addView(view, 0);
        initView(view);
        initData();
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mEventChannelTagList.get(position).getTagName();
    }

    private void initView(View v) {
        mSelectionEventListView = (PullToRefreshListView) v.findViewById(R.id.selection_list);
        mSelectionEventListView.setOnItemClickListener(mOnItemClickListener);
        mSelectionEventListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pulling down restarts at offset 0, while pulling up sends the current offset to
                // fetch the following rows.
                mPageIndex = 0;
                getEventSelectList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getEventSelectList();
            }
        });
    }

    private void initData() {
        getEventSelectList();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position -= ((ListView) parent).getHeaderViewsCount(); // rows come after the list's header rows
            String eventId = mEventSelectList.get(position).getActivityId();
            UIHelper.showEventDetail(mContext, eventId);
        }
    };

    private void getEventSelectList() {
        final String activityType = mEventChannelTagList.get(mCurrentPosition).getTagId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityType", activityType);
        params.put("Lon", "");
        params.put("Lat", "");
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
        params.put("appType", String.valueOf(2));

        HttpManager.doRequestPost(HttpLink.Event.SELECT_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                LogUtil.e("queryActivityListByCondition json[" + activityType.toString() + "]-->" + json);

                mSelectionEventListView.onRefreshComplete();
                // The list view's current mode tells which gesture this reply answers, and a reply
                // in any other mode is logged and then dropped.
                if (PullToRefreshBase.Mode.PULL_FROM_START == mSelectionEventListView.getCurrentMode()) {
                    mEventSelectList.clear();
                    // The old list is cleared and then replaced by a new list. A new adapter is
                    // set unless the new list is empty and none is shown.
                    mEventSelectList = JsonUtil.getEventSelectList(json);
                    showEventSelectListView();
                    mPageIndex = Constant.PAGE_SIZE;
                } else if (PullToRefreshBase.Mode.PULL_FROM_END == mSelectionEventListView.getCurrentMode()) {
                    mEventSelectList.addAll(JsonUtil.getEventSelectList(json));
                    if (mEventAdapter == null) {
                        showEventSelectListView();
                    } else {
                        mEventAdapter.notifyDataSetChanged();
                    }
                    // Scrolls to index mPageIndex + 1, just past the rows held before this page,
                    // before the offset is advanced.
                    mSelectionEventListView.getRefreshableView().smoothScrollToPosition(mPageIndex + 1);
                    mPageIndex = mPageIndex + Constant.PAGE_SIZE;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the list and the offset stay as they were, so the next pull-up asks
                // for the same rows again.
                LogUtil.e("queryActivityListByCondition json-->error");
                mSelectionEventListView.onRefreshComplete();
                UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
            }
        });
    }

    /**
     * An empty first result creates no adapter; once one is shown, an empty reload replaces it too.
     */
    private void showEventSelectListView() {
        if (mEventSelectList.size() > 0 || mEventAdapter != null) {
            // The new adapter wraps the current shared list, so later pull-ups that add to that
            // list show through notifyDataSetChanged.
            mEventAdapter = new EventSelectionListAdapter(mContext, mEventSelectList);
            mSelectionEventListView.setAdapter(mEventAdapter);
        }
    }
}
