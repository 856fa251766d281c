/*
 * Renders each ticket order as a list row with its order number, creation time, event image, name
 * and address, the event's date and time slot, a price or free label, and a status label. The
 * status label's text and background both depend on the order's status code. Rows are reused
 * through a ViewHolder kept in the view's tag, and all binding for a row runs inside one try
 * block.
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
import com.mia.whpd.data.EventOrderInfo;
import com.mia.whpd.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class EventOrderListAdapter extends BaseAdapter {
	private Context mContext;
	private List<EventOrderInfo> mEventOrderList = new ArrayList<EventOrderInfo>();
	
	/**
	 * Caches the nine child views of one row, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
	    private TextView mOrderNoText;//订单号
	    private TextView mOrderCreateDate;//下单时间
	    private ImageView mOrderModeImage;//订单图片
	    private TextView mOrderModeName;//活动名称
	    private TextView mOrderModeAddress;//活动地点（区域）
	    private TextView mOrderDateText;//活动日期及星期
	    private TextView mOrderTimeText;//活动时间段
	    private TextView mOrderFeeText;//票价
	    private TextView mOrderStatusText;//订单状态
	}
	
	public EventOrderListAdapter(Context context, List<EventOrderInfo> orderList) {
	    mContext = context;
	    mEventOrderList = orderList;
	}
	
	@Override
	public int getCount() {
	    return mEventOrderList.size();
	}
	
	@Override
	public Object getItem(int position) {
	    return mEventOrderList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder = null;
	    // With no view to reuse, the row layout is inflated without a parent and its children are
	    // looked up once, then the holder is stored as the tag.
	    if (convertView == null) {
	    	viewHolder = new ViewHolder();
	        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_order, null);
	        viewHolder.mOrderNoText = (TextView) convertView.findViewById(R.id.text_my_order_no);
	        viewHolder.mOrderCreateDate = (TextView) convertView.findViewById(R.id.text_my_order_create_date);
	        viewHolder.mOrderModeImage = (ImageView) convertView.findViewById(R.id.img_order_mode_image);
	        viewHolder.mOrderModeName = (TextView) convertView.findViewById(R.id.text_order_mode_first_name);
	        viewHolder.mOrderModeAddress = (TextView) convertView.findViewById(R.id.text_order_mode_second_name);
	        viewHolder.mOrderDateText = (TextView) convertView.findViewById(R.id.text_order_date);
	        viewHolder.mOrderTimeText = (TextView) convertView.findViewById(R.id.text_order_time);
	        viewHolder.mOrderFeeText = (TextView) convertView.findViewById(R.id.text_order_fee);
	        viewHolder.mOrderStatusText = (TextView) convertView.findViewById(R.id.text_order_status);
	        convertView.setTag(viewHolder);
	    } else {
	    	viewHolder = (ViewHolder) convertView.getTag();
	    }
	    // Any exception while binding, such as a date with no space or a price that is not a
	    // number, is printed and stops binding at that point, and the fields after it keep what
	    // the reused view showed before.
	    try {
		    EventOrderInfo orderInfo = mEventOrderList.get(position);
		    // The string resource works as a format pattern, with the order number as its one
		    // argument.
		    viewHolder.mOrderNoText.setText(String.format(mContext.getString(R.string.label_order_no), orderInfo.getOrderNumber()));
		    viewHolder.mOrderCreateDate.setText(orderInfo.getOrderTime());
		
		    // The same app icon is shown while the image loads and again if loading fails.
		    Glide.with(mContext).load(orderInfo.getActivityIconUrl()).error(mContext.getResources().getDrawable(R.drawable.ic_icon)).placeholder(mContext.getResources().getDrawable(R.drawable.ic_icon)).into(viewHolder.mOrderModeImage);
		    viewHolder.mOrderModeName.setText(orderInfo.getActivityName());
		    viewHolder.mOrderModeAddress.setText(orderInfo.getActivityAddress());
		
		    String orderDate = orderInfo.getActivityEventDateTime();
		    // The event date-time is split at spaces: for a value shaped 'day slot', index 0 is
		    // the day, which is formatted with its weekday, and index 1 is the time slot. Any text
		    // after a second space is dropped, and a value with no space throws at index 1.
		    String orderDay = orderDate.split(" ")[0];
		    String orderTimeQuan = orderDate.split(" ")[1];
		    viewHolder.mOrderDateText.setText(FormatUtils.formatTime(orderDay, "yyyy-MM-dd E"));
		    viewHolder.mOrderTimeText.setText(orderTimeQuan);
		    
		    // A price that parses above zero, e.g. '25', is shown through the fee format using the
		    // original string, while '0' or a negative value shows the free label.
		    if (Float.parseFloat(orderInfo.getOrderPrice()) > 0) {
		        viewHolder.mOrderFeeText.setText(String.format(mContext.getString(R.string.label_order_fee), orderInfo.getOrderPrice()));
		    } else {
		        viewHolder.mOrderFeeText.setText(mContext.getString(R.string.label_order_free));
		    }
		  //订单状态	1	待取票
			//2	已取消
			//3	已取票
			//4	已签到 
			//5 已失效
		    String orderPayStatus = orderInfo.getOrderPayStatus();
		    // Each known status sets both the label text and its background drawable, so a reused
		    // row never keeps the previous order's style.
		    if (Constant.ORDER_STATUS_PRETICKET.equals(orderPayStatus)) {
		        viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_preticket));
		        viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_prejoin);
		    } else if (Constant.ORDER_STATUS_CANCELED.equals(orderPayStatus)) {
		        viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_canceled));
		        viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_canceled);
		    } else if (Constant.ORDER_STATUS_GOTTICKET.equals(orderPayStatus)) {
		        viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_gotticket));
		        viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_gotticket);
		    } else if (Constant.ORDER_STATUS_CHECKED.equals(orderPayStatus)) {
		        viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_checked));
		        viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_checked);
		    } else if (Constant.ORDER_STATUS_INVALID.equals(orderPayStatus)) {
		        viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_invalid));
		        viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_invalid);
		    } else {
		        // An unrecognised or null status is shown the same way as an invalid order.
		        viewHolder.mOrderStatusText.setText(mContext.getString(R.string.label_order_invalid));
		        viewHolder.mOrderStatusText.setBackgroundResource(R.drawable.bg_order_invalid);
		    }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return convertView;
	}
}
