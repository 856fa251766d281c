/*
 * Builds a "guess you like" event list in which some positions show a banner row instead of an
 * event row. getItemViewType picks the row kind from the position and the banner count given to
 * the constructor. getViewTypeCount makes the ListView recycle the two kinds separately, so a
 * banner view is never passed to the event binder. Event rows show an icon, a reservable marker,
 * up to two tags, the name and a "start-end | address" line, while banner rows are only inflated
 * and nothing is bound to them.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.EventSelectInfo;
import com.mia.whpd.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 您可能喜欢的活动推荐列表适配器
*/
public class EventGuessLikeListAdapter extends BaseAdapter {
	private static final int TYPE_BANNER = 1; 
	private static final int TYPE_MAIN = 0; 
	
	private List<EventSelectInfo> mEventGuessList = new ArrayList<EventSelectInfo>();
	private Context mContext;
	/**
	 * Set at the start of each getView call and used only within that call.
	 */
	private int currentType;
	
	/**
	 * The holder fields are reassigned on every bind and are only meaningful during the current
	 * getView call.
	 */
	private MainViewHolder mMainHolder = null;
	private BannerViewHolder mBannerHolder = null;
	
	/**
	 * Limits banner placement: banners can appear only among the first banner_num*4 positions.
	 */
	private int banner_num = 0;
	
	public EventGuessLikeListAdapter(Context context, List<EventSelectInfo> infoList, int num){
		mContext = context;
		mEventGuessList = infoList;
		banner_num= num;
	}
	
	@Override
	public int getCount() {
		return mEventGuessList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEventGuessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override 
    public int getItemViewType(int position) { 
        // Positions 3, 7, 11 and so on become banners while the position is below banner_num*4.
        // With banner_num 2, positions 3 and 7 are banners and 11 is an event row. A banner still
        // takes up its list index, so the item at that index is not shown as an event.
        return (position%4 == 3 && (position != 0) && (position <banner_num*4)) ? TYPE_BANNER : TYPE_MAIN; 
    } 

	// 两种条目布局分别复用
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct types getItemViewType returns, and each type must lie
		// in 0 to 1. TYPE_MAIN 0 and TYPE_BANNER 1 meet both conditions.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		currentType = getItemViewType(position); 
		
		if (currentType == TYPE_BANNER){
			convertView = addBannerView(position, convertView);
		}else if (currentType == TYPE_MAIN){
			convertView = addMainView(position, convertView);
		}
		
		return convertView;
	}
	
	class MainViewHolder {
		ImageView mGuessLikeIconImgView;
		ImageView mGuessLikBookImgView;
		
		TextView  mGuessLikTag0Text;
		TextView  mGuessLikTag1Text;
		TextView  mGuessLikEventNameText;
		TextView  mGuessLikEventInfoText;
	}
	
	class BannerViewHolder {
		ImageView mBannerImgView;
	}
	
	private View addBannerView( int position, View convertView ) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_event_banner, null);
			mBannerHolder = new BannerViewHolder();
			
			mBannerHolder.mBannerImgView = (ImageView) convertView
					.findViewById(R.id.img_banner);
			convertView.setTag(mBannerHolder);
		} else {
			mBannerHolder = (BannerViewHolder) convertView.getTag();
		}
		
		return convertView;
	}
	
	private View addMainView( int position, View convertView ) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_event_guess_like, null);
			mMainHolder = new MainViewHolder();
			
			mMainHolder.mGuessLikeIconImgView = (ImageView) convertView
					.findViewById(R.id.img_guesslike_icon);
			mMainHolder.mGuessLikBookImgView = (ImageView) convertView
					.findViewById(R.id.img_guesslike_book_icon);
			mMainHolder.mGuessLikTag0Text = (TextView) convertView
					.findViewById(R.id.text_guesslike_tag0);
			mMainHolder.mGuessLikTag1Text = (TextView) convertView
					.findViewById(R.id.text_guesslike_tag1);
			mMainHolder.mGuessLikEventNameText = (TextView) convertView
					.findViewById(R.id.text_guesslike_event_name);
			mMainHolder.mGuessLikEventInfoText = (TextView) convertView
					.findViewById(R.id.text_guesslike_event_info);
			
			convertView.setTag(mMainHolder);
		} else {
			mMainHolder = (MainViewHolder) convertView.getTag();
		}
		
		// Both tags are hidden first so a recycled row does not keep the previous event's tags.
		// The branches below show one or two of them again.
		mMainHolder.mGuessLikTag0Text.setVisibility(View.GONE);
		mMainHolder.mGuessLikTag1Text.setVisibility(View.GONE);
		
		EventSelectInfo selectInfo = mEventGuessList.get(position);
		// A null entry leaves the tags hidden but keeps the rest of the recycled row unchanged.
		if ( selectInfo != null ) {
			Glide.with(mContext).load(selectInfo.getActivityIconUrl()).into(mMainHolder.mGuessLikeIconImgView);
			// The marker is shown only when the flag equals Constant.RESERVATION_Y. Both branches
			// set visibility because rows are recycled.
			if(Constant.RESERVATION_Y.equals(selectInfo.getActivityIsReservation())){
				mMainHolder.mGuessLikBookImgView.setVisibility(View.VISIBLE);
			}else{
				mMainHolder.mGuessLikBookImgView.setVisibility(View.GONE);
			}
			
			String tagNames = selectInfo.getActivityTagName();
			// The literal text "null" is skipped in the same way as a null or empty value.
			if ( !TextUtils.isEmpty(tagNames) && !tagNames.equals("null") ) {
				String[] tagNameAry = tagNames.split(",");
				int tagNum = tagNameAry.length;
				// A string made only of commas, such as ",,", splits into zero parts, so no tags
				// appear. "a" shows only tag 0, and "a,b,c" shows "a" and "b".
				if ( tagNum > 0 ) {
					if ( tagNum == 1 ) {
						mMainHolder.mGuessLikTag0Text.setVisibility(View.VISIBLE);
						mMainHolder.mGuessLikTag0Text.setText(tagNameAry[0]);
					} else if ( tagNum >= 2 ) {
						mMainHolder.mGuessLikTag0Text.setVisibility(View.VISIBLE);
						mMainHolder.mGuessLikTag1Text.setVisibility(View.VISIBLE);
						mMainHolder.mGuessLikTag0Text.setText(tagNameAry[0]);
						mMainHolder.mGuessLikTag1Text.setText(tagNameAry[1]);
					}
				}
			}
			
			mMainHolder.mGuessLikEventNameText.setText(selectInfo.getActivityName());
			
			// Both times are formatted as "MM.dd" and joined as start-end, then " | " and the
			// address, producing text of the form MM.dd-MM.dd | address.
			String startTime = FormatUtils.formatTime(selectInfo.getActivityStartTime(), 
					"MM.dd");
			String endTime = FormatUtils.formatTime(selectInfo.getActivityEndTime(), 
					"MM.dd");
			StringBuilder sb = new StringBuilder();
			sb.append(startTime);
			sb.append("-");
			sb.append(endTime);
			sb.append(" | ");
			sb.append(selectInfo.getActivityAddress());
			mMainHolder.mGuessLikEventInfoText.setText(sb.toString());
		}
		
		return convertView;
	}
}
