/*
 * Events tab that fetches tag data once when its view is created and builds two things from the
 * same response. Channel tags become ViewPager pages, each an EventSelectionFrament for that tag,
 * with a tab indicator. Event tags and area tags feed a filter popup opened from the title bar. In
 * the popup, each list only records the tapped index in its adapter. The confirm button reads both
 * indices, packs the chosen tag and area into a Bundle, opens the common list screen and closes
 * the popup. The search button opens the search screen for events.
 */
package com.mia.whpd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.adapter.FilterAreaListAdapter;
import com.mia.whpd.adapter.FilterEventTagListAdapter;
import com.mia.whpd.adapter.ViewPageFragmentAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.AreaTagInfo;
import com.mia.whpd.data.EventChannelInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.NoCacheViewPager;
import com.mia.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class TabEventFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private View mTitlebarView;
    private View mPopupContentView;
    private ImageButton mTitleFilterBtn;
    private PagerAdapter mPageAdapter;
    private List<Fragment> mFragments;
    private TabPageIndicator mTabIndicator;
    private NoCacheViewPager mViewPager;

    private ListView mFilterRegionListView;
    private ListView mFilterEventTagListView;
    private PopupWindow mFilterPopupWindow;

    private FilterAreaListAdapter mFilterAreaAdapter;
    private FilterEventTagListAdapter mFilterEventTagAdapter;

    /**
     * These lists start empty so the confirm check and the popup adapters work before or without a
     * successful response. The response replaces each list object whole.
     */
    private List<EventChannelInfo> mEventChannelTagList = new ArrayList<EventChannelInfo>();
    private List<EventChannelInfo> mEventTagList = new ArrayList<EventChannelInfo>();
    private List<AreaTagInfo> mAreaTagList = new ArrayList<AreaTagInfo>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.tab_fragment_event, container, false);
        initView(view);
        initData();

        return view;
    }

    @SuppressLint("InflateParams")
    private void initView(View v) {
        v.findViewById(R.id.title_bar_search_btn).setOnClickListener(this);
        mTitlebarView = v.findViewById(R.id.layout_titlebar);
        mTitleFilterBtn = (ImageButton) v.findViewById(R.id.title_bar_filter_btn);
        mTitleFilterBtn.setOnClickListener(this);

        mTabIndicator = (TabPageIndicator) v.findViewById(R.id.tab_activity_pageindicator);
        mViewPager = (NoCacheViewPager) v.findViewById(R.id.tab_activity_viewpager);

        // Inflated once with no parent and reused by every PopupWindow built later. The missing
        // parent is why the lint warning is suppressed.
        mPopupContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_tab_filter, null);
        mFilterRegionListView = (ListView) mPopupContentView.findViewById(R.id.list_filter_region);
        mFilterEventTagListView = (ListView) mPopupContentView.findViewById(R.id.list_filter_tag);
        mFilterRegionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a row only stores its index in the adapter, and nothing is read until
                // the confirm button is pressed.
                mFilterAreaAdapter.setSelectedIndex(position);
            }
        });
        mFilterEventTagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mFilterEventTagAdapter.setSelectedIndex(position);
            }
        });
        // The confirm button lives inside the popup content but is routed to this fragment's
        // onClick, like the title bar buttons.
        mPopupContentView.findViewById(R.id.title_btn_tab_filter).setOnClickListener(this);
    }

    private void initData() {
        getEventChannelTagList();
    }

    private void getEventChannelTagList() {
        // The request sends no parameters.
        HttpManager.doRequestPost(HttpLink.Event.TAG_LIST, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("appActivityTagByType json-->" + s);
                // The same JSON string is parsed three times. The boolean picks which tag set
                // getEventChannelTagList returns: false gives the channel tags for the pager, true
                // gives the tags for the filter list.
                mEventChannelTagList = JsonUtil.getEventChannelTagList(s, false);
                mEventTagList = JsonUtil.getEventChannelTagList(s, true);
                mAreaTagList = JsonUtil.getAreaTagList(s);
                showEventChannelTagView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("appActivityTagByType json-->error");
                // On failure only a toast appears. All three lists stay empty, so no pages are
                // built and the filter confirm refuses to proceed.
                UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
            }
        });
    }

    private void showEventChannelTagView() {
        int eventChannelTagSize = mEventChannelTagList.size();
        // With no channel tags, no adapter is set and the pager stays blank.
        if (eventChannelTagSize > 0) {
            mFragments = new ArrayList<Fragment>();
            for (int i = 0; i < eventChannelTagSize; i++) {
                // Each page gets its channel's tagId, which that fragment sends as activityType,
                // so page i matches tab i in mEventChannelTagList.
                mFragments.add(EventSelectionFrament.newInstance(mEventChannelTagList.get(i).getTagId()));
            }
            mPageAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mFragments, mEventChannelTagList);
            mViewPager.setAdapter(mPageAdapter);
            mTabIndicator.setViewPager(mViewPager);
            mViewPager.setOffscreenPageLimit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_search_btn: // 跳转到搜索页面
                UIHelper.showSearchActivity(mContext, Constant.SEARCH_TYPE_EVENT);
                break;
            case R.id.title_bar_filter_btn: // 显示筛选条件
                // The pressed icon is reset to normal by the popup's dismiss listener, however the
                // popup closes.
                mTitleFilterBtn.setImageResource(R.drawable.ic_filter_pressed);
                showFilterPopupWindow(mTitlebarView);
                break;
            case R.id.title_btn_tab_filter: { // 跳转到列表页面
                // This guard keeps the get calls below from running on empty lists.
                if (mEventTagList.isEmpty() || mAreaTagList.isEmpty()) { // the tags did not load
                    UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
                    break;
                }
                // These are list positions, not ids, despite the names. They index mEventTagList
                // and mAreaTagList because the adapters were built over those same lists in
                // showFilterPopupWindow, which must have run for this button to be visible.
                int selectedAreaId = mFilterAreaAdapter.getSelectedIndex();
                int selectedTagId = mFilterEventTagAdapter.getSelectedIndex();
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.KEY_FROM, Constant.FROM_EVENT);
                // The list screen receives the chosen tag's name and id and the chosen area's tag
                // id, under keys marking the request as coming from events.
                bundle.putString(Constant.KEY_PARAM_EVENT_TAG, mEventTagList.get(selectedTagId).getTagName());
                bundle.putString(Constant.KEY_PARAM_EVENT_TYPE, mEventTagList.get(selectedTagId).getTagId());
                bundle.putString(Constant.KEY_PARAM_EVENT_LOCATE, mAreaTagList.get(selectedAreaId).getTagId());

                UIHelper.showCommonListActivity(mContext, bundle);
                // Dismissing fires the dismiss listener, which restores the normal filter icon.
                mFilterPopupWindow.dismiss();
                break;
            }
            default:
                break;
        }
    }

    private void showFilterPopupWindow(View view) {
        // Fresh adapters are built on each opening, so a selection stored in the previous adapters
        // is not carried over.
        mFilterAreaAdapter = new FilterAreaListAdapter(mContext, mAreaTagList);
        mFilterEventTagAdapter = new FilterEventTagListAdapter(mContext, mEventTagList);
        mFilterRegionListView.setAdapter(mFilterAreaAdapter);
        mFilterEventTagListView.setAdapter(mFilterEventTagAdapter);

        // A new PopupWindow wraps the same content view each time, full width and 900 pixels high.
        // The focus flag lets it take key input while shown.
        mFilterPopupWindow = new PopupWindow(mPopupContentView, WindowManager.LayoutParams.MATCH_PARENT, 900, true);
        mFilterPopupWindow.setFocusable(true);
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleFilterBtn.setImageResource(R.drawable.ic_filter_normal);
            }
        });
        // The popup drops down directly below the title bar view passed in.
        mFilterPopupWindow.showAsDropDown(view);
    }
}
