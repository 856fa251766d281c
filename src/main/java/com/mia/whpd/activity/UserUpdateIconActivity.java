/*
 * Gets a new head icon from the camera or the gallery, crops it to a square and uploads it. Both
 * sources first point mTempUserIconFile at a time-stamped path in the image cache directory. The
 * camera writes its photo there, and the crop is fed either that file or the gallery Uri; the
 * cropped bitmap returned by the crop is then saved to the same path and uploaded. Request codes
 * chain the steps in onActivityResult: camera or gallery, then crop, then save and upload. A
 * successful upload saves the user locally and finishes with RESULT_UPDATE_ICON and the new URL.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.utils.ContextUtils;
import com.mia.whpd.utils.FileUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.UploadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户修改头像
 */
public class UserUpdateIconActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by doTackPicture or doChooseGallery before any request starts, and read by every later
     * step in onActivityResult.
     */
    private File mTempUserIconFile; // 保存当前使用的头像图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_update_icon);
        findViewById(R.id.btn_back_setting_icon).setOnClickListener(this);
        findViewById(R.id.btn_usericon_takepic).setOnClickListener(this);
        findViewById(R.id.btn_usericon_choosepic).setOnClickListener(this);
        findViewById(R.id.btn_set_usericon_cancel).setOnClickListener(this);
    }

    // 拍照
    private void doTackPicture() {
        String nowTime = String.valueOf(System.currentTimeMillis());
        // Named as the current milliseconds followed by "usericon.jpg", so each attempt gets a new
        // file in the image cache directory, which the settings screen's cache clearing empties.
        mTempUserIconFile = new File(FileUtils.createImageCacheFile(), nowTime + "usericon.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片保存路径（SD卡）
        if (FileUtils.isMediaMounted()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempUserIconFile));
        }
        startActivityForResult(intent, Constant.REQ_CODE_START_CAMERA);
    }

    // 从图库选取图片
    private void doChooseGallery() {
        String nowTime = String.valueOf(System.currentTimeMillis());
        // The gallery image is read through its own Uri; this file is only where the cropped
        // bitmap is saved later.
        mTempUserIconFile = new File(FileUtils.createImageCacheFile(), nowTime + "usericon.jpg");
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, Constant.REQ_CODE_START_GALLERY);
    }

    // 对图片进行剪切
    private void doCropPicture(Uri uri) {
        // A null Uri ends the screen without setting a result, so the settings screen changes
        // nothing.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Asks the crop activity for a 1:1 selection scaled to 180 by 180 pixels; because of
            // return-data, it comes back as a bitmap in the "data" extra rather than as a file.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, Constant.REQ_CODE_START_CROPPIC);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_setting_icon:
                finish();
                break;
            case R.id.btn_usericon_takepic:
                doTackPicture();
                break;
            case R.id.btn_usericon_choosepic:
                doChooseGallery();
                break;
            case R.id.btn_set_usericon_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQ_CODE_START_CAMERA: // 拍照回调
                // Cancelling the camera also closes this screen.
                if (resultCode != RESULT_OK) { // 未拍照直接返回
                    finish();
                } else if (FileUtils.isMediaMounted()) {
                    doCropPicture(Uri.fromFile(mTempUserIconFile));
                } else {
                    UIHelper.showToast("未找到存储卡，无法存储照片！");
                    finish();
                }
                break;
            case Constant.REQ_CODE_START_GALLERY: // 选择图库回调
                //未选择图片直接返回时，data为空
                if (data == null || data.getData() == null) {
                    //结束此Activity
                    finish();
                } else {
                    doCropPicture(data.getData());
                }
                break;
            case Constant.REQ_CODE_START_CROPPIC: // 剪切回调
                // Only the presence of data gates the save; when data is null nothing happens and
                // the screen stays open on its buttons.
                String filePath = mTempUserIconFile.getPath();
                if (!TextUtils.isEmpty(filePath) && data != null) {
                    saveAndUploadUserIcon(data);
                }
                break;
        }
    }

    // 保存并上传用户头像
    private void saveAndUploadUserIcon(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            //保存图片至本地
            Bitmap tempIcon = extras.getParcelable("data");
            boolean isOK = false;
            if (tempIcon != null) {
                try {
                    isOK = FileUtils.saveBitmap(tempIcon, mTempUserIconFile.getAbsolutePath());
                    if (isOK) {
                        doUploadUserIcon();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void doUploadUserIcon() {
        final UserInfo userInfo = DataEngine.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // Form fields sent with the file: the user id and the two icon upload constants.
        params.put("modelType", Constant.UPLOAD_MODEL_TYPE_USERICON);
        params.put("uploadType", Constant.UPLOAD_TYPE_USERICON);
        //post upload
        UploadUtils uploadUtil = new UploadUtils();
        uploadUtil.setListener(new UploadUtils.UploadListener() {

            @Override
            public void onUpload(boolean upload, File file, String result) {
                LogUtil.e("onUpload:" + upload + ", result:" + result);
                // A false upload flag shows a failure toast; when it is true the server status
                // decides, and the result field is either an error message to show or the new icon
                // URL.
                if (upload) {
                    String status = JsonUtil.getStatus(result);
                    if (!JsonUtil.STATUS_SUCCESS.equals(status)) {
                        UIHelper.showToast(JsonUtil.getStringResult(result));
                    } else {
                        String headIconUrl = JsonUtil.getStringResult(result);
                        userInfo.setUserHeadImgUrl(headIconUrl);
                        ContextUtils.saveUserInfo(UserUpdateIconActivity.this, userInfo);
                        UIHelper.showToast("upload success!");
                        Intent intent = new Intent();
                        intent.putExtra("userIcon", headIconUrl);
                        setResult(Constant.RESULT_UPDATE_ICON, intent);
                        finish();
                    }
                } else {
                    UIHelper.showToast("上传头像失败！");
                }
            }
        });
        //上传头像
        uploadUtil.uploadFile(params, mTempUserIconFile, HttpLink.User.UPLOAD);
    }

}
