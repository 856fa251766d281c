/*
 * Renders one row per event in a selection list, showing location, a paid or free flag, distance,
 * image, name, time range, address, comment, praise and collect counts, and a tickets-left badge.
 * Numeric fields arrive as strings and are parsed inside their own try blocks, so a bad value
 * falls back to zero instead of stopping the row. The badge's text and background are set in two
 * passes, first by price and then by whether the event has ended or has tickets left.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.data.EventSelectInfo;
import com.mia.whpd.utils.FormatUtils;

import java.text.DecimalFormat;
import java.util.List;

public class EventSelectionListAdapter extends BaseAdapter {

	Context mContext;
	List<EventSelectInfo> mEventSelectList;

	public EventSelectionListAdapter(Context context,
			List<EventSelectInfo> eventSelectList) {
		mContext = context;
		mEventSelectList = eventSelectList;
	}

	@Override
	public int getCount() {
		return mEventSelectList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEventSelectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row inflates the layout and caches its child views in the holder; reused rows
		// read the holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_event_selection, null);
			viewHolder.mLocationText = (TextView) convertView
					.findViewById(R.id.tv_location);
			viewHolder.mChargeFlagImage = (ImageView) convertView
					.findViewById(R.id.img_charge_flag);
			viewHolder.mDistanceText = (TextView) convertView
					.findViewById(R.id.tv_distance);
			viewHolder.mActivityImage = (ImageView) convertView
					.findViewById(R.id.img_activity);
			viewHolder.mActivityNameText = (TextView) convertView
					.findViewById(R.id.tv_activity_name);
			viewHolder.mActivityTimeText = (TextView) convertView
					.findViewById(R.id.tv_activity_time);
			viewHolder.mActivityAddressText = (TextView) convertView
					.findViewById(R.id.tv_activity_address);
			viewHolder.mActivityCommontText = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			viewHolder.mActivityCollectText = (TextView) convertView
					.findViewById(R.id.tv_collect_count);
			viewHolder.mActivityPraiseText = (TextView) convertView
					.findViewById(R.id.tv_praise_count);
			viewHolder.mActivityTicketText = (TextView) convertView
					.findViewById(R.id.tv_left_ticket);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		EventSelectInfo eventInfo = mEventSelectList.get(position);

		viewHolder.mLocationText.setText(eventInfo.getActivityLocation());
		// A missing or unparsable price stays 0, and the row is then drawn as free.
		float price = 0.0f;
		try {
			price = Float.parseFloat(eventInfo.getActivityPrice());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sets the badge's default background by price, and the end-time check below may
		// replace it.
		if (price > 0) {
			viewHolder.mChargeFlagImage
					.setImageResource(R.drawable.ic_charge_public);
			viewHolder.mActivityTicketText
					.setBackgroundResource(R.drawable.ic_bg_left_public_ticket);
		} else {
			viewHolder.mChargeFlagImage
					.setImageResource(R.drawable.ic_charge_free);
			viewHolder.mActivityTicketText
					.setBackgroundResource(R.drawable.ic_bg_left_free_ticket);
		}

		// The distance string is divided by 1000 and printed with at most two decimals and no
		// trailing zeros, so '1500' shows 1.5 and '2000' shows 2. If parsing fails, the value
		// stays 0.
		float distance = 0.0f;
		try {
			distance = Float.parseFloat(eventInfo.getDistance());
			distance = distance / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		DecimalFormat df = new DecimalFormat("#.##");
		viewHolder.mDistanceText.setText(String.format(mContext.getResources()
				.getString(R.string.label_event_distance), df.format(distance)));

		Glide.with(mContext).load(eventInfo.getActivityIconUrl())
				.into(viewHolder.mActivityImage);
		viewHolder.mActivityNameText.setText(eventInfo.getActivityName());
		// The time label is a format pattern filled first with the start time and then with the
		// end time.
		String activityTime = String.format(mContext.getResources().getString(
				R.string.label_event_time),
				eventInfo.getActivityStartTime(),
				eventInfo.getActivityEndTime());
		viewHolder.mActivityTimeText.setText(activityTime);
		viewHolder.mActivityAddressText.setText(eventInfo.getActivityAddress());
		viewHolder.mActivityCommontText.setText(eventInfo.getActivityCommentCount());
		viewHolder.mActivityPraiseText.setText(eventInfo.getActivityYearPraiseCount());
		viewHolder.mActivityCollectText.setText(eventInfo.getActivityCollectCount());

		// The end time is parsed with a date-only pattern and compared with the current clock in
		// milliseconds. Once it is earlier, the badge shows the finished message and background,
		// whatever the price was.
		long endTime = FormatUtils.getTimeWithOutTimeZoneFixed(eventInfo.getActivityEndTime(), "yyyy-MM-dd");
		long curTime = System.currentTimeMillis();
		if (endTime < curTime) {
			viewHolder.mActivityTicketText.setText(mContext.getResources().getString(R.string.msg_event_finished));
			viewHolder.mActivityTicketText.setBackgroundResource(R.drawable.ic_bg_left_activity_done);
		} else {
			// An unparsable count stays 0, which gives an empty badge on the no-ticket background;
			// setting empty text also clears any number left by a reused row.
			int leftTicketCout = 0;
			try {
				leftTicketCout = Integer.parseInt(eventInfo.getActivityAbleCount());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (leftTicketCout > 0) {
				viewHolder.mActivityTicketText.setText(String.valueOf(leftTicketCout));
			} else {
				viewHolder.mActivityTicketText.setText("");
				viewHolder.mActivityTicketText.setBackgroundResource(R.drawable.ic_bg_left_no_ticket);
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's child views; its package-private fields are set only in getView.
	 */
	class ViewHolder {
		TextView mLocationText;
		ImageView mChargeFlagImage;
		TextView mDistanceText;

		ImageView mActivityImage;
		TextView mActivityNameText;
		TextView mActivityTimeText;
		TextView mActivityAddressText;
		TextView mActivityCommontText;
		TextView mActivityPraiseText;
		TextView mActivityCollectText;
		TextView mActivityTicketText;
	}
}
