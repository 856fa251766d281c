/*
 * Shows venues on a map grouped by tag tabs: a posted request fetches the tags, each tag becomes
 * one tab over blank pager pages, and selecting a tab loads that tag's venues from a per-tag cache
 * or a second request. The venues whose coordinates parse become Pot entries in mList, kept index
 * for index with mCurrentVenue, and mCurrentIndex picks the focused marker whose name, address and
 * phone fill the bottom bar. Marker clicks move the focus, while the location callback keeps the
 * last fix that the navigate button and route search start from. The map controller is built in
 * onActivityCreated and dropped in onDestroy, and late venue responses check for it before
 * drawing.
 */
package com.mia.whpd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.navi.Pot;
import com.mia.navi.Pots;
import com.mia.navi.map.LocationCallback;
import com.mia.navi.map.MapController;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.VenueSelectInfo;
import com.mia.whpd.data.VenueTagInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.NoCacheViewPager;
import com.mia.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图首页
 */
public class TabMapFragment extends Fragment implements View.OnClickListener, LocationCallback, AMap.OnMarkerClickListener {
    private Context mContext;
    private TextView mTitlePlace;
    private ImageButton mTitleSearchBtn;
    private TabPageIndicator mTabIndicator;
    private PagerAdapter mPageAdapter;
    private TextView mVenueEvent;   // 场馆活动
    private TextView mVenueDetail;  // 场馆详情
    private LinearLayout mBottomInfoBar;    // 底部场馆信息栏
    private TextView mAddress;  // 地址
    private TextView mPhone;    // 电话
    private TextView mVenueName;    // 场馆名称
    private TextView mVenueCostDesc; // 费用说明
    private ImageView mNaviGo;  // 导航
    private TextView mTitle;


    /**
     * Index of the focused venue, used for both mList and mCurrentVenue; refresh resets it to 0
     * and a marker click sets it to that marker's position.
     */
    private int mCurrentIndex = 0;  // marker索引
    /**
     * Selected tab index, which is also the index into mVenueTagInfos of the tag on show; it
     * starts at 0 because the first tab is loaded directly rather than through onPageSelected.
     */
    private int mCurrentPosition = 0;   // viewPager索引

    /**
     * Venue list of the tab on show; after refresh it holds only venues with parsed coordinates,
     * and on a fresh load it is the same list object that is stored in the cache.
     */
    private ArrayList<VenueSelectInfo> mCurrentVenue;
    /**
     * Venue lists keyed by tag id; because refresh prunes the list it is given in place, a cached
     * entry keeps only the venues whose coordinates parsed.
     */
    private HashMap<String, ArrayList<VenueSelectInfo>> mVenueSelectInfo = new HashMap<>();

    private NoCacheViewPager mViewPager;

    /**
     * Tab titles, filled in the order of mVenueTagInfos so that tab i belongs to tag i.
     */
    private String[] title;
    private ArrayList<VenueTagInfo> mVenueTagInfos;
    /**
     * Map points built by refresh, one per venue left in mCurrentVenue and at the same index,
     * which is what lets marker positions be turned back into venues.
     */
    private ArrayList<Pot> mList;

