/*
 * Binds a list of UserMessageInfo to list rows. The adapter keeps the caller's list, reports its
 * size and items by position, and getView reuses recycled rows through a ViewHolder kept in the
 * view tag. Each row shows only the message content.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.UserMessageInfo;

import java.util.List;

/**
 * The user's messages, one row with the message text each.
 */
public class UserMessageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserMessageInfo> mMessageList;

    public UserMessageListAdapter(Context context, List<UserMessageInfo> messageList) {
        this.mContext = context;
        this.mMessageList = messageList;
    }

    @Override
    public int getCount() {
        // Calls size() on the caller's list, so it must not be null. The list itself is held, not
        // copied, so changes to it appear once the adapter is told its data changed.
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is offered. Keeping the holder in the tag
        // spares a lookup on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_user_message, null);
            viewHolder.mMessageContentText = (TextView) convertView.findViewById(R.id.text_message_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mMessageContentText.setText(mMessageList.get(position).getMessageContent());
        return convertView;
    }

    class ViewHolder {
        private TextView mMessageContentText;
    }
}
