/*
 * Shows a paged, pull-to-refresh list of venues and a filter popup that passes a chosen area and
 * venue tag on to a list screen. When the view is created it wires the views, shows a loading
 * layer, and requests the first page and the tag lists. mPageIndex holds an item offset, not a
 * page number: a pull-down resets it to zero and replaces the list, and a pull-up appends the next
 * page and advances it by Constant.PAGE_SIZE. The tag and area lists arrive in the background and
 * get fresh adapters each time the popup opens. The popup's confirm button reads the selected
 * indices back from those adapters.
 */
package com.mia.whpd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.FilterAreaListAdapter;
import com.mia.whpd.adapter.FilterVenueTagListAdapter;
import com.mia.whpd.adapter.VenueListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.AreaTagInfo;
import com.mia.whpd.data.VenueSelectInfo;
import com.mia.whpd.data.VenueTagInfo;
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
 * 场馆频道
 */
public class TabVenueFragment extends Fragment implements OnClickListener {

    /**
     * Set from getActivity() in onCreateView; the adapters, the popup inflation and the toasts all
     * depend on it.
     */
    private Context mContext;
    private View mTitlebarView;
    private TextView mTitlebarTitle;
    private ImageButton mTitleFilterBtn;
    private PullToRefreshListView mListView;
    private LinearLayout mLoadingLayout;
    private LinearLayout mFailLayout;

    private View mPopupContentView;
    private ListView mFilterRegionListView;
    private ListView mFilterVenueTagListView;
    private FilterAreaListAdapter mFilterAreaAdapter;
    private FilterVenueTagListAdapter mFilterVeneTagAdapter;
    private PopupWindow mFilterPopupWindow;

    private VenueListAdapter mAdapter;

    /**
     * The adapter holds this exact object, so appending to it is enough for notifyDataSetChanged,
     * while replacing it needs a new adapter.
     */
    private List<VenueSelectInfo> mVenueSelectList = new ArrayList<VenueSelectInfo>();
    private List<VenueTagInfo> mVenueTagList = new ArrayList<VenueTagInfo>();
    private List<AreaTagInfo> mAreaTagList = new ArrayList<AreaTagInfo>();

