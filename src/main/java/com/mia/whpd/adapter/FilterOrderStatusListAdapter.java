/*
 * Lists TagInfo entries as single text rows for a filter ListView and marks one of them as
 * selected. setSelectedIndex stores the chosen position and forces a redraw, and getView picks the
 * large bold style only for the row at that position. Row views are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterOrderStatusListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Overwritten by the constructor with the caller's own list, which is not copied. Later
     * changes to that list appear once notifyDataSetChanged runs. The list must not be null.
     */
    private List<TagInfo> mTagList = new ArrayList<>();
    /**
     * Defaults to the first row. A negative value or one at or past the tag count leaves every row
     * in the unselected style.
     */
    private int mSelectIndex = 0;

    public FilterOrderStatusListAdapter(Context context, List<TagInfo> tagList) {
        this.mContext = context;
        this.mTagList = tagList;
    }

    public void setSelectedIndex(int index){
        mSelectIndex = index;
        // Forces visible rows to be rebound so the highlight moves at once.
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return mSelectIndex;
    }

    @Override
    public int getCount() {
        return mTagList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means the ListView has no spare row to reuse, so the layout is
        // inflated and its text view cached in a new holder.
        if(convertView == null){

            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_filter_tag, null);
            viewHolder.mTagItemName = (TextView)convertView.findViewById(R.id.text_filter_item_tag_name);
            convertView.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.mTagItemName.setText(mTagList.get(position).getTagName());

        // Each bind restyles the text fully. A reused view that was the selected row must be reset
        // to 15sp, the default face and the unselected colour, or two rows would look selected.
        if(position == mSelectIndex){
            viewHolder.mTagItemName.setTextColor(mContext.getResources().getColor(R.color.filter_selected_text_blue));
            viewHolder.mTagItemName.setTextSize(18f);
            viewHolder.mTagItemName.setTypeface(Typeface.DEFAULT_BOLD);
        }else {
            viewHolder.mTagItemName.setTextColor(mContext.getResources().getColor(R.color.filter_unselected_text_black));
            viewHolder.mTagItemName.setTextSize(15f);
            viewHolder.mTagItemName.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }

    class ViewHolder{
        private TextView mTagItemName;
    }

}
