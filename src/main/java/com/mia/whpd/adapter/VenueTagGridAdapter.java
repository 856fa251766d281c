/*
 * Shows each string of a tag array as one text cell in a grid, reusing recycled cells through a
 * holder kept in each view's tag. The array is kept by reference, and getCount, getItem and
 * getView all index it directly, so a position must lie between zero and its length minus one.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;

public class VenueTagGridAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mTagNameArr;

	public VenueTagGridAdapter(Context c, String[] tagArray) {
		mContext = c;
		mTagNameArr = tagArray;
	}

	@Override
	public int getCount() {
		return mTagNameArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mTagNameArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no cell to reuse, so one is inflated and its text view
		// is looked up once; a reused cell hands back its stored holder instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.grid_item_venue_tag, null);
			holder.mVenueTag = (TextView) convertView.findViewById(R.id.text_grid_venue_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mVenueTag.setText(mTagNameArr[position]);
		return convertView;
	}

	class ViewHolder {
		private TextView mVenueTag;
	}

}
