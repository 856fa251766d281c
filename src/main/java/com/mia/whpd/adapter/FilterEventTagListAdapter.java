/*
 * Feeds a ListView with one text row per EventChannelInfo tag and keeps track of one highlighted
 * row. The caller moves the highlight with setSelectedIndex, which asks the list to redraw.
 * getView then styles each row by comparing its position with that index. Inflated rows are reused
 * through a ViewHolder stored as the view's tag.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.EventChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterEventTagListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this default with the caller's list. The list is kept by reference,
     * not copied, so edits the caller makes show up after notifyDataSetChanged. A null list makes
     * getCount throw.
     */
    private List<EventChannelInfo> mEventTagList = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another. An index
     * outside 0..getCount()-1 highlights no row.
     */
    private int mSelectIndex = 0;

    public FilterEventTagListAdapter(Context context, List<EventChannelInfo> eventTagList) {
        this.mContext = context;
        this.mEventTagList = eventTagList;
    }

    public void setSelectedIndex(int index){
        mSelectIndex = index;
        // Without this call the visible rows keep their old styling until the list redraws for
        // some other reason.
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return mSelectIndex;
    }

    @Override
    public int getCount() {
        return mEventTagList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventTagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with its item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The views are inflated and looked up only once per row view; later binds read them back
        // from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_filter_event_tag, null);
            viewHolder.mItemName = (TextView)convertView.findViewById(R.id.text_filter_item_event_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        EventChannelInfo eventTag = mEventTagList.get(position);
        viewHolder.mItemName.setText(eventTag.getTagName());

        // Both branches set colour, size and typeface because a recycled row may still carry the
        // other style. For example, after setSelectedIndex(2) the view that showed row 0 is
        // rebound at 15sp with the default face.
        if(position == mSelectIndex){
            viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.filter_selected_text_blue));
            viewHolder.mItemName.setTextSize(18f);
            viewHolder.mItemName.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            viewHolder.mItemName.setTextColor(mContext.getResources().getColor(R.color.filter_unselected_text_black));
            viewHolder.mItemName.setTextSize(15f);
            viewHolder.mItemName.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }

    class ViewHolder{
        private TextView mItemName;
    }

}
