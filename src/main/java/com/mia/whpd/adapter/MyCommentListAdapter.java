/*
 * Binds CommentInfo entries to ListView rows that show a name, an address, the comment text and a
 * formatted time. getView inflates a row only when the list offers none to reuse. It caches the
 * four text views in a ViewHolder on the view's tag and then copies the entry's fields into them.
 */
package com.mia.whpd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor swaps in the caller's list without copying it, so later changes are visible
     * after notifyDataSetChanged. The list must be non-null, and so must each entry, because
     * getView reads fields from it without a check.
     */
    private List<CommentInfo> mCommentList= new ArrayList<>();

    public MyCommentListAdapter(Context context, List<CommentInfo> commentList) {
        this.mContext = context;
        this.mCommentList = commentList;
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
        // The id is just the position and does not follow an entry when the list changes order.
        return position;
    }

    /**
     * The lint suppression covers inflating with a null parent. With no parent, the layout_
     * attributes on the row's root element are not applied when it is inflated.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The four lookups happen once per inflated row. Recycled rows get them back from the tag
        // instead.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_comment, null);

            viewHolder.mCommentNameText = (TextView)convertView.findViewById(R.id.text_my_comment_name);
            viewHolder.mCommentAddressText = (TextView)convertView.findViewById(R.id.text_my_comment_address);
            viewHolder.mCommentContentText = (TextView)convertView.findViewById(R.id.text_my_comment_content);
            viewHolder.mCommentDate = (TextView)convertView.findViewById(R.id.text_my_comment_date);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        CommentInfo commentInfo = mCommentList.get(position);
        viewHolder.mCommentNameText.setText(commentInfo.getName());
        viewHolder.mCommentAddressText.setText(commentInfo.getAddress());
        viewHolder.mCommentContentText.setText(commentInfo.getCommentRemark());
        // The raw comment time is passed to FormatUtils.formatTime together with the pattern
        // string shown, and the result is shown as the row's date.
        viewHolder.mCommentDate.setText(FormatUtils.formatTime(commentInfo.getCommentTime(), "yyyy-MM-dd HH:mm"));

        return convertView;
    }

    private class ViewHolder{
        private TextView mCommentNameText;
        private TextView mCommentAddressText;
        private TextView mCommentContentText;
        private TextView mCommentDate;
    }

}
