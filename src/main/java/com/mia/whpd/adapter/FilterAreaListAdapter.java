/*
 * Lists area filter names and marks one selected position with a blue, bold, larger label, while
 * every other row uses black, normal 15-unit text. The selection lives only in mSelectIndex, which
 * starts at the first row, and setSelectedIndex redraws the rows to move the highlight.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.AreaTagInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterAreaListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AreaTagInfo> mAreaTagList = new ArrayList<AreaTagInfo>();
    /**
     * An index outside 0 to getCount() - 1 leaves every row unhighlighted.
     */
    private int mSelectIndex = 0;

    public FilterAreaListAdapter(Context context, List<AreaTagInfo> areaList) {
        mContext = context;
        mAreaTagList = areaList;
    }

    public void setSelectedIndex(int index) {
        mSelectIndex = index;
        // This makes the list call getView again, so both the old and the new selected rows are
        // restyled.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectIndex;
    }

    @Override
    public int getCount() {
        return mAreaTagList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreaTagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows inflate the layout; reused rows get their holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_filter_area, null);
            viewHolder = new ViewHolder();
            viewHolder.mAreaItemName = (TextView) convertView.findViewById(R.id.text_filter_item_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AreaTagInfo areaTag = mAreaTagList.get(position);
        viewHolder.mAreaItemName.setText(areaTag.getTagName());
        // Both branches set colour, size and typeface, so a reused row that was highlighted is
        // fully reset. setTextSize with a bare number uses scaled pixels, giving 18 against 15.
        if (position == mSelectIndex) {
            viewHolder.mAreaItemName.setTextColor(mContext.getResources().getColor(R.color.filter_selected_text_blue));
            viewHolder.mAreaItemName.setTextSize(18);
            viewHolder.mAreaItemName.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewHolder.mAreaItemName.setTextColor(mContext.getResources().getColor(R.color.filter_unselected_text_black));
            viewHolder.mAreaItemName.setTextSize(15);
            viewHolder.mAreaItemName.setTypeface(Typeface.DEFAULT);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mAreaItemName;
    }
}
