/*
 * Edits the user's nickname, which starts out filled from the "userName" extra. Confirming a
 * non-empty name that differs from that extra posts it to UPDATEINFO with the user id and current
 * sex. On success the user is saved locally, and the screen finishes with RESULT_UPDATE_NAME and
 * the new name as "userName", which the settings screen then shows.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.ContextUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户昵称
 */
public class UserUpdateNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText mUserNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_name);
        findViewById(R.id.btn_back_setting_name).setOnClickListener(this);
        findViewById(R.id.btn_set_username_sure).setOnClickListener(this);
        mUserNameEdit = (EditText) findViewById(R.id.edit_setting_username);
        String userName = getIntent().getStringExtra("userName");
        mUserNameEdit.setText(userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_setting_name:
                finish();
                break;
            case R.id.btn_set_username_sure:
                String userName = mUserNameEdit.getText().toString();
                // An empty field shows a toast; a name equal to the original extra sends nothing,
                // and the screen stays open.
                if (!TextUtils.isEmpty(userName)) {
                    String tempName = getIntent().getStringExtra("userName");
                    if (!userName.equals(tempName)) {
                        doUpdateUserName(userName);
                    }
                } else {
                    UIHelper.showToast("昵称不能为空！");
                }
                break;
        }
    }

    private void doUpdateUserName(final String userName) {
        final UserInfo userInfo = DataEngine.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId);
        // The current sex is sent with the new name in the same UPDATEINFO call, as the area
        // editor also does.
        parmas.put("userSex", userInfo.getUserSex());
        parmas.put("userName", userName);
        HttpManager.doRequestPost(HttpLink.User.UPDATEINFO, parmas, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.e("editTerminalUser json-->" + response);
                String status = JsonUtil.getStatus(response);
                String reusltMsg = JsonUtil.getStringResult(response);
                // The server's message is shown for every response; only a success status updates
                // and saves the user and closes the screen, otherwise the user can edit and retry.
                UIHelper.showToast(reusltMsg);
                if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                    // Sets the name on the UserInfo taken from DataEngine before saving it through
                    // ContextUtils.
                    userInfo.setUserName(userName);
                    ContextUtils.saveUserInfo(UserUpdateNameActivity.this, userInfo);
                    Intent intent = new Intent();
                    intent.putExtra("userName", userName);
                    setResult(Constant.RESULT_UPDATE_NAME, intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("editTerminalUser json-->error");
                // A failed request shows a generic failure toast and keeps the screen open.
                UIHelper.showToast(getResources().getString(R.string.err_update_info_fail));
            }

        });
    }
}
