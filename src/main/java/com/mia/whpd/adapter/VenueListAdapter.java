/*
 * Binds a list of venues to rows showing an icon, name, address and up to six tags split over two
 * groups of three. getView inflates or recycles a row, caches its views in a ViewHolder kept as
 * the row's tag, loads the icon through Glide and passes the comma-separated tag string to
 * modifyVenueTagView. For a non-empty tag string, that method hides every tag container first and
 * then shows only the containers and slots the tag count needs. This reset keeps a recycled row
 * from showing the tag layout of the venue it held before.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.data.VenueSelectInfo;

import java.util.List;

public class VenueListAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, so changes the caller makes to it appear here only
	 * after notifyDataSetChanged.
	 */
	private List<VenueSelectInfo> mVenueSelectList;
	private Context mContext;
	
	public VenueListAdapter(Context context,List<VenueSelectInfo> venueList){
		this.mContext = context;
		this.mVenueSelectList = venueList;
	}
	
	@Override
	public int getCount() {
		return mVenueSelectList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVenueSelectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// findViewById runs only when a row is first inflated; recycled rows get their cached
		// views back from the tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_venue, null);
			viewHolder.mVenueImage = (ImageView)convertView.findViewById(R.id.img_venue_image);
			viewHolder.mVenueName = (TextView)convertView.findViewById(R.id.text_venue_name);
			viewHolder.mVenueAddress = (TextView)convertView.findViewById(R.id.text_venue_address);
			viewHolder.mVenueTagLayout = (LinearLayout)convertView.findViewById(R.id.layout_venue_tag);
			viewHolder.mVenueTagFirstLayout = (LinearLayout)convertView.findViewById(R.id.layout_venue_tag_first);
			viewHolder.mVenueTag0Text = (TextView)convertView.findViewById(R.id.text_venue_tag0);
			viewHolder.mVenueTag1Text = (TextView)convertView.findViewById(R.id.text_venue_tag1);
			viewHolder.mVenueTag2Text = (TextView)convertView.findViewById(R.id.text_venue_tag2);
			viewHolder.mVenueTagSecondLayout = (LinearLayout)convertView.findViewById(R.id.layout_venue_tag_second);
			viewHolder.mVenueTag3Text = (TextView)convertView.findViewById(R.id.text_venue_tag3);
			viewHolder.mVenueTag4Text = (TextView)convertView.findViewById(R.id.text_venue_tag4);
			viewHolder.mVenueTag5Text = (TextView)convertView.findViewById(R.id.text_venue_tag5);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		VenueSelectInfo venueInfo = mVenueSelectList.get(position);
		// Glide is called on every bind, so a recycled image view is pointed at the new venue's
		// icon instead of keeping the old one.
		Glide.with(mContext).load(venueInfo.getVenueIconUrl()).into(viewHolder.mVenueImage);
		viewHolder.mVenueName.setText(venueInfo.getVenueName());
		viewHolder.mVenueAddress.setText(venueInfo.getVenueAddress());
		
		modifyVenueTagView(viewHolder,venueInfo.getVenueTagName());
		
		return convertView;
	}
	
	/**
	 * Splits tagStr on commas and fills up to six text slots. The visibility logic shows slots 0-2
	 * together with mVenueTagFirstLayout and slots 3-5 together with mVenueTagSecondLayout. Unused
	 * slots in a group that is shown become INVISIBLE rather than GONE, so the filled slots keep
	 * their positions. Example: "a,b,c,d" puts a, b and c in the first group and d in the second,
	 * with slots 4 and 5 invisible.
	 */
	private void modifyVenueTagView(ViewHolder viewHolder ,String tagStr){
		if(!TextUtils.isEmpty(tagStr)){
			// String.split drops trailing empty strings, so "a,b," gives two tags and a string of
			// only commas gives none; with none, the reset below leaves the whole tag area hidden.
			String[] tagArr = tagStr.split(",");
			int len = tagArr.length;
			
			// This reset matters because rows are recycled: without it, a row that last showed six
			// tags would keep its second group visible for a venue with only two.
			viewHolder.mVenueTagLayout.setVisibility(View.GONE);
			viewHolder.mVenueTagFirstLayout.setVisibility(View.GONE);
			viewHolder.mVenueTagSecondLayout.setVisibility(View.GONE);
			
			if(len > 0){
				switch(len){
				// For one to three tags, mVenueTagSecondLayout stays GONE from the reset above.
				case 1:
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.INVISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.INVISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					break;
				case 2:
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.INVISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					viewHolder.mVenueTag1Text.setText(tagArr[1]);
					break;
				case 3:
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.VISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					viewHolder.mVenueTag1Text.setText(tagArr[1]);
					viewHolder.mVenueTag2Text.setText(tagArr[2]);
					break;
				case 4:
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagSecondLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag3Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag4Text.setVisibility(View.INVISIBLE);
					viewHolder.mVenueTag5Text.setVisibility(View.INVISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					viewHolder.mVenueTag1Text.setText(tagArr[1]);
					viewHolder.mVenueTag2Text.setText(tagArr[2]);
					viewHolder.mVenueTag3Text.setText(tagArr[3]);
					break;
				case 5:
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagSecondLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag3Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag4Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag5Text.setVisibility(View.INVISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					viewHolder.mVenueTag1Text.setText(tagArr[1]);
					viewHolder.mVenueTag2Text.setText(tagArr[2]);
					viewHolder.mVenueTag3Text.setText(tagArr[3]);
					viewHolder.mVenueTag4Text.setText(tagArr[4]);
					break;
				case 6:
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagSecondLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag3Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag4Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag5Text.setVisibility(View.VISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					viewHolder.mVenueTag1Text.setText(tagArr[1]);
					viewHolder.mVenueTag2Text.setText(tagArr[2]);
					viewHolder.mVenueTag3Text.setText(tagArr[3]);
					viewHolder.mVenueTag4Text.setText(tagArr[4]);
					viewHolder.mVenueTag5Text.setText(tagArr[5]);
					break;
				// With more than six tags only the first six are shown; e.g. eight tags drop the
				// seventh and eighth.
				default://超过6个的，一律截取前6个
					viewHolder.mVenueTagLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagFirstLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag0Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag1Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag2Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTagSecondLayout.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag3Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag4Text.setVisibility(View.VISIBLE);
					viewHolder.mVenueTag5Text.setVisibility(View.VISIBLE);
					
					viewHolder.mVenueTag0Text.setText(tagArr[0]);
					viewHolder.mVenueTag1Text.setText(tagArr[1]);
					viewHolder.mVenueTag2Text.setText(tagArr[2]);
					viewHolder.mVenueTag3Text.setText(tagArr[3]);
					viewHolder.mVenueTag4Text.setText(tagArr[4]);
					viewHolder.mVenueTag5Text.setText(tagArr[5]);
					break;
				}
			}
		}else{
			// A null or empty tag string hides only mVenueTagLayout; the inner groups and slots
			// keep the visibility and text they had before.
			viewHolder.mVenueTagLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Holds one venue row's views so the lookups in getView happen only when the row is inflated.
	 */
	private class ViewHolder{
		private ImageView mVenueImage;
		private TextView mVenueName;
		private TextView mVenueAddress;
		private LinearLayout mVenueTagLayout;
		private LinearLayout mVenueTagFirstLayout;
		private TextView mVenueTag0Text;
		private TextView mVenueTag1Text;
		private TextView mVenueTag2Text;
		private LinearLayout mVenueTagSecondLayout;
		private TextView mVenueTag3Text;
		private TextView mVenueTag4Text;
		private TextView mVenueTag5Text;
	}
	
}
