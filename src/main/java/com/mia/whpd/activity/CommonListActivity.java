/*
 * Shows one pull-to-refresh list of events, venues, search results or one venue's events, fetched
 * by POST, and opens a detail screen for a tapped row. initData reads the "params" bundle from the
 * intent, sets the title and calls one of three fetch methods. Pull-down resets mPageIndex and
 * calls initData again, while pull-up calls it with the current offset. Each response handler
 * branches on the view's current mode: start mode replaces the list and builds a new adapter, and
 * end mode appends and notifies. mPageIndex is shared by every source, and mEventSelectList is
 * filled by the event, search and map sources alike.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.EventSelectionListAdapter;
import com.mia.whpd.adapter.VenueEventAdapter;
import com.mia.whpd.adapter.VenueListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.EventSelectInfo;
import com.mia.whpd.data.VenueSelectInfo;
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
 * (活动、场馆、搜索结果)通用列表页面，点击条目进入(活动、场馆)详情页面
 */
public class CommonListActivity extends BaseActivity implements View.OnClickListener{

    /**标题*/
    private TextView mCommTitleText;

    /**列表View*/
    private PullToRefreshListView mSearchResultView;

    /**活动Adapter*/
    private EventSelectionListAdapter mEventAdapter;

    /**场馆Adapter*/
    private VenueListAdapter mVenueAdapter;

    /**场馆活动Adapter*/
    private VenueEventAdapter mVenueEventAdapter;

    /**活动列表*/
    private List<EventSelectInfo> mEventSelectList = new ArrayList<EventSelectInfo>();

    /**场馆列表*/
    private List<VenueSelectInfo> mVenueSelectList = new ArrayList<VenueSelectInfo>();

    /**分页起始位置*/
    private int mPageIndex = 0;

