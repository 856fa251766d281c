/*
 * Shows the signed-in user's own comments in a pull-to-refresh list with two tabs, one for event
 * comments and one for venue comments. Starting the screen or clicking a tab clears the shared
 * list, resets the item offset and calls getMyComment with that tab's type. Pull-down does the
 * same for the current tab, while pull-up only asks for the next slice at the current offset. Each
 * successful reply appends to mCommentList, creates the adapter once the list first has rows,
 * advances the offset by one page and switches between the loading, list and empty views. Both
 * tabs share one list, one adapter and one offset.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.MyCommentListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.CommentInfo;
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
 * 用户评论页面
 */
public class UserMyCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local tab markers kept in mCurCommentType; they are never sent to the server, which instead
     * gets the matching Constant.COMMENT_TYPE_* string in getMyComment.
     */
    private static final int COMMENT_TYPE_EVENT = 0;
    private static final int COMMENT_TYPE_VENUE = 1;

    private PullToRefreshListView mMyCommentListView;
    private LinearLayout mLoadingLayout;
    private LinearLayout mFailLayout;
    private TextView mMyCommentEventText, mMyCommentVenueText;
    private MyCommentListAdapter mCommentAdapter;

    /**
     * Backing list shared by both tabs and handed to the adapter by reference, so it is cleared in
     * place and appended to rather than replaced.
     */
    private List<CommentInfo> mCommentList = new ArrayList<>();
    /**
     * Holds an item offset, not a page number: each successful reply adds Constant.PAGE_SIZE, so
     * if that were 10 the requests would go out with 0, 10, 20 and so on.
     */
    private int mCommentPageIndex = 0;                  //评论页id

    private int mCurCommentType = COMMENT_TYPE_EVENT;       // 当前的评论类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_my_comment);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.imgbtn_my_comment_back).setOnClickListener(this);
        mMyCommentEventText = (TextView) findViewById(R.id.text_mycomment_event);
        mMyCommentVenueText = (TextView) findViewById(R.id.text_mycomment_venue);
        mMyCommentEventText.setOnClickListener(this);
        mMyCommentVenueText.setOnClickListener(this);
        mMyCommentListView = (PullToRefreshListView) findViewById(R.id.mycomment_list);

        // OnRefreshListener2 tells the two gestures apart: pull-down restarts from offset 0 with
        // an empty list, while pull-up keeps the offset and appends.
        mMyCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mCommentPageIndex = 0;
                mCommentList.clear();
                if (mCommentAdapter != null) mCommentAdapter.notifyDataSetChanged(); // tell the list before it lays out again
                if(mCurCommentType == COMMENT_TYPE_EVENT) {
                    getMyComment(Constant.COMMENT_TYPE_EVENT);
                } else {
                    getMyComment(Constant.COMMENT_TYPE_VENUE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if(COMMENT_TYPE_EVENT == mCurCommentType) {
                    getMyComment(Constant.COMMENT_TYPE_EVENT);
                } else {
                    getMyComment(Constant.COMMENT_TYPE_VENUE);
                }
            }
        });

        mLoadingLayout = (LinearLayout) findViewById(R.id.background_progress);
        mFailLayout = (LinearLayout) findViewById(R.id.background_fail);
    }

    private void initData() {
        // Selecting the event tab on start both styles the tabs and sends the first request.
        switchToEventComment();
    }

    /**
     * 切换到活动留言
     */
    private void switchToEventComment() {
        UIHelper.setViewBackGround(mMyCommentVenueText, null);
        mMyCommentVenueText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
        UIHelper.setViewBackGround(mMyCommentEventText, getResources().getDrawable(R.drawable.image_sliding_block));
        mMyCommentEventText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
        // The loading view stays up until the success or error listener in getMyComment hides it.
        mLoadingLayout.setVisibility(View.VISIBLE);

        mCurCommentType = COMMENT_TYPE_EVENT;
        mCommentPageIndex = 0;
        mCommentList.clear();
        if (mCommentAdapter != null) mCommentAdapter.notifyDataSetChanged(); // tell the list before it lays out again
        getMyComment(Constant.COMMENT_TYPE_EVENT);
    }

    /**
     * 切换场馆留言
     */
    private void switchToVenueComment() {
        UIHelper.setViewBackGround(mMyCommentEventText, null);
        mMyCommentEventText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
        UIHelper.setViewBackGround(mMyCommentVenueText, getResources().getDrawable(R.drawable.image_sliding_block));
        mMyCommentVenueText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
        mLoadingLayout.setVisibility(View.VISIBLE);

        mCurCommentType = COMMENT_TYPE_VENUE;
        mCommentPageIndex = 0;
        mCommentList.clear();
        if (mCommentAdapter != null) mCommentAdapter.notifyDataSetChanged(); // tell the list before it lays out again
        getMyComment(Constant.COMMENT_TYPE_VENUE);
    }

    /**
     * 获取我的评论（type类型 1：场馆；2：活动）（pageNum 一页的数量）
     */
    private void getMyComment(String type) {
        // Reads the user id from the shared DataEngine, so a user must already be stored there
        // when this screen opens.
        String userId = DataEngine.getInstance().getUserInfo().getUserId();

        Map<String, String> params = new HashMap<>();
        // moldId is sent empty, so the list is narrowed only by type and user.
        params.put("moldId", "");
        params.put("type", type);
        params.put("pageIndex", String.valueOf(mCommentPageIndex));
        params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
        params.put("userId", userId);

        HttpManager.doRequestPost(HttpLink.Event.COMMENT_LIST, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("activityAppComment json-->" + response);
                        // Stops the pull-to-refresh animation whichever gesture started the
                        // request.
                        mMyCommentListView.onRefreshComplete();
                        mCommentList.addAll(JsonUtil.getCommentList(response));

                        // The adapter is created lazily because showEventCommentView builds it
                        // only once rows exist; an empty first reply leaves it null, and a later
                        // reply tries again.
                        if (mCommentAdapter == null) {
                            showEventCommentView();
                        } else {
                            mCommentAdapter.notifyDataSetChanged();
                        }

                        // Uses the offset before it grows: for a second page at offset 10 it
                        // scrolls to position 11, and then the offset becomes 20.
                        mMyCommentListView.getRefreshableView().smoothScrollToPosition(mCommentPageIndex + 1);
                        // Advanced by a full page even when fewer rows arrived.
                        mCommentPageIndex += Constant.PAGE_SIZE;
                        mLoadingLayout.setVisibility(View.GONE);
                        if(mCommentList.size() == 0) {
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
                        LogUtil.e("activityAppComment json-->error");
                        // On failure the offset is left unchanged, so the next pull-up asks for
                        // the same slice again; the empty view appears only when no rows are held
                        // at all.
                        mMyCommentListView.onRefreshComplete();
                        mLoadingLayout.setVisibility(View.GONE);
                        if(mCommentList.size() == 0) {
                            mFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 显示活动留言视图
     */
    private void showEventCommentView() {
        // Serves both tabs despite its name; for an empty list it does nothing, so no adapter is
        // attached over zero rows.
        int commentSize = mCommentList.size();
        if(commentSize > 0) {
            mCommentAdapter = new MyCommentListAdapter(UserMyCommentActivity.this, mCommentList);
            mMyCommentListView.setAdapter(mCommentAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_my_comment_back:
                finish();
                break;
            case R.id.text_mycomment_event:
                switchToEventComment();
                break;
            case R.id.text_mycomment_venue:
                switchToVenueComment();
                break;
        }
    }
}
