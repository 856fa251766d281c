/*
 * Lists the user's collected events, one row each with an image, a name, an address and a date
 * range built from the start and end times. The caller's list is used directly, and rows are
 * recycled through a private ViewHolder kept in the view tag.
 */
package com.mia.whpd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.EventCollectInfo;
import com.mia.whpd.utils.FormatUtils;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class EventCollectListAdapter extends BaseAdapter {
	/**
	 * This empty list is always replaced in the constructor by the list the caller passes in.
	 */
	private List<EventCollectInfo> mEventCollectList = new ArrayList<EventCollectInfo>();
	private Context mContext;
	
	public EventCollectListAdapter( Context context, List<EventCollectInfo> collectList ) {
		mContext = context;
		mEventCollectList = collectList;
	}
	
	@Override
	public int getCount() {
		return mEventCollectList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEventCollectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			// Inflated without a parent, so layout params declared on the row root in the XML are
			// not applied. The lint warning about this is suppressed above.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_collect, 
					null);
			
			viewHolder.mCollectModeImage = (ImageView)convertView
					.findViewById(R.id.img_collect_mode_image);
			viewHolder.mCollectModeNameText = (TextView)convertView
					.findViewById(R.id.text_collect_mode_name);
			viewHolder.mCollectModeTimeText = (TextView)convertView
					.findViewById(R.id.text_collect_mode_time);
			viewHolder.mCollectModeAddressText = (TextView)convertView
					.findViewById(R.id.text_collect_mode_address);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every view is rebound on each call, so a recycled row never keeps an earlier event's
		// data.
		EventCollectInfo collectModeInfo = mEventCollectList.get(position);
		
		UIHelper.showNetImage(mContext, collectModeInfo.getActivityImgUrl(), 
				R.drawable.ic_icon, viewHolder.mCollectModeImage );
		viewHolder.mCollectModeNameText.setText(collectModeInfo.getActivityName());
		viewHolder.mCollectModeAddressText.setText(collectModeInfo.getActivityAddress());
		
		// Both ends are formatted as month-day and joined with "~", producing text of the form
		// MM-dd~MM-dd.
		final String timeFormat = "MM-dd";
		StringBuilder sb = new StringBuilder();
		sb.append(FormatUtils.formatTime(collectModeInfo.getActivityStartTime(), timeFormat));
		sb.append("~");
		sb.append(FormatUtils.formatTime(collectModeInfo.getActivityEndTime(), timeFormat));
		viewHolder.mCollectModeTimeText.setText(sb.toString());
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView mCollectModeImage;
		private TextView mCollectModeNameText;
		private TextView mCollectModeTimeText;
		private TextView mCollectModeAddressText;
	}
}