    /**场馆地址*/
    private String mAddress="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        // initView must run before initData, because initData writes mCommTitleText and the
        // response handlers call mSearchResultView, and both are looked up there.
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView(){
        findViewById(R.id.imgbtn_common_list_back).setOnClickListener(this);
        mCommTitleText = (TextView)findViewById(R.id.text_comm_title);
        mSearchResultView = (PullToRefreshListView)findViewById(R.id.searchresult_list);
        mSearchResultView.setOnItemClickListener(mOnItemClickListener);
        mSearchResultView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // With the offset back at 0, the next request asks for the first rows again, and
                // the start-mode branch then replaces the list and resets the offset to PAGE_SIZE.
                mPageIndex = 0;
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up reuses initData unchanged, so the request carries the current
                // mPageIndex, the number of rows already requested, and the end-mode branch
                // appends the result.
                initData();
            }
        });
    }

    /**
     * 初始化Data
     */
    private void initData(){
        // The bundle is re-read on every refresh, so the title and the query are rebuilt each
        // time. A KEY_FROM value matching no case sends no request and leaves the title unset.
        Bundle extra = getIntent().getBundleExtra("params");
        int flag = extra.getInt(Constant.KEY_FROM);
        switch (flag){
            case Constant.FROM_EVENT:
                // convert2Empty turns absent extras into "", so every request parameter and the
                // title are non-null strings.
                String eventTag = convert2Empty(extra.getString(Constant.KEY_PARAM_EVENT_TAG));
                String eventType = convert2Empty(extra.getString(Constant.KEY_PARAM_EVENT_TYPE));
                String eventLocate = convert2Empty(extra.getString(Constant.KEY_PARAM_EVENT_LOCATE));
                mCommTitleText.setText(eventTag);
                // For this source the type and location filter the query and the name is left
                // empty. The search case does the reverse.
                getEventSelectList(eventType,"",eventLocate);
                break;
            case Constant.FROM_VENUE:
                String venueTag = convert2Empty(extra.getString(Constant.KEY_PARAM_VENUE_TAG));
                String venueType = convert2Empty(extra.getString(Constant.KEY_PARAM_VENUE_TYPE));
                String venueLocate = convert2Empty(extra.getString(Constant.KEY_PARAM_VENUE_LOCATE));
                mCommTitleText.setText(venueTag);
                getVenueSelectList(venueType,"",venueLocate);
                break;
            case Constant.FROM_SEARCH:
                mCommTitleText.setText(getString(R.string.label_search_result));
                int searchType = extra.getInt(Constant.KEY_PARAM_SEARCH_TYPE);
                String searchText = convert2Empty(extra.getString(Constant.KEY_PARAM_SEARCH_TEXT));
                // A searchType matching neither constant sends no request, and a later tap on a
                // row does nothing.
                if(searchType == Constant.SEARCH_TYPE_EVENT){
                    getEventSelectList("",searchText,"");
                }else if (searchType == Constant.SEARCH_TYPE_VENUE){
                    getVenueSelectList("",searchText,"");
                }
                break;
            case Constant.FROM_MAP:
                mCommTitleText.setText(getString(R.string.label_venue_event));
                String venueId = convert2Empty(extra.getString(Constant.KEY_PARAM_VENUE_ID));
                // mAddress is kept in a field because showVenueActivityListView passes it to the
                // adapter it builds.
                mAddress = convert2Empty(extra.getString(Constant.KEY_PARAM_VENUE_ADDRESS));
                getVenueActivity(venueId);
                break;
        }
    }


    /**
     * queryActivityListByCondition 通过查询条件查询活动列表
     * @param activityType 活动类型
     * @param activityName 活动名称
     * @param activityLocation 活动地点
     */
    private void getEventSelectList(String activityType,String activityName,String activityLocation){
        // pageIndex is a row offset, not a page number: it moves in steps of PAGE_SIZE, so a page
        // size of 10 gives requests with 0, 10, 20 and so on. "Lon" and "Lat" are always sent
        // empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityType", activityType);
        params.put("activityName", activityName);
        params.put("Lon", "");
        params.put("Lat", "");
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
        params.put("appType", String.valueOf(2));
        params.put("activityLocation", activityLocation);

        HttpManager.doRequestPost(HttpLink.Event.SELECT_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("queryActivityListByCondition json-->" + s);
                // Both the success and the error handler call onRefreshComplete first, so the
                // refresh indicator is released whatever the body contains.
                mSearchResultView.onRefreshComplete();
                if(PullToRefreshBase.Mode.PULL_FROM_START == mSearchResultView.getCurrentMode()){
                    mEventSelectList.clear();
                    // The parsed list replaces the field instead of filling the cleared one, and
                    // showEventSelectListView then builds a fresh adapter over this new list
                    // object.
                    mEventSelectList = JsonUtil.getEventSelectList(s);
                    showEventSelectListView();
                    // After a first page the next offset is PAGE_SIZE, even when the page came
                    // back shorter or empty.
                    mPageIndex = Constant.PAGE_SIZE;
                }else if(PullToRefreshBase.Mode.PULL_FROM_END == mSearchResultView.getCurrentMode()){
                    // Appends to the list object the current adapter was built over, so a notify
                    // is enough when an adapter exists.
                    mEventSelectList.addAll(JsonUtil.getEventSelectList(s));
                    // No adapter exists yet when every earlier response came back empty, because
                    // the show method skips empty lists until an adapter is shown.
                    if(null == mEventAdapter){
                        showEventSelectListView();
                    }else{
                        mEventAdapter.notifyDataSetChanged();
                    }
                    // The target is computed before the offset advances. With PAGE_SIZE 10 and a
                    // second page just appended, mPageIndex is 10 and the list scrolls toward
                    // position 11.
                    mSearchResultView.getRefreshableView().smoothScrollToPosition(mPageIndex+1);
                    mPageIndex += Constant.PAGE_SIZE;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("queryActivityListByCondition json-->error");
                // On error the list and the offset are left unchanged, so the next pull in the
                // same direction repeats the same request.
                mSearchResultView.onRefreshComplete();
            }
        });

    }

    /**
     * 显示活动列表
     */
    private void showEventSelectListView(){
        int selectSize = mEventSelectList.size();
        // An empty first result sets no adapter; once one is shown, an empty reload replaces it too.
        if(selectSize>0 || mEventAdapter != null){
            mEventAdapter = new EventSelectionListAdapter(this, mEventSelectList);
            mSearchResultView.setAdapter(mEventAdapter);
        }
    }

    /**
    * 场馆列表
    *
    * @param venueType
    * @param venueName
    * @param venueMood
    */
    private void getVenueSelectList(String venueType,String venueName,String venueMood){
        // Uses the same paging as the event query. venueMood carries the locate value that
        // initData passes in the third argument.
        Map<String, String> params = new HashMap<String, String>();
        params.put("venueName", venueName);
        params.put("venueType", venueType);
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
        params.put("Lon", "");
        params.put("Lat", "");
        params.put("venueMood", venueMood);

        HttpManager.doRequestPost(HttpLink.Venue.SELECT_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("venueIndex json-->"+s);
                mSearchResultView.onRefreshComplete();
                // Mirrors the event handler, but works on mVenueSelectList and mVenueAdapter, and
                // resets or advances the same shared mPageIndex.
                if(PullToRefreshBase.Mode.PULL_FROM_START == mSearchResultView.getCurrentMode()){
                    mVenueSelectList.clear();
                    mVenueSelectList = JsonUtil.getVenueSelectList(s);
                    showVenueSelectListView();
                    mPageIndex = Constant.PAGE_SIZE;
                }else if(PullToRefreshBase.Mode.PULL_FROM_END == mSearchResultView.getCurrentMode()){
                    mVenueSelectList.addAll(JsonUtil.getVenueSelectList(s));
                    if(null == mVenueAdapter){
                        showVenueSelectListView();
                    }else{
                        mVenueAdapter.notifyDataSetChanged();
                    }
                    mSearchResultView.getRefreshableView().smoothScrollToPosition(mPageIndex+1);
                    mPageIndex += Constant.PAGE_SIZE;
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("venueIndex json-->error");
                mSearchResultView.onRefreshComplete();
            }
        });
    }

    /**
     * 显示场馆列表
     */
    private void showVenueSelectListView(){
        int selectSize = mVenueSelectList.size();
        // Same rule as the event list: an empty first result sets no adapter, and later reloads
        // always build a new one.
        if(selectSize>0 || mVenueAdapter != null){
            mVenueAdapter = new VenueListAdapter(this, mVenueSelectList);
            mSearchResultView.setAdapter(mVenueAdapter);
        }
    }

    /**
     * venueActivity 场馆活动
     * @param venueId 场馆ID
     */
    private void getVenueActivity(String venueId){
        // Sends only the venue id and paging. The rows parse into mEventSelectList, the same list
        // the event and search sources use. Only one source runs per screen, because the flag
        // comes from the intent.
        Map<String,String> params = new HashMap<String, String>();
        params.put("venueId", venueId);
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));

        HttpManager.doRequestPost(HttpLink.Venue.VENUE_ACTIVITY, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseStr) {
                LogUtil.e("getVenueActivity json-->" + responseStr);
                mSearchResultView.onRefreshComplete();
                if(PullToRefreshBase.Mode.PULL_FROM_START == mSearchResultView.getCurrentMode()){
                    mEventSelectList.clear();
                    mEventSelectList = JsonUtil.getEventSelectList(responseStr);
                    showVenueActivityListView();
                    mPageIndex = Constant.PAGE_SIZE;
                }else if(PullToRefreshBase.Mode.PULL_FROM_END == mSearchResultView.getCurrentMode()){
                    mEventSelectList.addAll(JsonUtil.getEventSelectList(responseStr));
                    // This source has its own adapter field, so mEventAdapter stays null here even
                    // though both adapters show event rows.
                    if(null == mVenueEventAdapter){
                        showVenueActivityListView();
                    }else{
                        mVenueEventAdapter.notifyDataSetChanged();
                    }
                    mSearchResultView.getRefreshableView().smoothScrollToPosition(mPageIndex+1);
                    mPageIndex += Constant.PAGE_SIZE;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("getVenueActivity json-->error");
                mSearchResultView.onRefreshComplete();
            }

        });
    }

    /**
     * 显示场馆活动列表
     */
    private void showVenueActivityListView(){
        int eventSelectSize = mEventSelectList.size();
        if(eventSelectSize>0 || mVenueEventAdapter != null){
            // mAddress, taken from the intent in initData, is handed to every row of this adapter.
            mVenueEventAdapter = new VenueEventAdapter(this, mEventSelectList, mAddress);
            mSearchResultView.setAdapter(mVenueEventAdapter);
        }
    }

    /**
     * ListView 点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // This mirrors the switch in initData. The row position, less the list's header rows,
            // is the index into whichever list that source filled.
            position -= ((ListView) adapterView).getHeaderViewsCount();
            Bundle extra = getIntent().getBundleExtra("params");
            int flag = extra.getInt(Constant.KEY_FROM);
            switch (flag){
                case Constant.FROM_EVENT:
                    UIHelper.showEventDetail(CommonListActivity.this, mEventSelectList.get(position).getActivityId());
                    break;
                case Constant.FROM_VENUE:
                    UIHelper.showVenueDetail(CommonListActivity.this, mVenueSelectList.get(position).getVenueId());
                    break;
                case Constant.FROM_SEARCH:
                    // The search type is read from the intent again, so the tap goes to the same
                    // list that initData filled for this search.
                    int searchType = extra.getInt(Constant.KEY_PARAM_SEARCH_TYPE);
                    if(searchType == Constant.SEARCH_TYPE_EVENT){
                        UIHelper.showEventDetail(CommonListActivity.this, mEventSelectList.get(position).getActivityId());
                    }else if (searchType == Constant.SEARCH_TYPE_VENUE){
                        UIHelper.showVenueDetail(CommonListActivity.this, mVenueSelectList.get(position).getVenueId());
                    }
                    break;
                case Constant.FROM_MAP:
                    UIHelper.showEventDetail(CommonListActivity.this, mEventSelectList.get(position).getActivityId());
                    break;
            }

        }
    };

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgbtn_common_list_back:
                // Closing the screen is the only click this activity handles. Other views do not
                // register this listener.
                this.finish();
                break;
        }
    }

    /**
     * Returns its argument, or "" for null, so keys missing from the bundle become empty request
     * parameters and titles rather than null values.
     */
    private String convert2Empty(String string){
        if (string == null){
            return "";
        }
        return string;
    }
}