    /**
     * Offset of the next item to request: 0 for the first page, then PAGE_SIZE, then 2 ×
     * PAGE_SIZE, and so on.
     */
    private int mPageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must run before initView, which inflates the popup content through mContext.
        mContext = getActivity();
        View mainView = inflater.inflate(R.layout.tab_fragment_venue, container, false);
        initView(mainView);
        initData();
        return mainView;
    }

    private void initView(View view) {
        view.findViewById(R.id.title_bar_search_btn).setOnClickListener(this);

        mTitlebarView = view.findViewById(R.id.layout_titlebar);
        mTitlebarTitle = (TextView) view.findViewById(R.id.titlebar_title_text);
        mTitlebarTitle.setText(R.string.label_tab_venue);
        mTitleFilterBtn = (ImageButton) view.findViewById(R.id.title_bar_filter_btn);
        mTitleFilterBtn.setOnClickListener(this);

        mListView = (PullToRefreshListView) view.findViewById(R.id.venue_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is reset before the request so that the server is asked for the items
                // from 0 onward.
                mPageIndex = 0;
                getVenueSelectList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the offset as it stands; the response handler moves it forward only after
                // the page arrives.
                getVenueSelectList();
            }
        });

        mLoadingLayout = (LinearLayout) view.findViewById(R.id.background_progress);
        mFailLayout = (LinearLayout) view.findViewById(R.id.background_fail);

        // Inflated once for each created view with no parent; each PopupWindow built in
        // showFilterPopupWindow reuses this same content view.
        mPopupContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_tab_filter,
                null);
        mFilterRegionListView = (ListView) mPopupContentView.findViewById(R.id.list_filter_region);
        mFilterVenueTagListView = (ListView) mPopupContentView.findViewById(R.id.list_filter_tag);
        mFilterRegionListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These adapters exist only after showFilterPopupWindow runs, and these lists can
                // only be touched while the popup is showing.
                mFilterAreaAdapter.setSelectedIndex(position);
            }
        });
        mFilterVenueTagListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFilterVeneTagAdapter.setSelectedIndex(position);
            }
        });
        // The confirm button sits inside the popup, so onClick handles it in the same switch as
        // the title bar buttons.
        mPopupContentView.findViewById(R.id.title_btn_tab_filter).setOnClickListener(this);
    }

    private void initData() {
        // The loading layer is hidden by whichever venue-list callback fires first; the tag
        // request does not touch it.
        mLoadingLayout.setVisibility(View.VISIBLE);
        getVenueSelectList();
        getVenueTagList();
    }

    private void getVenueSelectList() {
        Map<String, String> params = new HashMap<String, String>();
        // pageIndex carries the item offset, so with a page size of PAGE_SIZE the second page is
        // requested as pageIndex=PAGE_SIZE.
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
        // Longitude and latitude are always sent as empty strings.
        params.put("Lon", "");
        params.put("Lat", "");
        HttpManager.doRequestPost(HttpLink.Venue.SELECT_LIST, params, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.e("venueIndex json-->" + response);
                // Stops the refresh indicator before any branching, so it ends whichever mode
                // started the request.
                mListView.onRefreshComplete();
                // The branch depends on the mode the list reports as current, so a pull-down
                // result replaces the data and a pull-up result is appended.
                if (Mode.PULL_FROM_START == mListView.getCurrentMode()) {
                    mVenueSelectList.clear();
                    // The list is replaced by a new object rather than refilled, so the adapter
                    // must be rebuilt. showVenueSelectListView does that unless the new list is
                    // empty and no adapter is shown.
                    mVenueSelectList = JsonUtil.getVenueSelectList(response);
                    showVenueSelectListView();
                    // The first page covers offsets 0 to PAGE_SIZE − 1, so the next pull-up starts
                    // at PAGE_SIZE.
                    mPageIndex = Constant.PAGE_SIZE;
                } else if (Mode.PULL_FROM_END == mListView.getCurrentMode()) {
                    // Appending to the same object keeps the adapter valid; an adapter is only
                    // missing if the first page came back empty.
                    mVenueSelectList.addAll(JsonUtil.getVenueSelectList(response));
                    if (mAdapter == null) {
                        showVenueSelectListView();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // 跳转到翻页后第一行
                    mListView.getRefreshableView()
                            .smoothScrollToPosition(mPageIndex + 1);
                    // The scroll target was computed from the offset before this increment, so it
                    // lands just past the items that were already loaded.
                    mPageIndex = mPageIndex + Constant.PAGE_SIZE;
                }
                // The fail layout also serves as the empty state: it shows whenever the list holds
                // no items, even after a response that succeeded.
                mLoadingLayout.setVisibility(View.GONE);
                if (mVenueSelectList.size() == 0) {
                    mFailLayout.setVisibility(View.VISIBLE);
                } else {
                    if (mFailLayout.getVisibility() == View.VISIBLE) {
                        mFailLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("venueIndex json-->error");
                // Ends the refresh in both modes; items loaded earlier stay visible, and the
                // offset is left unchanged so the same page can be requested again.
                mListView.onRefreshComplete();
                mLoadingLayout.setVisibility(View.GONE);
                if (mVenueSelectList.size() == 0) {
                    mFailLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current list object. An empty first list sets none; once one
     * is shown, an empty list replaces it too.
     */
    private void showVenueSelectListView() {
        int size = mVenueSelectList.size();
        if (size > 0 || mAdapter != null) {
            mAdapter = new VenueListAdapter(mContext, mVenueSelectList);
            mListView.setAdapter(mAdapter);
        }
    }

    private void getVenueTagList() {
        // A null params map means getParams returns null, and Volley then sends the POST with no
        // form body.
        HttpManager.doRequestPost(HttpLink.Venue.TAG_LIST, null, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.e("appVenueTagByType json-->" + response);
                // Both lists are replaced only on success; on error they keep their old contents,
                // which start empty, and the confirm button then shows the failure toast.
                mVenueTagList = JsonUtil.getVenueTagList(response, true);
                mAreaTagList = JsonUtil.getAreaTagList(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("appVenueTagByType json-->error");
                UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_btn_tab_filter:
                if (mVenueTagList.isEmpty() || mAreaTagList.isEmpty()) { // the tags did not load
                    UIHelper.showToast(mContext.getResources().getString(R.string.err_load_data_fail));
                    break;
                }
                // Both indices refer to the lists passed to the adapters in showFilterPopupWindow,
                // which are the current tag lists because the adapters are rebuilt each time the
                // popup opens.
                int selectedRegion = mFilterAreaAdapter.getSelectedIndex();
                int selectedTag = mFilterVeneTagAdapter.getSelectedIndex();
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.KEY_FROM, Constant.FROM_VENUE);
                // The tag name and the tag id both come from the same selected venue tag entry;
                // the area contributes only its id.
                bundle.putString(Constant.KEY_PARAM_VENUE_TAG, mVenueTagList.get(selectedTag)
                        .getTagName());
                bundle.putString(Constant.KEY_PARAM_VENUE_TYPE, mVenueTagList.get(selectedTag)
                        .getTagId());
                bundle.putString(Constant.KEY_PARAM_VENUE_LOCATE, mAreaTagList.get(selectedRegion)
                        .getTagId());
                UIHelper.showCommonListActivity(mContext, bundle);
                // Dismissing the popup fires the dismiss listener, which puts the filter icon back
                // to normal.
                mFilterPopupWindow.dismiss();
                break;
            case R.id.title_bar_search_btn:
                UIHelper.showSearchActivity(mContext, Constant.SEARCH_TYPE_VENUE);
                break;
            case R.id.title_bar_filter_btn:
                // Shows the pressed icon while the popup is open; the popup's dismiss listener
                // restores the normal icon.
                mTitleFilterBtn.setImageResource(R.drawable.ic_filter_pressed);
                showFilterPopupWindow(mTitlebarView);
                break;

            default:
                break;
        }
    }

    private void showFilterPopupWindow(View view) {
        // New adapters on every opening pick up the tag lists even if they were replaced after an
        // earlier opening.
        mFilterAreaAdapter = new FilterAreaListAdapter(mContext, mAreaTagList);
        mFilterVeneTagAdapter = new FilterVenueTagListAdapter(mContext, mVenueTagList);
        mFilterRegionListView.setAdapter(mFilterAreaAdapter);
        mFilterVenueTagListView.setAdapter(mFilterVeneTagAdapter);
        // Anchored below the title bar at full width and a fixed height of 900 pixels, and
        // focusable so that it takes input while open.
        mFilterPopupWindow = new PopupWindow(mPopupContentView, LayoutParams.MATCH_PARENT, 900,
                true);
        mFilterPopupWindow.setFocusable(true);
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mTitleFilterBtn.setImageResource(R.drawable.ic_filter_normal);
            }
        });
        mFilterPopupWindow.showAsDropDown(view);
    }

    /**
     * Field initializers run when the fragment is constructed, so this is set before initView
     * registers it. The clicked position, less the list's header rows, is the index into
     * mVenueSelectList.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position -= ((ListView) parent).getHeaderViewsCount(); // rows come after the list's header rows
            // After the header adjustment, position indexes mVenueSelectList directly, which holds
            // every page loaded so far.
            String venueId = mVenueSelectList.get(position).getVenueId();
            UIHelper.showVenueDetail(mContext, venueId);
        }
    };
}
