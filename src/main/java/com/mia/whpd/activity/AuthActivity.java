/*
 * Collects a user's real name, ID card number, card validity dates and photos of both card sides,
 * then submits them for identity verification in two stages. The card photos come back through
 * onActivityResult from the upload screen, which stores their local paths, and the dates come from
 * a date picker. On submit the fields are checked in order and the text fields go into
 * requestParams, then request() uploads the two photos. When the upload finishes,
 * AuthTask.onResult adds the returned photo values to the same map and posts it. On success it
 * marks the stored user as under review and closes the screen.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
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
import com.mia.whpd.utils.Utils;
import com.mia.whpd.utils.upload.AuthMultiFileUploadTask;
import com.mia.whpd.utils.upload.FileParams;
import com.mia.whpd.utils.upload.MultiFileUploadTask;
import com.mia.widget.picker.DatePicker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tell showDatePicker which field a picked date should fill.
     */
    private static final int DATE_START = 0x01;
    private static final int DATE_END = 0x02;

    private EditText edit_realname;
    private EditText edit_idcard;
    private EditText edit_start_date;
    private EditText edit_end_date;
    private LinearLayout layout_idcard_front;
    private LinearLayout layout_idcard_back;

    private ImageView img_idcard_front;
    private ImageView img_idcard_back;

    /**
     * Local paths of the chosen card photos; they stay null until the upload screen returns one,
     * and submit stops while either is empty.
     */
    private String idcard_front_path;
    private String idcard_back_path;

    /**
     * Text fields are put here by submit and extended with the photo values by AuthTask.onResult,
     * so the map must be filled before the upload starts.
     */
    private Map<String, String> requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        findViewById(R.id.text_submit).setOnClickListener(this);
        findViewById(R.id.layout_upload_idcard_front).setOnClickListener(this);
        findViewById(R.id.layout_upload_idcard_back).setOnClickListener(this);
        findViewById(R.id.edit_idcard_start_date).setOnClickListener(this);
        findViewById(R.id.edit_idcard_end_date).setOnClickListener(this);

        edit_realname = (EditText) findViewById(R.id.edit_realname);
        edit_idcard = (EditText) findViewById(R.id.edit_idcard);
        edit_start_date = (EditText) findViewById(R.id.edit_idcard_start_date);
        edit_end_date = (EditText) findViewById(R.id.edit_idcard_end_date);
        layout_idcard_front = (LinearLayout) findViewById(R.id.layout_idcard_front);
        layout_idcard_back = (LinearLayout) findViewById(R.id.layout_idcard_back);
        img_idcard_front = (ImageView) findViewById(R.id.id_card_front);
        img_idcard_back = (ImageView) findViewById(R.id.id_card_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;

            case R.id.text_submit:
                submit();
                break;

            case R.id.edit_idcard_start_date:
                showDatePicker(DATE_START);
                break;

            case R.id.edit_idcard_end_date:
                showDatePicker(DATE_END);
                break;

            case R.id.layout_upload_idcard_front:
                // Both sides share request code REQ_CODE_UPLOAD_IDCARD; the last argument, 1 or 2,
                // comes back as the "tag" extra that tells front from back.
                UIHelper.showUploadIdCardActivity(this, Constant.REQ_CODE_UPLOAD_IDCARD, 1);
                break;

            case R.id.layout_upload_idcard_back:
                UIHelper.showUploadIdCardActivity(this, Constant.REQ_CODE_UPLOAD_IDCARD, 2);
                break;
        }
    }

    /**
     * Checks each input in turn and stops at the first failure with a toast, so only one tip shows
     * at a time; only when every check passes does the upload begin.
     */
    private void submit() {
        String userId = DataEngine.getInstance().getUserInfo().getUserId();
        // realname
        String realName = edit_realname.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showTip(R.string.tip_input_realname);
            return;
        }
        // idcard
        String idCard = edit_idcard.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(idCard)) {
            showTip(R.string.tip_input_idcard);
            return;
        }
        if (!Utils.verifyIDCard(idCard)) {
            showTip(R.string.tip_input_idcard_err);
            return;
        }

        String startDate = edit_start_date.getText().toString().trim();
        if (TextUtils.isEmpty(startDate)) {
            showTip(R.string.tip_input_idcard_date);
            return;
        }

        String endDate = edit_end_date.getText().toString().trim();
        if (TextUtils.isEmpty(endDate)) {
            showTip(R.string.tip_input_idcard_date);
            return;
        }

        // Dates are compared as text in the picker's year.month.day form; for example a start of
        // "2030.05.01" against an end of "2020.05.01" compares positive and is rejected.
        if (startDate.compareTo(endDate) > 0) {
            showTip(R.string.tip_input_idcard_date_err);
            return;
        }

        if (TextUtils.isEmpty(idcard_front_path)) {
            showTip(R.string.tip_upload_idcard_file);
            return;
        }

        if (TextUtils.isEmpty(idcard_back_path)) {
            showTip(R.string.tip_upload_idcard_file);
            return;
        }

        // The map is reused across submits and cleared so values from an earlier attempt do not
        // carry over.
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        } else {
            requestParams.clear();
        }
        requestParams.put("userid", userId);
        requestParams.put("realname", realName);
        requestParams.put("idcard", idCard);
        // The server receives dashes instead of the picker's dots, e.g. "2020.05.01" becomes
        // "2020-05-01".
        requestParams.put("starttime", startDate.replace(".", "-"));
        requestParams.put("endtime", endDate.replace(".", "-"));

        request();
    }

    /**
     * Uploads the front photo first and the back second; AuthTask.onResult reads result[0] as the
     * front and result[1] as the back, matching this order.
     */
    private void request() {
        FileParams[] fileParams = new FileParams[2];
        File idCardFront = new File(idcard_front_path);
        File idCardBack = new File(idcard_back_path);
        fileParams[0] = new FileParams(idCardFront);
        fileParams[1] = new FileParams(idCardBack);
        // These fields travel only with the file upload and are separate from requestParams, which
        // uses the key "userid" rather than "userId".
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", DataEngine.getInstance().getUserInfo().getUserId());
        params.put("uploadType", "5");
        params.put("modelType", "5");
        AuthTask task = new AuthTask(params, fileParams, HttpLink.User.UPLOAD);
        task.execute();
    }

    private void showTip(int resId) {
        showTip(getString(resId));
    }

    private void showTip(String tip) {
        UIHelper.showToast(tip);
    }

    /**
     * Opens a picker limited to 1990-01-01 through 2050-01-01 and writes the picked date as
     * year.month.day into the start or end field chosen by startOrEnd.
     */
    private void showDatePicker(final int startOrEnd) {
        DatePicker picker = new DatePicker(this, 0);
        picker.setRangeStart(1990, 1, 1);
        picker.setRangeEnd(2050, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month,
                                     String day) {
                if (DATE_START == startOrEnd) {
                    edit_start_date.setText(new StringBuilder(String.valueOf(year)).append(".").append(month).append(".")
                            .append(day).toString());
                } else if (DATE_END == startOrEnd) {
                    edit_end_date.setText(new StringBuilder(String.valueOf(year)).append(".").append(month).append(".").append(day).toString());
                }
            }
        });
        picker.setLineColor(getResources().getColor(com.mia.whpd.R.color.text_blue_color));
        picker.setTextColor(getResources().getColor(com.mia.whpd.R.color.text_blue_color));
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RESULT_UPLOAD_IDCARD with data updates a photo; other results leave the
        // chosen paths unchanged.
        if (Constant.REQ_CODE_UPLOAD_IDCARD == requestCode && Constant.RESULT_UPLOAD_IDCARD == resultCode
                && data != null) {
            // A missing tag reads as -1 and matches neither side, so such a result changes
            // nothing.
            int tag = data.getIntExtra("tag", -1);
            String path = data.getStringExtra("path");
            if (1 == tag) {
                idcard_front_path = path;
                Glide.with(getApplicationContext()).load(path).into(img_idcard_front);
                layout_idcard_front.setVisibility(View.GONE);
            } else if (2 == tag) {
                idcard_back_path = path;
                Glide.with(getApplicationContext()).load(path).into(img_idcard_back);
                layout_idcard_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Upload task whose onResult receives one server value per uploaded file and then sends the
     * verification form with those values.
     */
    class AuthTask extends AuthMultiFileUploadTask {
        public AuthTask(Map<String, String> requestParams,
                        FileParams[] datas, String address) {
            super(requestParams, datas, address);
        }

        @Override
        public void onResult(String[] result) {
            LogUtil.e("DEV", "result size:" + result.length);
            for (String data : result) {
                LogUtil.e("DEV", "result:" + data);
            }
            // The indices follow the file order set in request(): 0 is the front photo, 1 the back
            // photo.
            requestParams.put("fullphoto", result[0]);
            requestParams.put("reversephoto", result[1]);
            for (String key : requestParams.keySet()) {
                LogUtil.e("DEV", key + ":" + requestParams.get(key));
            }
            // This second request posts the text fields plus both photo values, and its reply
            // alone decides success or failure.
            HttpManager.doRequestPost(HttpLink.Auth.ADD_USER_AUTH, requestParams, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    LogUtil.e("DEV", "auth:" + result);
                    String status = JsonUtil.getStatus(result);
                    // On success the cached user gets the authing status and is saved, so the
                    // stored record shows the pending review, and then the screen closes; any
                    // other status or a network error only shows a failure toast and leaves the
                    // screen open for another attempt.
                    if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                        showTip("提交实名认证信息成功！");
                        // 刷新UserInfo的状态
                        UserInfo userInfo = DataEngine.getInstance().getUserInfo();
                        userInfo.setUserStatus(Constant.USER_STATUS_AUTHING);
                        ContextUtils.saveUserInfo(AuthActivity.this, userInfo);
                        AuthActivity.this.finish();
                    } else {
                        showTip("提交实名认证信息失败！");
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError err) {
                    LogUtil.e("DEV", "err:" + err.getMessage());
                    showTip("提交实名认证信息失败！");
                }
            });
        }

    }

    /**
     * Posts only the user id, with an empty file array, to the query endpoint and shows the raw
     * response in a toast.
     */
    private void queryAuth() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", DataEngine.getInstance().getUserInfo().getUserId());
        MultiFileUploadTask task = new MultiFileUploadTask(params, new FileParams[0],
                HttpLink.Auth.QUERY_USER_AUTH) {

            @Override
            public void onResult(String result) {
                LogUtil.e("DEV", "query auth:" + result);
                showTip("query auth:" + result);
            }
        };
        task.execute();
    }
}
