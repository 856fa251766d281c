/*
 * Shows the signed-in user's orders in a pull-to-refresh list with an event tab and a venue tab,
 * plus a popup that filters by payment status. Each tab has its own list and adapter, but they
 * share one list view, one item offset and the status filter mOrderPayStatus. Switching tabs,
 * pulling down or confirming the filter resets the offset, clears the current tab's list and calls
 * getMyEventOrders or getMyVenueOrders, while pull-up requests the next slice. Replies that arrive
 * after the user has switched tabs are dropped. A tapped row is stored in DataEngine before the
 * order detail screen opens.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.EventOrderListAdapter;
import com.mia.whpd.adapter.FilterOrderStatusListAdapter;
import com.mia.whpd.adapter.VenueOrderListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventOrderInfo;
import com.mia.whpd.data.TagInfo;
import com.mia.whpd.data.VenueOrderInfo;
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
 * 我的订单页
 */
public class UserMyOrderActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mMyOrderListView;
    private View mTitlebarView;
    private ImageButton mTitleFilterBtn;
    private LinearLayout mLoadingLayout;
    private LinearLayout mFailLayout;
    private TextView mMyOrderEventText, mMyOrderVenueText;

    /**
     * Each is created lazily on the first reply for its tab and kept afterwards; both hold their
     * list by reference, so lists are cleared and appended to in place.
     */
    private EventOrderListAdapter mEventOrderAdapter;
    private VenueOrderListAdapter mVenueOrderAdapter;

    /**
     * A new window is built on every filter button click, while the content view and its list are
     * inflated once in initView and reused.
     */
    private PopupWindow mFilterPopupWindow;
    private View mPopupContentView;
    private ListView mFilterOrderStatusListView;
    private FilterOrderStatusListAdapter mFilterOrderStatusAdapter;

    /**
     * Decides which list, adapter, request and detail type every shared handler uses; only the two
     * switch methods change it.
     */
    private int mCurOrderType = Constant.ORDER_TPYE_EVENT; // 1：活动订单；2：场馆订单
    private List<EventOrderInfo> mEventOrderList = new ArrayList<>();
    private List<VenueOrderInfo> mVenueOrderList = new ArrayList<>();
    /**
     * Filter choices in display order; the popup's selected position indexes this list directly.
     */
    private List<TagInfo> mTagList = new ArrayList<>();

    /**
     * Advanced by Constant.PAGE_SIZE after each successful reply and reset to 0 on a tab switch, a
     * pull-down or a filter confirm; an error leaves it unchanged, so the next pull-up retries the
     * same slice.
     */
    private int mOrderPageIndex = 0;                        //订单页偏移
    /**
     * Sent as orderPayStatus with every request; it starts equal to the id of the first tag, 全部
     * (all), and keeps its value across tab switches.
     */
    private String mOrderPayStatus = "";                    //订单支付状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_my_order);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.imgbtn_my_order_back).setOnClickListener(this);
        mMyOrderEventText = (TextView) findViewById(R.id.text_myorder_event);
        mMyOrderVenueText = (TextView) findViewById(R.id.text_myorder_venue);
        mMyOrderEventText.setOnClickListener(this);
        mMyOrderVenueText.setOnClickListener(this);

        mMyOrderListView = (PullToRefreshListView) findViewById(R.id.myorder_list);
        mMyOrderListView.setOnItemClickListener(mOnItemClickListener);
        mMyOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down clears only the current tab's list; the other tab keeps its rows and
                // adapter.
                mOrderPageIndex = 0;
                if(mCurOrderType == Constant.ORDER_TPYE_EVENT) {
                    mEventOrderList.clear();
                    if (mEventOrderAdapter != null) mEventOrderAdapter.notifyDataSetChanged(); // tell the list before it lays out again
                    getMyEventOrders();
                } else {
                    mVenueOrderList.clear();
                    if (mVenueOrderAdapter != null) mVenueOrderAdapter.notifyDataSetChanged(); // tell the list before it lays out again
                    getMyVenueOrders();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if(mCurOrderType == Constant.ORDER_TPYE_EVENT) {
                    getMyEventOrders();
                } else {
                    getMyVenueOrders();
                }
            }
        });

        mLoadingLayout = (LinearLayout) findViewById(R.id.background_progress);
        mFailLayout = (LinearLayout) findViewById(R.id.background_fail);

        mTitlebarView = findViewById(R.id.layout_titlebar);
        mTitleFilterBtn = (ImageButton) findViewById(R.id.imgbtn_my_order_filter);

        // 处理popupWindow初始化时控件
        mTitleFilterBtn.setOnClickListener(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent because it becomes the content of a PopupWindow rather than
        // part of this screen's layout.
        mPopupContentView = layoutInflater.inflate(R.layout.layout_popup_order_status_filter, null);
        mFilterOrderStatusListView = (ListView) mPopupContentView.findViewById(R.id.list_filter_order_status);
        mFilterOrderStatusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the row; the filter takes effect when the popup's
                // title_btn_tab_filter button is clicked.
                mFilterOrderStatusAdapter.setSelectedIndex(position);
            }
        });
        mPopupContentView.findViewById(R.id.title_btn_tab_filter).setOnClickListener(this);
    }

    private void initData() {
        // Tags are built first so the filter popup has rows to show.
        initFilterTagData();
        switchToEventOrder();
    }

    /**
     * 切换到活动订单
     */
    private void switchToEventOrder() {
        UIHelper.setViewBackGround(mMyOrderVenueText, null);
        mMyOrderVenueText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
        UIHelper.setViewBackGround(mMyOrderEventText, getResources().getDrawable(R.drawable.image_sliding_block));
        mMyOrderEventText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));

        mCurOrderType = Constant.ORDER_TPYE_EVENT;
        mLoadingLayout.setVisibility(View.VISIBLE);
        mOrderPageIndex = 0;

        mEventOrderList.clear();
        if (mEventOrderAdapter != null) mEventOrderAdapter.notifyDataSetChanged(); // tell the list before it lays out again
        getMyEventOrders();
    }

    /**
     * 切换到场馆订单
     */
    private void switchToVenueOrder() {
        UIHelper.setViewBackGround(mMyOrderEventText, null);
        mMyOrderEventText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
        UIHelper.setViewBackGround(mMyOrderVenueText, getResources().getDrawable(R.drawable.image_sliding_block));
        mMyOrderVenueText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));

        mCurOrderType = Constant.ORDER_TPYE_VENUE;
        mLoadingLayout.setVisibility(View.VISIBLE);
        mOrderPageIndex = 0;

        mVenueOrderList.clear();
        if (mVenueOrderAdapter != null) mVenueOrderAdapter.notifyDataSetChanged(); // tell the list before it lays out again
        getMyVenueOrders();
    }

    /**
     * 获取我的活动订单
     */
    private void getMyEventOrders() {
        String userId = DataEngine.getInstance().getUserInfo().getUserId();
        // Both order requests send this same fixed type; event and venue orders differ only by URL
        // and by the parser applied to the reply.
        int type = 3;

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("orderPayStatus", mOrderPayStatus);
        params.put("pageIndex", String.valueOf(mOrderPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));

        HttpManager.doRequestPost(HttpLink.User.EVENT_ORDER, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("userActivityOrders json-->" + response);
                        // Without this check, an event reply that lands after a switch to the
                        // venue tab would stop the refresh and toggle the empty view for the wrong
                        // tab.
                        if (mCurOrderType != Constant.ORDER_TPYE_EVENT) {
                            return; // a late reply for the tab the user left
                        }
                        mMyOrderListView.onRefreshComplete();
                        mEventOrderList.addAll(JsonUtil.getEventOrderList(response));

                        if (mEventOrderAdapter == null) {
                            showEventOrderListView();
                        } else {
                            mEventOrderAdapter.notifyDataSetChanged();
                            // Re-attaching is needed because the shared list view may still show
                            // the venue adapter: after going event, venue and back to event, the
                            // event adapter already exists, and notifyDataSetChanged alone would
                            // leave the venue rows on screen.
                            mMyOrderListView.setAdapter(mEventOrderAdapter);
                        }
                        // Scrolls using the offset before it grows: at offset 10 it targets
                        // position 11, and then the offset becomes 20.
                        mMyOrderListView.getRefreshableView().smoothScrollToPosition(mOrderPageIndex + 1);
                        mOrderPageIndex += Constant.PAGE_SIZE;
                        mLoadingLayout.setVisibility(View.GONE);
                        if(mEventOrderList.size() == 0) {
                            mFailLayout.setVisibility(View.VISIBLE);
                        } else {
                            if(mFailLayout.getVisibility()==View.VISIBLE) {
                                mFailLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("userActivityOrders json-->error");
                        // Failure handling stops the refresh and hides the loading view, but shows
                        // the empty view only when the event list holds no rows.
                        mMyOrderListView.onRefreshComplete();
                        mLoadingLayout.setVisibility(View.GONE);
                        if(mEventOrderList.size() == 0) {
                            mFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 列表显示视图
     */
    private void showEventOrderListView() {
        // Runs only while mEventOrderAdapter is null; attaching here replaces whatever adapter the
        // list view held for the venue tab.
        mEventOrderAdapter = new EventOrderListAdapter(UserMyOrderActivity.this, mEventOrderList);
        mMyOrderListView.setAdapter(mEventOrderAdapter);
    }

    /**
     * 获取场馆订单
     */
    private void getMyVenueOrders() {
        String userId = DataEngine.getInstance().getUserInfo().getUserId();
        int type = 3;

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", String.valueOf(type));
        params.put("orderPayStatus", mOrderPayStatus);
        params.put("pageIndex", String.valueOf(mOrderPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));

        HttpManager.doRequestPost(HttpLink.User.VENUE_ORDER, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("userVenueOrders json-->" + response);
                        // The same late-reply check as for event orders, keyed to the venue tab.
                        if (mCurOrderType != Constant.ORDER_TPYE_VENUE) {
                            return; // a late reply for the tab the user left
                        }
                        mMyOrderListView.onRefreshComplete();
                        mVenueOrderList.addAll(JsonUtil.getVenueOrderList(response));

                        if (mVenueOrderAdapter == null) {
                            showVenueOrderListView();
                        } else {
                            mVenueOrderAdapter.notifyDataSetChanged();
                            // As in the event reply, re-attaching puts this tab's adapter back if
                            // the list view was left showing the event one.
                            mMyOrderListView.setAdapter(mVenueOrderAdapter);
                        }
                        mMyOrderListView.getRefreshableView().smoothScrollToPosition(mOrderPageIndex + 1);
                        mOrderPageIndex += Constant.PAGE_SIZE;
                        mLoadingLayout.setVisibility(View.GONE);
                        if(mVenueOrderList.size() == 0) {
                            mFailLayout.setVisibility(View.VISIBLE);
                        } else {
                            if(mFailLayout.getVisibility()==View.VISIBLE) {
                                mFailLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("userVenueOrders json-->error");
                        mMyOrderListView.onRefreshComplete();
                        mLoadingLayout.setVisibility(View.GONE);
                        if(mVenueOrderList.size() == 0) {
                            mFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 显示场馆订单
     */
    private void showVenueOrderListView() {
        mVenueOrderAdapter = new VenueOrderListAdapter(UserMyOrderActivity.this, mVenueOrderList);
        mMyOrderListView.setAdapter(mVenueOrderAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_my_order_back:
                finish();
                break;
            case R.id.imgbtn_my_order_filter:
                // Shows the pressed filter icon while the popup is open; the popup's dismiss
                // listener restores the normal icon.
                mTitleFilterBtn.setImageResource(R.drawable.ic_filter_pressed);
                showFilterPopupWindow(mTitlebarView);
                break;
            case R.id.text_myorder_event:
                switchToEventOrder();
                break;
            case R.id.text_myorder_venue:
                switchToVenueOrder();
                break;
            case R.id.title_btn_tab_filter:
                // Reads the status id of the row marked in the popup from the adapter created in
                // showFilterPopupWindow; this button lives inside that popup, so it can be clicked
                // only after the adapter exists.
                mOrderPayStatus = mTagList.get(mFilterOrderStatusAdapter.getSelectedIndex()).getTagId();
                mLoadingLayout.setVisibility(View.VISIBLE);
                mOrderPageIndex = 0;

                // Only the current tab is reloaded with the new status; the other tab's rows keep
                // the old filter until that tab is next loaded.
                if(mCurOrderType == Constant.ORDER_TPYE_EVENT) {
                    mEventOrderList.clear();
                    if (mEventOrderAdapter != null) mEventOrderAdapter.notifyDataSetChanged(); // tell the list before it lays out again
                    getMyEventOrders();
                } else {
                    mVenueOrderList.clear();
                    if (mVenueOrderAdapter != null) mVenueOrderAdapter.notifyDataSetChanged(); // tell the list before it lays out again
                    getMyVenueOrders();
                }
                // Dismissing also fires the dismiss listener, which resets the filter icon.
                mFilterPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 处理点击列表事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position -= ((ListView) parent).getHeaderViewsCount(); // rows come after the list's header rows
            // 活动订单
            if(Constant.ORDER_TPYE_EVENT == mCurOrderType) {
                EventOrderInfo eventOrderInfo = mEventOrderList.get(position);
                DataEngine.getInstance().setEventOrderInfo(eventOrderInfo);
            // 场馆订单
            } else {
                VenueOrderInfo venueOrderInfo = mVenueOrderList.get(position);
                DataEngine.getInstance().setVenueOrderInfo(venueOrderInfo);
            }
            // The chosen order is stored in DataEngine rather than passed along, and the detail
            // screen is then opened with the current order type.
            UIHelper.showMyOrderDetailActivity(UserMyOrderActivity.this, mCurOrderType);
        }
    };

    /**
     * 订单状态筛选数据
     */
    private void initFilterTagData() {
        // The first tag, named 全部 (all), carries an empty id, the same value mOrderPayStatus
        // starts with.
        TagInfo tagInfo0 = new TagInfo();
        tagInfo0.setTagId("");
        tagInfo0.setTagName("全部");

        TagInfo tagInfo1 = new TagInfo();
        tagInfo1.setTagId(Constant.ORDER_STATUS_PRETICKET);
        tagInfo1.setTagName("待参加");

        TagInfo tagInfo2 = new TagInfo();
        tagInfo2.setTagId(Constant.ORDER_STATUS_GOTTICKET);
        tagInfo2.setTagName("已参加");

        TagInfo tagInfo3 = new TagInfo();
        tagInfo3.setTagId(Constant.ORDER_STATUS_INVALID);
        tagInfo3.setTagName("已结束");

        // Added in this order, so popup positions 0 to 3 map to 全部, 待参加, 已参加 and 已结束.
        mTagList.add(tagInfo0);
        mTagList.add(tagInfo1);
        mTagList.add(tagInfo2);
        mTagList.add(tagInfo3);
    }

    /**
     * 弹出popupwindows
     */
    private void showFilterPopupWindow(View view) {
        // A fresh adapter over mTagList is created on every opening, and onClick reads the
        // selection from this latest one.
        mFilterOrderStatusAdapter = new FilterOrderStatusListAdapter(UserMyOrderActivity.this, mTagList);
        mFilterOrderStatusListView.setAdapter(mFilterOrderStatusAdapter);
        // Full width with a fixed height of 680 pixels; the true flag and setFocusable make the
        // window focusable so its list and button receive input.
        mFilterPopupWindow = new PopupWindow(mPopupContentView, ViewGroup.LayoutParams.MATCH_PARENT, 680, true);
        mFilterPopupWindow.setFocusable(true);
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleFilterBtn.setImageResource(R.drawable.ic_filter_normal);
            }
        });
        // Anchored to the title bar passed in from onClick, so the popup drops down just below it.
        mFilterPopupWindow.showAsDropDown(view);
    }

}
