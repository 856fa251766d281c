/*
 * Renders the event rows of a venue's event list, reusing the row holder, context and event list
 * inherited from EventSelectionListAdapter but inflating its own row layout. getView inflates or
 * recycles a row, binds the event at that position, and picks the charge flag and ticket
 * background from the parsed price and remaining-ticket count. Every row shows the one address
 * given to the constructor rather than an address taken from each event.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.data.EventSelectInfo;

import java.util.List;

public class VenueEventAdapter extends EventSelectionListAdapter {

	
	/**
	 * Address shown on every row; set once in the constructor and never changed afterwards.
	 */
	private String mAddress;

	public VenueEventAdapter(Context context,
			List<EventSelectInfo> eventSelectList,String address) {
		super(context, eventSelectList);
		mAddress=address;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventSelectionListAdapter.ViewHolder viewHolder;
		
		// View lookups run only when a row is first inflated; a recycled row brings back the
		// parent's ViewHolder through its tag.
		if(convertView == null){
			viewHolder = new EventSelectionListAdapter.ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_venue_event, null);
			viewHolder.mLocationText = (TextView)convertView.findViewById(R.id.tv_location);
			viewHolder.mChargeFlagImage = (ImageView)convertView.findViewById(R.id.img_charge_flag);
			viewHolder.mDistanceText = (TextView)convertView.findViewById(R.id.tv_distance);
			viewHolder.mActivityImage = (ImageView)convertView.findViewById(R.id.img_activity);
			viewHolder.mActivityNameText = (TextView)convertView.findViewById(R.id.tv_activity_name);
			viewHolder.mActivityTimeText = (TextView)convertView.findViewById(R.id.tv_activity_time);
			viewHolder.mActivityAddressText = (TextView)convertView.findViewById(R.id.tv_activity_address);
			viewHolder.mActivityCommontText = (TextView)convertView.findViewById(R.id.tv_comment_count);
			viewHolder.mActivityCollectText = (TextView)convertView.findViewById(R.id.tv_collect_count);
			viewHolder.mActivityPraiseText = (TextView)convertView.findViewById(R.id.tv_praise_count);
			viewHolder.mActivityTicketText = (TextView)convertView.findViewById(R.id.tv_left_ticket);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (EventSelectionListAdapter.ViewHolder)convertView.getTag();
		}
		
		EventSelectInfo eventInfo = mEventSelectList.get(position);
		viewHolder.mLocationText.setText(eventInfo.getActivityLocation());
		// If the price does not parse, it stays 0 and the event is drawn as free; e.g. "abc" gives
		// the free flag and free ticket background, while "12.5" gives the charge flag.
		float price = 0;
		try {
			price = Float.parseFloat(eventInfo.getActivityPrice());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (price > 0) {// 非免费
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
		
		// The distance and the start and end times are placed into format strings from resources,
		// so their order follows the placeholders in those strings.
		viewHolder.mDistanceText.setText(String.format(mContext.getResources().getString(R.string.label_event_distance),eventInfo.getDistance()));
		Glide.with(mContext).load(eventInfo.getActivityIconUrl()).into(viewHolder.mActivityImage);
		viewHolder.mActivityNameText.setText(eventInfo.getActivityName());
		String activityTime = String.format(
				mContext.getResources().getString(
						R.string.label_event_time), eventInfo
						.getActivityStartTime(), eventInfo
						.getActivityEndTime());
		viewHolder.mActivityTimeText.setText(activityTime);
		viewHolder.mActivityAddressText.setText(mAddress);
		
		viewHolder.mActivityCommontText.setText(eventInfo.getActivityCommentCount());
		viewHolder.mActivityPraiseText.setText(eventInfo.getActivityYearPraiseCount());
		viewHolder.mActivityCollectText.setText(eventInfo.getActivityCollectCount());
		
		// If the count does not parse, it stays 0 and the row is handled like one with no tickets
		// left.
		int leftTicketCout = 0;
		try {
			leftTicketCout = Integer.parseInt(eventInfo.getActivityAbleCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The no-ticket background set in the else branch replaces the free or paid background
		// chosen above, so this check must stay after the price branch; e.g. a count of "0" or ""
		// gives an empty label on the no-ticket background.
		if (leftTicketCout > 0) {
			viewHolder.mActivityTicketText
					.setText(String.valueOf(leftTicketCout));
		} else {
			viewHolder.mActivityTicketText.setText("");
			viewHolder.mActivityTicketText
					.setBackgroundResource(R.drawable.ic_bg_left_no_ticket);
		}
		
		return convertView;
	}
}
