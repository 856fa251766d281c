/*
 * Shows the user tab: a login prompt when DataEngine holds no user, otherwise the user's name,
 * avatar and real-name status. The view is redrawn on every resume and whenever a started screen
 * returns RESULT_UPDATE_USER. Clicks open the linked screens; apart from the login button,
 * messages and about, every entry first checks for a logged-in user and opens the login screen
 * instead when there is none.
 */
package com.mia.whpd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CircleImageView;

public class TabUserFragment extends Fragment implements View.OnClickListener {
    private Context mContext;

    private LinearLayout mUserLoginLayout; // 登录提示布局
    private Button mUserLoginBtn;   // 用户登录按钮
    private RelativeLayout mUserInfoLayout; // 用户信息布局
    private ImageButton mMyMessageBtn;  // 我的消息入口
    private CircleImageView mUserIconImage; // 用户头像
    private TextView mUserNameText; // 用户名
    private TextView mMyOrderText;  // 我的预约
    private TextView mMyCollectText;    // 我的收藏
    private TextView mMyCommentText;    // 我的评论
    private LinearLayout mNameAuthLayout;   // 实名认证布局
    private TextView mUserAuthStatusText;   // 认证状态
    private ImageView mUserAuthArrowImg;   // 认证图标
    private LinearLayout mSettingLayout;    // 设置布局
    private LinearLayout mFeedbackLayout;   // 反馈布局
    private LinearLayout mAboutLayout;  // 关于

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.tab_fragment_user, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets this tab reflect a login or logout made on another screen
        // once it is shown again.
        initData();
    }

    private void initView(View root) {
        mUserLoginLayout = (LinearLayout) root.findViewById(R.id.layout_user_login);
        mUserLoginBtn = (Button) root.findViewById(R.id.btn_user_login);
        mUserInfoLayout = (RelativeLayout) root.findViewById(R.id.layout_user_basic_info);
        mUserNameText = (TextView) root.findViewById(R.id.text_usercenter_name);
        mUserIconImage = (CircleImageView) root.findViewById(R.id.img_usercenter_icon);
        mMyMessageBtn = (ImageButton) root.findViewById(R.id.imgbtn_my_message);
        mMyOrderText = (TextView) root.findViewById(R.id.text_user_my_order);
        mMyCollectText = (TextView) root.findViewById(R.id.text_user_my_collect);
        mMyCommentText = (TextView) root.findViewById(R.id.text_user_my_comment);
        mNameAuthLayout = (LinearLayout) root.findViewById(R.id.layout_option_name_auth);
        mUserAuthStatusText = (TextView) root.findViewById(R.id.text_user_auth_status);
        mUserAuthArrowImg = (ImageView) root.findViewById(R.id.img_user_auth_arrow);
        mSettingLayout = (LinearLayout) root.findViewById(R.id.layout_option_setting);
        mFeedbackLayout = (LinearLayout) root.findViewById(R.id.layout_option_help_feedback);
        mAboutLayout = (LinearLayout) root.findViewById(R.id.layout_option_about);
        // This fragment is the single listener for every clickable view, and onClick tells them
        // apart by id.
        mUserLoginBtn.setOnClickListener(this);
        mMyMessageBtn.setOnClickListener(this);
        mMyOrderText.setOnClickListener(this);
        mMyCollectText.setOnClickListener(this);
        mMyCommentText.setOnClickListener(this);
        mNameAuthLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
    }

    private void initData() {
        // The user held by DataEngine decides the layout: non-null shows the info block and hides
        // the login prompt, null does the reverse.
        UserInfo userInfo = DataEngine.getInstance().getUserInfo();
        if (userInfo != null) {
            mUserLoginLayout.setVisibility(View.GONE);
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mUserNameText.setText(userInfo.getUserName());
            UIHelper.showNetImage(mContext, userInfo.getUserHeadImgUrl(), R.drawable.widget_dface, mUserIconImage);
            String userStatus = userInfo.getUserStatus();
            // In-progress and approved statuses lock the auth row and hide its arrow; refused and
            // unauthenticated unlock it and show the arrow. The constants are compared first, so a
            // null status matches none, and any unmatched status leaves the row as it was.
            if (Constant.USER_STATUS_AUTHING.equals(userStatus)) {
                // 认证中
                mNameAuthLayout.setClickable(false);
                mUserAuthStatusText.setText(R.string.label_user_authing);
                mUserAuthArrowImg.setVisibility(View.GONE);
            } else if (Constant.USER_STATUS_AUTHED.equals(userStatus)) {
                // 已认证
                mNameAuthLayout.setClickable(false);
                mUserAuthStatusText.setText(R.string.label_user_authed);
                mUserAuthArrowImg.setVisibility(View.GONE);
            } else if (Constant.USER_STATUS_REFUSED.equals(userStatus)) {
                // 认证失败
                mNameAuthLayout.setClickable(true);
                mUserAuthStatusText.setText(R.string.label_user_authfail);
                mUserAuthArrowImg.setVisibility(View.VISIBLE);
            } else if (Constant.USER_STATUS_UNAUTH.equals(userStatus)) {
                // 未认证
                mNameAuthLayout.setClickable(true);
                mUserAuthStatusText.setText(R.string.label_user_unauthed);
                mUserAuthArrowImg.setVisibility(View.VISIBLE);
            }
        } else {
            mUserInfoLayout.setVisibility(View.GONE);
            mUserLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_login:
                // The login button opens login without a user check, since initData shows this
                // button only when no user is held.
                UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                break;
            case R.id.imgbtn_my_message:
                UIHelper.showUserMessageActivity(mContext);
                break;
            case R.id.text_user_my_order:
                // Orders, favourites, comments, real-name auth, settings and feedback each need a
                // logged-in user; without one they open login with REQ_CODE_USER instead.
                if (DataEngine.getInstance().getUserInfo() != null) {
                    UIHelper.showMyOrderActivity(mContext);
                } else {
                    UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                }
                break;
            case R.id.text_user_my_collect:
                if (DataEngine.getInstance().getUserInfo() != null) {
                    UIHelper.showMyCollectActivity(mContext);
                } else {
                    UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                }
                break;
            case R.id.text_user_my_comment:
                if (DataEngine.getInstance().getUserInfo() != null) {
                    UIHelper.showMyCommentActivity(mContext);
                } else {
                    UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                }
                break;
            case R.id.layout_option_name_auth:
                if (DataEngine.getInstance().getUserInfo() != null) {
                    UIHelper.showAuthActivity(mContext);
                } else {
                    UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                }
                break;
            case R.id.layout_option_setting:
                if (DataEngine.getInstance().getUserInfo() != null) {
                    // Settings is started with this fragment and REQ_CODE_USER passed in, in the
                    // same way as login.
                    UIHelper.showSettingActivity(this, mContext, Constant.REQ_CODE_USER);
                } else {
                    UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                }
                break;
            case R.id.layout_option_help_feedback:
                if (DataEngine.getInstance().getUserInfo() != null) {
                    // Feedback opens the comment screen with COMMENT_TYPE_FEEDBACK as its type.
                    UIHelper.showCommentActivity(mContext, Constant.COMMENT_TYPE_FEEDBACK, "");
                } else {
                    UIHelper.showLoginActivity(this, mContext, Constant.REQ_CODE_USER);
                }
                break;
            case R.id.layout_option_about:
                // About opens without any login check.
                UIHelper.showAboutActivity(mContext);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any returning screen that reports RESULT_UPDATE_USER
        // redraws the user data whatever its request code; other results are ignored here.
        switch (resultCode) {
            case Constant.RESULT_UPDATE_USER:
                initData();
                break;
        }
    }
}
