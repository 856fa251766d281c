/*
 * Binds a user's room orders to list rows showing the room image, order number, creation date,
 * room and venue names, booked day and time span, fee and status. getView inflates or recycles a
 * row, keeping its views in a ViewHolder stored in the row's tag, then fills every field inside a
 * single try block. The order status string is compared with the Constant order-status values, and
 * each match sets its own label and background.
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
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.VenueOrderInfo;
import com.mia.whpd.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class VenueOrderListAdapter extends BaseAdapter {

	

	private Context mContext;
	/**
	 * The empty list created here is replaced by the constructor argument, which is stored by
	 * reference and stays owned by the caller.
	 */
	private List<VenueOrderInfo> mVenueOrderList =new ArrayList<VenueOrderInfo>();
	
	public VenueOrderListAdapter(Context context,List<VenueOrderInfo> orderList){
		mContext = context;
		mVenueOrderList = orderList;
	}
	
	@Override
	public int getCount() {
		return mVenueOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVenueOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_order, null);
			viewHolder.mVenueImage = (ImageView)convertView.findViewById(R.id.img_order_mode_image);
			viewHolder.mOrderNoText = (TextView)convertView.findViewById(R.id.text_my_order_no);
			viewHolder.mOrderCreateDate = (TextView)convertView.findViewById(R.id.text_my_order_create_date);
			viewHolder.mOrderRoomName = (TextView)convertView.findViewById(R.id.text_order_mode_first_name);
			viewHolder.mOrderVenueName = (TextView)convertView.findViewById(R.id.text_order_mode_second_name);
			viewHolder.mOrderDateText = (TextView)convertView.findViewById(R.id.text_order_date);
			viewHolder.mOrderTimeText = (TextView)convertView.findViewById(R.id.text_order_time);
			viewHolder.mOrderFeeText = (TextView)convertView.findViewById(R.id.text_order_fee);
			viewHolder.mOrderStatusText = (TextView)convertView.findViewById(R.id.text_order_status);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A parse or split failure is caught below and ends binding at that step, so the views
		// after it keep whatever this recycled row showed before.
		try {
		VenueOrderInfo orderInfo = mVenueOrderList.get(position);
		Glide.with(mContext).load(orderInfo.getRoomRicUrl()).into(viewHolder.mVenueImage);
		viewHolder.mOrderNoText.setText(String.format(mContext.getString(R.string.label_order_no), orderInfo.getRoomOrderNo()));
		// The creation time comes in as a string of seconds and is multiplied by 1000 to get the
		// milliseconds FormatUtils expects; e.g. "1000" becomes 1000000.
		long orderCreatDate = Long.parseLong(orderInfo.getRoomOrderCreateTime())*1000;
		viewHolder.mOrderCreateDate.setText(FormatUtils.formatTime(orderCreatDate, "yyyy-MM-dd"));
		viewHolder.mOrderRoomName.setText(orderInfo.getRoomName());
		viewHolder.mOrderVenueName.setText(orderInfo.getVenueName());
		// The booked time is expected as a day and a time span separated by a space: the day is
		// reformatted with its weekday, and the span is shown unchanged. A value without a space
		// fails at index 1, and the catch below ends binding there.
		String orderDate = orderInfo.getRoomTime();
		String orderDay =orderDate.split(" ")[0];
		String orderTimeQuan = orderDate.split(" ")[1];
		viewHolder.mOrderDateText.setText(FormatUtils.formatTime(orderDay, "yyyy-MM-dd E"));
		viewHolder.mOrderTimeText.setText(orderTimeQuan);
		
		// A fee of zero or less shows the free label; a fee that does not parse throws, so neither
		// the fee nor the status is bound.
		if (Float.parseFloat(orderInfo.getRoomFee())>0) {
			viewHolder.mOrderFeeText.setText(String.format(mContext.getString(R.string.label_order_fee),orderInfo.getRoomFee()));
		}else {
			viewHolder.mOrderFeeText.setText(mContext.getString(R.string.label_order_free));
		}
		
		String orderStatus = orderInfo.getOrderStatus();
		if(Constant.ORDER_STATUS_PRETICKET.equals(orderStatus)){//"1"表示已预订
			viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_preticket));
			viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_prejoin);
		}else if(Constant.ORDER_STATUS_CANCELED.equals(orderStatus)){//"2"表示已取消
			viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_canceled));
			viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_canceled);
		}else if(Constant.ORDER_STATUS_GOTTICKET.equals(orderStatus)){//"3"已取票
			viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_gotticket));
			viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_gotticket);
		}else if(Constant.ORDER_STATUS_CHECKED.equals(orderStatus)){//"4"已检票
			viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_checked));
			viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_checked);
		}else if(Constant.ORDER_STATUS_INVALID.equals(orderStatus)){//"5"已过期
			viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_invalid));
			viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_invalid);
		}else{
			viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_invalid));
			viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_invalid);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Holds one order row's views so findViewById runs only when the row is inflated.
	 */
	private class ViewHolder{
		private ImageView mVenueImage;
		private TextView mOrderNoText;
		private TextView mOrderCreateDate;
		private TextView mOrderRoomName;
		private TextView mOrderVenueName;
		private TextView mOrderDateText;
		private TextView mOrderTimeText;
		private TextView mOrderFeeText;
		private TextView mOrderStatusText;
	}
}
