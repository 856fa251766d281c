/*
 * Builds a grid from image paths read out of MediaStore and keeps a separate list of chosen paths,
 * seeded from the caller's comma-joined string. A tap toggles a path in that list, refuses new
 * picks once the limit is reached, and redraws the grid and the count label. Each getView derives
 * its check box from the chosen list, so the list is the only selection state. Back finishes
 * without setting a result, so the caller keeps what it had.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.utils.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图: lists the device's images and lets the user pick up to
 * Constant.COMMENT_IMAGE_MAX_COUNT, counting the paths already chosen (extra "selectedImgPath").
 * "Done" returns the whole comma-joined list as "retSelectedImgPath" with RESULT_CHOOSE_IMAGE; it
 * replaces the caller's list.
 */
public class ChooseAlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Filled once by loadImages during onCreate; the adapter and onItemClick both index into it by
	 * grid position.
	 */
	private List<String> mImagePaths = new ArrayList<String>();
	/**
	 * Chosen paths in tap order, which is also the order Done joins them in. Paths from the caller
	 * stay here even when the album query does not list them, so they count toward the limit and
	 * come back in the result.
	 */
	private List<String> mSelectedPaths = new ArrayList<String>();
	private AlbumGridAdapter mAdapter;
	private TextView mCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_album);
		findViewById(R.id.text_album_back).setOnClickListener(this);
		findViewById(R.id.text_album_done).setOnClickListener(this);
		mCountText = (TextView) findViewById(R.id.text_album_count);

		String selected = getIntent().getStringExtra("selectedImgPath");
		if (!TextUtils.isEmpty(selected)) {
			// Splitting "a.jpg,,b.jpg" gives an empty middle entry, which the check below skips; a
			// missing or empty extra leaves the list empty.
			for (String path : selected.split(",")) {
				if (!TextUtils.isEmpty(path)) {
					mSelectedPaths.add(path);
				}
			}
		}
		// Images load before the adapter is set, so the first layout already has every row; the
		// empty label appears only when no existing file was found.
		loadImages();
		if (mImagePaths.isEmpty()) {
			findViewById(R.id.text_album_empty).setVisibility(View.VISIBLE);
		}
		GridView grid = (GridView) findViewById(R.id.grid_album);
		mAdapter = new AlbumGridAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		showCount();
	}

	/**
	 * Newest first; rows whose file is gone are skipped.
	 */
	private void loadImages() {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// The DATA column can name a file that has since been deleted; such rows are
				// dropped here so Glide is never asked to load them.
				if (!TextUtils.isEmpty(path) && new File(path).exists()) {
					mImagePaths.add(path);
				}
			}
		} finally {
			// Closed in finally so that a failing read still releases the cursor.
			cursor.close();
		}
	}

	private void showCount() {
		// The format takes the selected count first and the limit second, e.g. 2 and 3 for two of
		// three images chosen.
		mCountText.setText(String.format(getString(R.string.album_count), mSelectedPaths.size(),
				Constant.COMMENT_IMAGE_MAX_COUNT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mImagePaths.get(position);
		// Tapping a chosen image always unselects it, even at the limit; only new picks are
		// refused.
		if (mSelectedPaths.contains(path)) {
			mSelectedPaths.remove(path);
		} else if (mSelectedPaths.size() >= Constant.COMMENT_IMAGE_MAX_COUNT) {
			// At the limit the toast is shown and the return skips the redraw, because nothing
			// changed.
			UIHelper.showToast(String.format(getString(R.string.album_max), Constant.COMMENT_IMAGE_MAX_COUNT));
			return;
		} else {
			mSelectedPaths.add(path);
		}
		// The whole grid is rebound because only getView sets the check boxes.
		mAdapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_album_back:
			finish();
			break;
		case R.id.text_album_done:
			Intent data = new Intent();
			// With nothing selected, join gives an empty string, which still replaces the caller's
			// list.
			data.putExtra("retSelectedImgPath", TextUtils.join(",", mSelectedPaths));
			setResult(Constant.RESULT_CHOOSE_IMAGE, data);
			finish();
			break;
		}
	}

	private class AlbumGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mImagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mImagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ChooseAlbumActivity.this, R.layout.item_new_album_image, null);
			}
			// Recycled views keep their previous image and check state, so both are set again for
			// every position.
			String path = mImagePaths.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.img_album_image);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.check_album_image);
			File file = new File(path);
			image.setContentDescription(file.getName());
			Glide.with(ChooseAlbumActivity.this).load(file).centerCrop().into(image);
			check.setChecked(mSelectedPaths.contains(path));
			return convertView;
		}
	}
}
