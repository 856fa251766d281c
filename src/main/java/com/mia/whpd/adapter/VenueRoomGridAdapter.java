/*
 * Binds a venue's rooms to grid cells showing the room picture, name and area, each with a book
 * button. Cells are inflated or recycled, with their views kept in a ViewHolder stored as the tag.
 * When the button is clicked, the code reads the current user from the DataEngine singleton. With
 * no user it opens login; a manager's click stores the room in DataEngine and opens the room
 * booking activity with the room id; any other user sees a toast.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.data.VenueRoomInfo;
import com.mia.whpd.utils.UIHelper;

import java.util.List;

public class VenueRoomGridAdapter extends BaseAdapter {

	private List<VenueRoomInfo> mVenueRoomList;

	private Context mContext;

	public VenueRoomGridAdapter(Context context,
			List<VenueRoomInfo> venueRoomList) {
		mContext = context;
		mVenueRoomList = venueRoomList;
	}

	@Override
	public int getCount() {
		return mVenueRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVenueRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.grid_item_venue_room,
					null);
			viewHolder.mVenueRoomImg = (ImageView) convertView
					.findViewById(R.id.img_venue_room_icon);
			viewHolder.mVenueRoomName = (TextView) convertView
					.findViewById(R.id.text_venue_room_name);
			viewHolder.mVenueRoomArea = (TextView) convertView
					.findViewById(R.id.text_venue_room_area);
			viewHolder.mVenueRoomBookBtn = (ImageButton) convertView
					.findViewById(R.id.btn_venue_room_book);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the click listener books the room bound here, not the room a recycled
		// cell showed earlier.
		final VenueRoomInfo roomInfo = mVenueRoomList.get(position);
		// A null room leaves the cell as it was, so a recycled cell keeps the previous room's
		// content and click listener.
		if(roomInfo != null){
			Glide.with(mContext).load(roomInfo.getRoomPicUrl()).into(viewHolder.mVenueRoomImg);
			viewHolder.mVenueRoomName.setText(roomInfo.getRoomName());
			viewHolder.mVenueRoomArea.setText(String.format(mContext.getString(R.string.label_event_room_area), roomInfo.getRoomArea()));
			// Each bind replaces the button's listener with one tied to the current room.
			viewHolder.mVenueRoomBookBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserInfo userInfo=DataEngine.getInstance().getUserInfo();
					if(userInfo==null){
						UIHelper.showLoginActivity(mContext, 0);
					}else{
						if (Constant.USERTYPE_MANAGER.equals(userInfo.getUserType())) {//管理员
							// The room is stored in the shared DataEngine before the booking
							// activity is started with its id.
							DataEngine.getInstance().setVenueRoomInfo(roomInfo);
							UIHelper.showVenueRoomBookActivity(mContext, roomInfo.getRoomId());
						}else {
							UIHelper.showToast("您不是管理员，不能预订活动室！");
						}
					}
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView mVenueRoomImg;
		private TextView mVenueRoomName;
		private TextView mVenueRoomArea;
		private ImageButton mVenueRoomBookBtn;

	}
}
