/*
 * Shows one page of channel entries as image-and-name cells. The constructor copies only the slice
 * of the given list that belongs to the requested page, and getView binds each entry's tag name
 * and loads its image with Glide.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.data.EventChannelInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 * 活动频道页内ListView适配器
*/
public class EventChannelPageAdapter extends BaseAdapter {
	private List<EventChannelInfo> mEventChannelList = new ArrayList<EventChannelInfo>();
	private Context mContext;
	
	public EventChannelPageAdapter(Context context, List<EventChannelInfo> infoList, 
			int pageNo, int pageSize){
		mContext = context;
		
		//设置每页展示条数
		int size = infoList.size();
		// Page numbers start at 0. With pageSize 8, page 0 covers indexes 0 to 7 and page 1 covers
		// 8 to 15. For a list of 10 items, page 1 copies only indexes 8 and 9, and page 2 copies
		// nothing.
		int startIndex = pageNo*pageSize;
		int stopIndex = pageNo*pageSize +  pageSize;
		for (int i = startIndex; i < size && i< stopIndex; i++) {
			mEventChannelList.add(infoList.get(i));
		}
	}
	
	@Override
	public int getCount() {
		return mEventChannelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEventChannelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.page_item_event_channel, null);
			viewHolder = new ViewHolder();
			viewHolder.mEventChannelImgView = (ImageView)convertView
					.findViewById(R.id.img_event_channel);
			viewHolder.mEventChannelText = (TextView)convertView
					.findViewById(R.id.text_event_channel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		EventChannelInfo channelInfo = mEventChannelList.get(position);
		// A null entry leaves the recycled cell showing whatever it held before.
		if ( channelInfo != null ) {
			viewHolder.mEventChannelText.setText(channelInfo.getTagName());
			
			// Glide loads the image asynchronously into the view, and a new load on a reused view
			// replaces that view's earlier request.
			Glide.with( mContext ).load( channelInfo.getTagImageUrl() ).into( viewHolder.mEventChannelImgView );
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView mEventChannelImgView;
		TextView  mEventChannelText;	
	}
}
