/*
 * Shows VenueTagInfo names as text rows in a ListView and highlights the row whose position
 * matches a stored index. setSelectedIndex updates that index and redraws the list, and getView
 * applies the selected or plain style per row. Rows are recycled through a ViewHolder set as the
 * view tag.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.VenueTagInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterVenueTagListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list, held by reference. Edits to it are seen
     * after notifyDataSetChanged. Passing null makes getCount throw.
     */
    private List<VenueTagInfo> mVenueTagList = new ArrayList<>();
    /**
     * Row 0 is highlighted by default. Any index with no matching position highlights nothing.
     */
    private int mSelectIndex = 0;

    public FilterVenueTagListAdapter(Context context, List<VenueTagInfo> venueTagList) {
        this.mContext = context;
        this.mVenueTagList = venueTagList;
    }

    public void setSelectedIndex(int index){
        mSelectIndex = index;
        // Makes the list rebind its visible rows so the new highlight is drawn straight away.
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return mSelectIndex;
    }

    @Override
    public int getCount() {
        return mVenueTagList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVenueTagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions and change meaning if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Reuses the event tag row layout and its text view id, so both tag lists render
            // identical rows.
            convertView = View.inflate(mContext, R.layout.list_item_filter_event_tag, null);
            viewHolder.mItemName = (TextView)convertView.findViewById(R.id.text_filter_item_event_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        VenueTagInfo venueTag = mVenueTagList.get(position);
        viewHolder.mItemName.setText(venueTag.getTagName());

        // Every bind sets all three style properties, because a recycled row may carry the
        // opposite style. For example, with index 1 selected, the row view reused for position 3
        // is reset to 15sp and the default face.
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
