/*
 * Binds CommentInfo items to comment rows. Each row shows the commenter's nickname, comment time,
 * text and avatar, plus a grid of attached images built from a semicolon-separated URL string.
 * Rows are recycled through a ViewHolder stored as the row view's tag.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CircleImageView;
import com.mia.widget.ScrollGridView;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommentInfo> mCommentList;
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public CommentListAdapter(Context context, List<CommentInfo> infoList, boolean isShowRatingbar){
		this.mContext = context;
		this.mCommentList = infoList;
	}
	
	@Override
	public int getCount() {
		return mCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentList.get(position);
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
			
			convertView = View.inflate(mContext, R.layout.list_item_event_comment, null);
			
			viewHolder.mUserIcon = (CircleImageView)convertView
					.findViewById(R.id.img_user_icon);
			viewHolder.mUserName = (TextView)convertView
					.findViewById(R.id.text_user_name);
			viewHolder.mCommentTime = (TextView)convertView
					.findViewById(R.id.text_comment_time);
			viewHolder.mCommmentContent = (TextView)convertView
					.findViewById(R.id.text_comment_content);
			viewHolder.mCommentImageGrid = (ScrollGridView)convertView
					.findViewById(R.id.grid_comment_image);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rebound on each call, so a recycled row never shows the previous
		// comment's text.
		CommentInfo commentInfo = mCommentList.get(position);
		viewHolder.mUserName.setText(commentInfo.getCommentUserNickName());
		viewHolder.mCommentTime.setText(commentInfo.getCommentTime());
		viewHolder.mCommmentContent.setText(commentInfo.getCommentRemark());
		UIHelper.showNetImage(mContext, commentInfo.getUserHeadImgUrl(), 
				R.drawable.ic_default_user_image, viewHolder.mUserIcon);
		
		String imgUrls = commentInfo.getCommentImgUrl();
		// A null or empty URL string hides the grid. Both branches set visibility because a
		// recycled row may still carry the previous comment's state.
		if ( TextUtils.isEmpty(imgUrls) ) {
			viewHolder.mCommentImageGrid.setVisibility(View.GONE);
		} else {
			viewHolder.mCommentImageGrid.setVisibility(View.VISIBLE);
			// "a.jpg;b.jpg" gives two URLs. String.split drops trailing empty parts, so "a.jpg;"
			// gives one. A new grid adapter is built on every bind.
			String[] urlAry  = imgUrls.split(";");
			CommentImageGridAdapter imgGridAdapter = new CommentImageGridAdapter(mContext, urlAry);
			viewHolder.mCommentImageGrid.setAdapter(imgGridAdapter);
		}
		return convertView;
	}
	
	class ViewHolder {
		private CircleImageView mUserIcon;
		private TextView mUserName;
		private TextView mCommentTime;
		private TextView mCommmentContent;
		private ScrollGridView mCommentImageGrid;
	}
}
