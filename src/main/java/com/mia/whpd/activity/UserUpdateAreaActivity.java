/*
 * Lets the user pick an area from a list fetched from the server and saves the choice. The list
 * arrives from TAG_LIST as strings split at the first colon, and only the part after the colon is
 * shown; the row whose shown text equals mCurSelectedArea gets a check mark. Tapping a row sends
 * that entry to UPDATEINFO with its colon turned into a comma. On success the user is saved
 * locally, and the screen finishes with RESULT_UPDATE_AREA and the part after the comma as the
 * "userArea" extra.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改用户地区
 */
public class UserUpdateAreaActivity extends BaseActivity implements View.OnClickListener {
    private ListView mUserAreaListView;   // 用户可选地区
    /**
     * Starts empty and is replaced by the parsed TAG_LIST response before the adapter is created.
     */
    private List<String> mUserAreaList = new ArrayList<String>();
    private UserAreaAdapter mAreaAdapter; // 用户地区适配器
    /**
     * Shown text of the selected area, compared with the part after each entry's colon; it starts
     * from the "userArea" extra, which the settings screen fills with the area text it shows.
     */
    private String mCurSelectedArea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_area);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.btn_back_setting_area).setOnClickListener(this);
        mUserAreaListView = (ListView) findViewById(R.id.list_user_area);
    }

    private void initData() {
        mCurSelectedArea = getIntent().getStringExtra("userArea");
        getAreaData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_setting_area:
                finish();
                break;
        }
    }

    // 获取地址数据
    private void getAreaData() {
        // Sends no parameters; on error a toast is shown and no adapter is ever set, so the list
        // stays empty.
        HttpManager.doRequestPost(HttpLink.Event.TAG_LIST, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("appActivityTagByType json-->" + response);
                mUserAreaList = JsonUtil.getAreaList(response);
                showUserAreaListView();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("appActivityTagByType json-->error");
                UIHelper.showToast(getResources().getString(R.string.err_update_info_fail));
            }
        });
    }

    private void showUserAreaListView() {
        // A new adapter is built after each fetch so it reads the newly assigned mUserAreaList;
        // the click listener is attached only at this point, once rows exist.
        mAreaAdapter = new UserAreaAdapter();
        mUserAreaListView.setAdapter(mAreaAdapter);
        mUserAreaListView.setOnItemClickListener(mItemClickListener);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String area = mUserAreaList.get(position);
            // For "01:East" this stores "East" and redraws, so the check mark moves to this row
            // before the server answers; the request then carries "01,East".
            mCurSelectedArea = area.substring(area.indexOf(':') + 1);
            mAreaAdapter.notifyDataSetChanged();
            doUpdateUserArea(area.replace(":", ","));
        }
    };

    // 修改用户地区
    private void doUpdateUserArea(final String userArea) {
        final UserInfo userInfo = DataEngine.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId);
        // The current sex is sent along with the new area in the UPDATEINFO request, as the name
        // editor also does.
        parmas.put("userSex", userInfo.getUserSex());
        parmas.put("userArea", userArea);
        HttpManager.doRequestPost(HttpLink.User.UPDATEINFO, parmas, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.e("editTerminalUser json-->" + response);
                String status = JsonUtil.getStatus(response);
                String reusltMsg = JsonUtil.getStringResult(response);
                UIHelper.showToast(reusltMsg);
                // The result toast is shown for every status; only on success are the local user
                // updated and the screen closed, otherwise it stays open for another pick.
                if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                    userInfo.setUserArea(userArea);
                    ContextUtils.saveUserInfo(UserUpdateAreaActivity.this, userInfo);
                    Intent intent = new Intent();
                    // Returns the part after the comma, e.g. "East" for "01,East", which is the
                    // form the settings screen shows.
                    intent.putExtra("userArea", userArea.substring(userArea.indexOf(',') + 1));
                    setResult(Constant.RESULT_UPDATE_AREA, intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("editTerminalUser json-->error");
                UIHelper.showToast(getResources().getString(R.string.err_update_info_fail));
            }
        });
    }

    private class UserAreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserAreaList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserAreaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, which is what the
            // ViewHolder lint suppression covers.
            convertView = View.inflate(UserUpdateAreaActivity.this, R.layout.list_item_user_area, null);
            TextView areaText = (TextView) convertView.findViewById(R.id.text_area_name);
            ImageView areaSelectedImg = (ImageView) convertView.findViewById(R.id.img_area_selected);
            String areaStr = mUserAreaList.get(position);
            // Same first-colon split as in the click listener; an entry with no colon is shown
            // whole because indexOf returns -1 and the substring starts at 0.
            String area = areaStr.substring(areaStr.indexOf(':') + 1);
            areaText.setText(area);
            if (mCurSelectedArea.equals(area)) {
                areaSelectedImg.setVisibility(View.VISIBLE);
            } else {
                areaSelectedImg.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
