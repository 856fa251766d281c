/*
 * Each button click creates a fresh, timestamped target file in the image cache. It then starts
 * either the camera, told to write into that file, or a gallery picker. onActivityResult checks
 * the outcome: a camera shot counts if the file is non-empty, and a gallery pick is copied from
 * its content Uri into the file. On success the tag and absolute path are returned and the screen
 * closes; otherwise a toast invites another try.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.utils.FileUtils;
import com.mia.whpd.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传身份证照片: takes a photo or picks one from the gallery into a file of the image cache and
 * returns RESULT_UPLOAD_IDCARD with the "tag" it was given (1 front, 2 back) and the file's "path".
 */
public class UploadIdCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 2 means the back side; any other value is treated as the front when the title and the file
	 * name are chosen.
	 */
	private int mTag;
	/**
	 * Set before each request, so onActivityResult knows which file the camera or the copy should
	 * have filled.
	 */
	private File mIdCardFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_id_card);
		findViewById(R.id.text_idcard_back).setOnClickListener(this);
		findViewById(R.id.btn_idcard_takepic).setOnClickListener(this);
		findViewById(R.id.btn_idcard_choosepic).setOnClickListener(this);
		findViewById(R.id.btn_idcard_cancel).setOnClickListener(this);

		// Defaults to 1, the front side, when the extra is missing.
		mTag = getIntent().getIntExtra("tag", 1);
		((TextView) findViewById(R.id.text_idcard_title))
				.setText(mTag == 2 ? R.string.idcard_title_back : R.string.idcard_title_front);
	}

	private File newIdCardFile() {
		// Milliseconds plus the side's suffix, so repeated attempts get distinct file names.
		String name = System.currentTimeMillis() + (mTag == 2 ? FileUtils.IDCARD_BACK : FileUtils.IDCARD_FRONT);
		return new File(FileUtils.createImageCacheFile(), name);
	}

	// 拍照
	private void doTakePicture() {
		mIdCardFile = newIdCardFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is told to write the full image straight into this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mIdCardFile));
		startActivityForResult(intent, Constant.REQ_CODE_START_CAMERA);
	}

	// 从图库选取图片
	private void doChooseGallery() {
		mIdCardFile = newIdCardFile();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, Constant.REQ_CODE_START_GALLERY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_idcard_back:
		case R.id.btn_idcard_cancel:
			finish();
			break;
		case R.id.btn_idcard_takepic:
			doTakePicture();
			break;
		case R.id.btn_idcard_choosepic:
			doChooseGallery();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves this screen open for another try.
		if (resultCode != RESULT_OK || mIdCardFile == null) {
			return;
		}
		boolean ok = false;
		if (requestCode == Constant.REQ_CODE_START_CAMERA) {
			// The camera result is judged by the file alone; a zero-length file means nothing was
			// saved.
			ok = mIdCardFile.length() > 0;
		} else if (requestCode == Constant.REQ_CODE_START_GALLERY && data != null && data.getData() != null) {
			ok = copyToIdCardFile(data.getData());
		}
		if (ok) {
			Intent result = new Intent();
			result.putExtra("tag", mTag);
			result.putExtra("path", mIdCardFile.getAbsolutePath());
			setResult(Constant.RESULT_UPLOAD_IDCARD, result);
			finish();
		} else {
			UIHelper.showToast(getString(R.string.idcard_fail));
		}
	}

	private boolean copyToIdCardFile(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// A null stream counts as a failed pick.
			if (in == null) {
				return false;
			}
			out = new FileOutputStream(mIdCardFile);
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// An empty source yields a zero-length file, which is reported as a failure.
			return mIdCardFile.length() > 0;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
