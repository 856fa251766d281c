/*
 * Offers taking a new photo or choosing from the album, then returns the updated selection as a
 * comma-separated path list under "retSelectedImgPath" with result code
 * RESULT_CHOOSE_CAMERA_IMAGE. A camera shot is written to a timestamped cache file, scaled with
 * get480Bitmap, saved back over the same file and appended to the list passed in as
 * "selectedImgPath". An album result already carries the whole list, which is passed straight
 * back.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.utils.FileUtils;
import com.mia.whpd.utils.PicImgCompressUtil;
import com.mia.whpd.utils.UIHelper;

import java.io.File;
import java.io.IOException;

public class CameraChooseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Comma-separated list of selected image paths; it starts as whatever the caller passed and is
	 * what gets sent back.
	 */
	private String mSelectImgs = "";
	/**
	 * File the camera is asked to write into; onActivityResult reads the shot back from it, and it
	 * survives recreation through onSaveInstanceState.
	 */
	private File mSdcardTempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_choose);
		findViewById(R.id.btn_back_camera_choose).setOnClickListener(this);
		findViewById(R.id.btn_choose_takepic).setOnClickListener(this);
		findViewById(R.id.btn_choose_choosepic).setOnClickListener(this);
		findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
		mSelectImgs = getIntent().getStringExtra("selectedImgPath");
		// A screen the system recreated while the camera was open gets its capture file back.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			mSdcardTempFile = new File(savedInstanceState.getString("tempFile"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mSdcardTempFile != null) {
			outState.putString("tempFile", mSdcardTempFile.getPath());
		}
	}
	/**
	 * The file name uses the current time in milliseconds so repeated shots do not overwrite one
	 * another; the output extra is set only when external media is mounted.
	 */
	private void doTackPicture() {
		String nowTime = String.valueOf(System.currentTimeMillis());
		mSdcardTempFile = new File(FileUtils.createImageCacheFile(),
                nowTime + "comment.jpg");
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (FileUtils.isMediaMounted()) {
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mSdcardTempFile));
		}
		startActivityForResult(captureIntent, Constant.REQ_CODE_CHOOSE_CAMERA);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_back_camera_choose:
            this.finish();
            break;
        case R.id.btn_choose_takepic:
            doTackPicture();
            break;
        case R.id.btn_choose_choosepic:
        	UIHelper.showChooseAlbumActivity(this, mSelectImgs,20);
            break;
        case R.id.btn_choose_cancel:
            this.finish();
            break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == Constant.REQ_CODE_CHOOSE_CAMERA){
			// Runs whatever resultCode the camera returned; when no bitmap is read, the list goes
			// back unchanged.
			Bitmap photo = PicImgCompressUtil.get480Bitmap(mSdcardTempFile.getPath());
			if (photo != null) {
				try {
					boolean ret = FileUtils.saveBitmap(photo,mSdcardTempFile.getAbsolutePath());
					if(ret){
						// A list of zero or one character is replaced rather than appended to, so
						// an empty list gains no leading comma.
						if(mSelectImgs.length()>1){
							mSelectImgs = mSelectImgs+","+mSdcardTempFile.getAbsolutePath().toString();
						}else{
							mSelectImgs=mSdcardTempFile.getAbsolutePath().toString(); 
						}					
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Intent backintent = new Intent();
			backintent.putExtra("retSelectedImgPath", mSelectImgs);
			CameraChooseActivity.this.setResult(Constant.RESULT_CHOOSE_CAMERA_IMAGE, backintent);
			this.finish();								
		}
		// The album result is recognised by its result code alone, and its list replaces the
		// current one.
		if(resultCode == Constant.RESULT_CHOOSE_IMAGE){
			mSelectImgs = data.getStringExtra("retSelectedImgPath");
			Intent backintent = new Intent();
			backintent.putExtra("retSelectedImgPath", mSelectImgs);
			CameraChooseActivity.this.setResult(Constant.RESULT_CHOOSE_CAMERA_IMAGE, backintent);
			this.finish();	
		}
	}
}