    /**
     * Draws the first path of a bus or walk search as an overlay from the result's start to its
     * target position; only code 1000 with at least one path draws anything, and drive and ride
     * results are ignored.
     */
    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {
            Log.e("AmapErr", "code = " + code);
            if (1000 == code) {
                List<BusPath> list = busRouteResult.getPaths();
                if (list.size() > 0) {
                    BusPath busPath = list.get(0);
                    LatLonPoint startPos = busRouteResult.getStartPos();
                    LatLonPoint targetPos = busRouteResult.getTargetPos();
                    mController.addBusRouteOverlay(mContext.getApplicationContext(), busPath, startPos, targetPos);
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int code) {
            Log.e("AmapErr", "code = " + code);
            if (1000 == code) {
                List<WalkPath> list = walkRouteResult.getPaths();
                if (list.size() > 0) {
                    WalkPath walkPath = list.get(0);
                    LatLonPoint startPos = walkRouteResult.getStartPos();
                    LatLonPoint targetPos = walkRouteResult.getTargetPos();
                    mController.addWalkRouteOverlay(mContext.getApplicationContext(), walkPath, startPos, targetPos);
                }
            }
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    private SupportMapFragment mSupportMapFragment;
    private MapController mController;
    private AMapLocation mAMapLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.tab_fragment_map, container, false);
        initView(rootView);
        // The tag request starts here, while the map controller is created later in
        // onActivityCreated.
        initData();
        return rootView;
    }

    private void initView(View root) {
        mTitlePlace = (TextView) root.findViewById(R.id.text_title_place);
        mTitlePlace.setVisibility(View.GONE);
        mTitleSearchBtn = (ImageButton) root.findViewById(R.id.imgbtn_tab_title_search);
        mTitleSearchBtn.setOnClickListener(this);
        mTitleSearchBtn.setVisibility(View.GONE);
        mTabIndicator = (TabPageIndicator) root.findViewById(R.id.tab_activity_pageindicator);
        mViewPager = (NoCacheViewPager) root.findViewById(R.id.tab_activity_viewpager);
        mVenueEvent = (TextView) root.findViewById(R.id.text_venue_event);
        mVenueDetail = (TextView) root.findViewById(R.id.text_venue_detail);
        mVenueEvent.setOnClickListener(this);
        mVenueDetail.setOnClickListener(this);
        mBottomInfoBar = (LinearLayout) root.findViewById(R.id.bottom_info_bar);
        // Being clickable, the bar consumes touches on its own area instead of passing them to the
        // views behind it.
        mBottomInfoBar.setClickable(true);
        mAddress = (TextView) root.findViewById(R.id.text_address);
        mPhone = (TextView) root.findViewById(R.id.text_phone);
        mVenueName = (TextView) root.findViewById(R.id.text_venue_name);
        mVenueCostDesc = (TextView) root.findViewById(R.id.text_cost_desc);
        mNaviGo = (ImageView) root.findViewById(R.id.img_navi_go);
        mNaviGo.setOnClickListener(this);
        mTitle = (TextView) root.findViewById(R.id.text_title);
        // Hidden until a venue is focused; refreshBottomBar shows it again.
        mBottomInfoBar.setVisibility(View.GONE);
    }

    private void initData() {
        mTitle.setText(mContext.getString(R.string.label_map_title));
        requestTags();
    }

    private void requestTags() {
        // No parameters are posted; on success the tabs are rebuilt from the parsed tags, and on
        // failure only a toast is shown, so no tabs appear.
        HttpManager.doRequestPost(HttpLink.Venue.TAG_LIST, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("appVenueTagByType json-->" + response);

                mVenueTagInfos = JsonUtil.getVenueTagName(response);
                int size = mVenueTagInfos.size();
                // Sized to the tag count so getPageTitle can index it directly by tab position.
                title = new String[size];
                for (int i = 0; i < size; i++) {
                    title[i] = mVenueTagInfos.get(i).getTagName();
                }
                showTagView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("appVenueTagByType json-->error");
                UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
            }
        });
    }

    private void showTagView() {
        // Each tab gets an empty View: the pager only supplies positions and titles for the
        // indicator, and the map content changes through onPageSelected.
        final ArrayList<View> list = new ArrayList<>();
        for (int i = 0, size = title.length; i < size; i++) {
            list.add(new View(getActivity()));
        }

        mPageAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as the key, so this is an identity
                // check and destroyItem detaches that same View.
                return view == object;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = list.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }
        };
        mViewPager.setAdapter(mPageAdapter);
        mTabIndicator.setViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(0);
        // Starts on tab 0, matching the initial value of mCurrentPosition.
        mTabIndicator.setCurrentItem(0);

        // The first tab's venues are requested here directly, since onPageSelected only fires when
        // the selection changes. A tag list that came back empty has no first tab.
        if (!mVenueTagInfos.isEmpty()) {
            getVenueSelectList(mVenueTagInfos.get(0).getTagId());
        }

        mTabIndicator.setOnPageChangeListener(new NoCacheViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the tab on show does nothing; otherwise the old tab's markers are
                // cleared before its venues load, so they are not left on the map while the
                // request runs.
                if (position != mCurrentPosition) {
                    mController.clearMarkers(true);
                    getVenueSelectList(mVenueTagInfos.get(position).getTagId());
                    // Updated before any network response can arrive, so isShownTab already
                    // compares against the new tab when the response is delivered.
                    mCurrentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_tab_title_search:
                UIHelper.showSearchActivity(mContext, Constant.SEARCH_TYPE_VENUE);
                break;
            case R.id.img_navi_go:
                // Nothing happens until onLcationed has stored a fix; the route screen gets that
                // fix as start and the focused venue's point as end, both labelled with the
                // venue's address.
                if (mAMapLocation != null) {
                    LatLng start = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                    VenueSelectInfo info = mCurrentVenue.get(mCurrentIndex);
                    LatLng end = mList.get(mCurrentIndex).getLatlng();
                    UIHelper.showRouteActivity(mContext, new Pot(start.latitude, start.longitude, "", info.getVenueAddress()), new Pot(end.latitude, end.longitude, "", info.getVenueAddress()));
                }
                break;
            case R.id.text_venue_event:
                int size = mCurrentVenue.size();
                // Opens the venue's activity list only when mCurrentIndex falls inside the current
                // venue list, passing FROM_MAP together with the venue id and address.
                if (mCurrentIndex < size) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constant.KEY_FROM, Constant.FROM_MAP);
                    bundle.putString(Constant.KEY_PARAM_VENUE_ID, mCurrentVenue.get(mCurrentIndex).getVenueId());
                    bundle.putString(Constant.KEY_PARAM_VENUE_ADDRESS, mCurrentVenue.get(mCurrentIndex).getVenueAddress());
                    UIHelper.showCommonListActivity(mContext, bundle);
                }
                break;
            case R.id.text_venue_detail:
                // Opens the detail screen for the id of the focused venue.
                String venueId = mCurrentVenue.get(mCurrentIndex).getVenueId();
                UIHelper.showVenueDetail(mContext, venueId);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is set up here, after the view exists, so the child map fragment can be attached
        // to the R.id.map container.
        initMap();
    }

    private void addMapMarker(int index) {
        // Every marker is redrawn on each call; with three points and index 1, points 0 and 2 get
        // plain markers and point 1 gets the focus marker.
        mController.clearMarkers(true);
        int size = mList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    mController.addFocuseMarkersToMap(mList.get(i).getLatlng());
                } else {
                    mController.addMarkersToMap(mList.get(i).getLatlng());
                }
            }
        }
    }

    private void initMap() {
        mController = new MapController();
        // A map fragment already attached under R.id.map is reused instead of adding a second one,
        // and executePendingTransactions makes a newly added one findable on the next line.
        if (getChildFragmentManager().findFragmentById(R.id.map) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.map, new SupportMapFragment()).commit();
            getChildFragmentManager().executePendingTransactions();
        }
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mController.createMapIfNeed(mSupportMapFragment);
        mController.init();
        mController.initDefaultLocation(mContext.getApplicationContext(), this);
        mController.setOnMarkClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mController.destroy();
        // Clearing mController is what isShownTab checks, so venue responses arriving after
        // destroy are cached but not drawn.
        mController = null;
        mSupportMapFragment = null;
    }

    @Override
    public void onLcationed(AMapLocation aMapLocation) {
        // Keeps only the latest fix; the navigate button and route read it as the start point.
        mAMapLocation = aMapLocation;
    }

    @Override
    public void onError(AMapLocation amapLocation) {
        // Shows the failure code and message; a fix stored earlier stays in mAMapLocation.
        UIHelper.showToast("定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // findPotIndex gives -1 for a marker that matches no point in mList, and such clicks
        // change neither the focus nor the bar.
        int i = Pots.findPotIndex(mList, marker.getPosition());
        if (i != -1) {
            mCurrentIndex = i;
            addMapMarker(mCurrentIndex);
            refreshBottomBar();
        }
        // Returning true marks the click as handled, so the map does not run its default marker
        // behaviour.
        return true;
    }

    /**
     * Searches a route from the last fix to the focused venue's point with the given mode and
     * type, and results arrive in routeSearchListener; it does nothing without a fix or with no
     * points.
     */
    private void route(int mode, int type) {
        if (mAMapLocation != null) {
            if (mList.size() > 0) {
                LatLng start = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                LatLng end = mList.get(mCurrentIndex).getLatlng();
                mController.route(mContext.getApplicationContext(), start, end, routeSearchListener, mode, type);
            }
        }
    }

    private void getVenueSelectList(final String venueType) {
        mCurrentVenue = mVenueSelectInfo.get(venueType);
        // A cached non-empty list is shown at once; a missing or empty entry triggers a request
        // for the first page of up to Constant.PAGE_SIZE venues of this tag.
        if (mCurrentVenue == null || mCurrentVenue.size() <= 0) {
            Map<String, String> params = new HashMap<>();
            params.put("venueType", venueType);
            params.put("pageIndex", "0");
            params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
            params.put("Lon", "");
            params.put("Lat", "");

            HttpManager.doRequestPost(HttpLink.Venue.SELECT_LIST, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e("getVenueSelectList json-->" + response);
                    // The cast requires getVenueSelectList to return an ArrayList. The result is
                    // cached even when empty, and an empty entry is fetched again on the next
                    // visit. It is shown only while the map lives and its tab is still selected.
                    ArrayList<VenueSelectInfo> venues = (ArrayList<VenueSelectInfo>) JsonUtil.getVenueSelectList(response);
                    mVenueSelectInfo.put(venueType, venues);
                    if (isShownTab(venueType)) {
                        mCurrentVenue = venues;
                        refresh(mCurrentVenue);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    LogUtil.e("getVenueSelectList json-->error");
                    // The tab's markers are already cleared: its card goes too, as it has no venues.
                    if (isShownTab(venueType)) {
                        mCurrentVenue = new ArrayList<>();
                        refresh(mCurrentVenue);
                    }
                }
            });
        } else {
            refresh(mCurrentVenue);
        }
    }

    /** Whether the map still lives (mController is dropped at destroy) and venueType's tab is selected. */
    private boolean isShownTab(String venueType) {
        return mController != null && venueType.equals(mVenueTagInfos.get(mCurrentPosition).getTagId());
    }

    /**
     * Rebuilds mList from the venues and selects the first one. A venue whose latitude or
     * longitude is missing or not a number has no place on the map and is taken out of the list,
     * so mList and the venues keep the same indexes.
     */
    private void refresh(ArrayList<VenueSelectInfo> selectInfo) {
        mList = new ArrayList<>();
        // Loops over a copy because unparseable venues are removed from selectInfo inside the
        // loop. With venues A, B, C where B's latitude is "abc", B is removed, mList becomes [A,
        // C] and selectInfo [A, C], so index 1 means C in both.
        for (VenueSelectInfo info : new ArrayList<>(selectInfo)) {
            double lat, lng;
            try {
                lat = Double.parseDouble(info.getVenueLat());
                lng = Double.parseDouble(info.getVenueLon());
            } catch (NumberFormatException | NullPointerException e) {
                selectInfo.remove(info);
                continue;
            }
            Pot pot = new Pot(lat, lng, info.getVenueName(), info.getVenueAddress());
            mList.add(pot);
        }
        if (mList.size() > 0) {
            // The first venue takes the focus on every refresh, including cache hits when a tab is
            // revisited.
            mCurrentIndex = 0;
            addMapMarker(mCurrentIndex);
            refreshBottomBar();
        } else {
            // With no venue that has coordinates, the bar is hidden and no markers are drawn.
            mBottomInfoBar.setVisibility(View.GONE);
        }
    }

    private void refreshBottomBar() {
        mBottomInfoBar.setVisibility(View.VISIBLE);
        // Callers reach this only with mList non-empty and mCurrentIndex taken from it, so the
        // index lies inside mCurrentVenue, which refresh keeps the same length as mList.
        VenueSelectInfo info = mCurrentVenue.get(mCurrentIndex);
        // The address and phone go through format strings from resources, while the name is set as
        // it is.
        mAddress.setText(String.format(getString(R.string.label_address), info.getVenueAddress()));
        mPhone.setText(String.format(getString(R.string.label_phone), info.getVenueMobile()));
        mVenueName.setText(info.getVenueName());
    }
}
