/*
 * Shows the signed-in user's profile, read from DataEngine, and opens an editor screen for a
 * result when a row is tapped. Each editor returns its own result code with the new value in an
 * extra, and onActivityResult refreshes only the matching view. The back button, the Back key and
 * logout all finish with RESULT_UPDATE_USER; logout first clears the in-memory user and the saved
 * preferences. Clearing the cache deletes the files in the image cache directory, the same
 * directory where the icon editor writes its temporary pictures.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.preferences.SharedPreferUtils;
import com.mia.whpd.utils.FileUtils;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CircleImageView;

import java.io.File;

/**
 * 用户设置页面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mUserIconImage; // 用户头像
    private TextView mUserNameText;    // 用户名称
    private TextView mUserSexText;     // 用户性别
    private TextView mUserTellText;    // 用户电话
    private TextView mUserLocateText;  // 用户地区

    /**
     * Read once in initData; onClick later passes its name and sex to the editors, while
     * onActivityResult updates only the views and not this object.
     */
    private UserInfo mUserInfo; // 用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.imgbtn_setting_back).setOnClickListener(this);
        //user infomation module
        findViewById(R.id.layout_user_head_icon).setOnClickListener(this);
        findViewById(R.id.layout_user_name).setOnClickListener(this);
        findViewById(R.id.layout_user_sex).setOnClickListener(this);
        findViewById(R.id.layout_user_locate).setOnClickListener(this);
        //user setting module
        findViewById(R.id.layout_user_password).setOnClickListener(this);
        findViewById(R.id.layout_user_clean_cache).setOnClickListener(this);
        //logout
        findViewById(R.id.btn_setting_logout).setOnClickListener(this);

        mUserIconImage = (CircleImageView) findViewById(R.id.img_user_head_icon);
        mUserNameText = (TextView) findViewById(R.id.text_setting_user_name);
        mUserSexText = (TextView) findViewById(R.id.text_setting_user_sex);
        mUserTellText = (TextView) findViewById(R.id.text_setting_user_tell);
        mUserLocateText = (TextView) findViewById(R.id.text_setting_user_locate);
    }

    private void initData() {
        mUserInfo = DataEngine.getInstance().getUserInfo();
        UIHelper.showNetImage(this, mUserInfo.getUserHeadImgUrl(), R.drawable.widget_dface, mUserIconImage);
        mUserNameText.setText(mUserInfo.getUserName());
        String sex = mUserInfo.getUserSex();
        // A sex value matching neither constant leaves the sex text as it is in the layout.
        if (Constant.SEX_MALE.equals(sex)) {
            mUserSexText.setText(getString(R.string.label_sex_male));
        } else if (Constant.SEX_FEMALE.equals(sex)) {
            mUserSexText.setText(getString(R.string.label_sex_female));
        }
        mUserTellText.setText(mUserInfo.getUserMobileNo());
        mUserLocateText.setText(getAreaName(mUserInfo.getUserArea()));
    }

    /**
     * Keeps the text after the first comma, so a stored "Province,City" shows as "City"; a value
     * with no comma is returned whole. The area editor sends areas to the server in this comma
     * form.
     */
    private String getAreaName(String area) {
        return area.indexOf(",") != -1 ? area.substring(area.indexOf(",") + 1) : area;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_setting_back:
                // The Back key handler and logout set the same result code, so the caller gets
                // RESULT_UPDATE_USER whichever of these three ways the screen closes.
                setResult(Constant.RESULT_UPDATE_USER);
                finish();
                break;
            case R.id.layout_user_head_icon: // 头像设置
                UIHelper.showUpdateUserIconActivity(this, Constant.REQ_CODE_ICON);
                break;
            case R.id.layout_user_name:      // 名称设置
                UIHelper.showUpdateUserNameActivity(this, Constant.REQ_CODE_NAME, mUserInfo.getUserName());
                break;
            case R.id.layout_user_sex:       // 性别设定
                UIHelper.showUpdateUserSexActivity(this, Constant.REQ_CODE_SEX, mUserInfo.getUserSex());
                break;
            case R.id.layout_user_locate:    // 地区设置
                // The shown text, which is the part after the comma, is passed instead of
                // mUserInfo's area, because the area editor matches it against the part of each
                // list entry after its colon.
                String userArea = mUserLocateText.getText().toString();
                UIHelper.showUpdateUserAreaActivity(this, Constant.REQ_CODE_AREA, userArea);
                break;
            case R.id.layout_user_password:  // 修改密码
                UIHelper.showUpdateUserPwdActivity(this, Constant.REQ_CODE_PWD);
                break;
            case R.id.layout_user_clean_cache: // 清除缓存
                // listFiles returns null when the path is not a readable directory, and the loop's
                // null check then skips deleting; only direct children are removed, and the toast
                // is shown whether or not each delete succeeded.
                File[] files = new File(FileUtils.createImageCacheFile()).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    files[i].delete();
                }
                UIHelper.showToast("缓存已清除");
                break;
            case R.id.btn_setting_logout:    // 退出登录
                DataEngine.getInstance().setUserInfo(null);
                SharedPreferUtils.cleanValues(this);
                setResult(Constant.RESULT_UPDATE_USER);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode: each editor sets its own RESULT_UPDATE_* code
        // along with a named extra, and any other code, including a cancel, changes nothing.
        switch (resultCode) {
            case Constant.RESULT_UPDATE_NAME: // 昵称设置返回
                String userName = data.getStringExtra("userName");
                mUserNameText.setText(userName);
                break;
            case Constant.RESULT_UPDATE_SEX: // 性别设置返回
                String userSex = data.getStringExtra("userSex");
                if (Constant.SEX_MALE.equals(userSex)) {
                    mUserSexText.setText(getString(R.string.label_sex_male));
                } else {
                    mUserSexText.setText(getString(R.string.label_sex_female));
                }
                break;
            case Constant.RESULT_UPDATE_AREA: // 地区设置返回
                String userArea = data.getStringExtra("userArea");
                mUserLocateText.setText(userArea);
                break;
            case Constant.RESULT_UPDATE_ICON: // 头像设置
                String userIconUrl = data.getStringExtra("userIcon");
                LogUtil.e("on activity result:userIconUrl:" + userIconUrl);
                UIHelper.showNetImage(this, userIconUrl, R.drawable.widget_dface, mUserIconImage);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down counts; auto-repeat events from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(Constant.RESULT_UPDATE_USER);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
