/*
 * Binds a list of recommended events to list rows, each showing an icon image, an event name and a
 * tag name. Row views are reused through a holder stored as the view's tag, and the list passed in
 * is kept by reference, so a caller that changes it must call notifyDataSetChanged for the rows to
 * follow.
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
import com.mia.whpd.data.EventRecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class EventHotRecommendListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list given here is always replaced in the constructor, so a null argument there
     * makes getCount throw.
     */
    private List<EventRecommendInfo> mEventRecommendList = new ArrayList<EventRecommendInfo>();

    public EventHotRecommendListAdapter(Context context, List<EventRecommendInfo> eventRecommendList) {
        mContext = context;
        mEventRecommendList = eventRecommendList;
    }

    @Override
    public int getCount() {
        return mEventRecommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventRecommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row inflates the layout and looks up its three child views; reused rows get
        // them back from the tag set below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_event_hot_recommend, null);
            viewHolder = new ViewHolder();
            viewHolder.mHotRecommendImgView = (ImageView) convertView.findViewById(R.id.img_hot_recommend);
            viewHolder.mHotRecommendText = (TextView) convertView.findViewById(R.id.text_hot_recommend);
            viewHolder.mHotRecommendTagText = (TextView) convertView.findViewById(R.id.text_hot_recommend_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final EventRecommendInfo eventRecommend = mEventRecommendList.get(position);
        // A null entry skips binding, so that row keeps whatever the reused view last showed.
        if (eventRecommend != null) {
            viewHolder.mHotRecommendText.setText(eventRecommend.getActivityName());
            viewHolder.mHotRecommendTagText.setText(eventRecommend.getActivityTagName());
            // Glide fetches the icon URL and sets the picture on the image view once it has
            // loaded.
            Glide.with(mContext).load(eventRecommend.getActivityIconUrl()).into(viewHolder.mHotRecommendImgView);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView mHotRecommendImgView;
        TextView mHotRecommendText;
        TextView mHotRecommendTagText;
    }
}
