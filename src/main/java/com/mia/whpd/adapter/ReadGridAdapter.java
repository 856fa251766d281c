/*
 * Drives a grid of NewsInfo cells, each showing an icon and a title. Cells are recycled through a
 * ViewHolder kept on the view tag. For each cell, the icon URL and a drawable resource are handed
 * to UIHelper.showNetImage along with the image view.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.NewsInfo;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor overwrites this with the caller's list by reference, so the grid follows
     * that list after notifyDataSetChanged. The list must not be null.
     */
    private List<NewsInfo> mReadList = new ArrayList<>();

    public ReadGridAdapter(Context context, List<NewsInfo> readList) {
        this.mContext = context;
        this.mReadList = readList;
    }

    @Override
    public int getCount() {
        return mReadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Grid ids are positions and do not stay with an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The cell layout is inflated and searched only when the grid has no cell to recycle.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grid_item_read, null);
            viewHolder.mReadImage = (ImageView)convertView.findViewById(R.id.img_read_icon);
            viewHolder.mReadTitle = (TextView)convertView.findViewById(R.id.text_read_title);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        NewsInfo news = mReadList.get(position);
        // A null entry is skipped, leaving the recycled cell's previous icon and title in place.
        if(news != null) {
            // The icon URL, the drawable resource and the target view all go to
            // UIHelper.showNetImage, which fills the cell's image.
            UIHelper.showNetImage(mContext, news.getNewsIconUrl(), R.drawable.ic_icon, viewHolder.mReadImage);
            viewHolder.mReadTitle.setText(news.getNewsTitle());
        }

        return convertView;
    }

    class ViewHolder{
        private ImageView mReadImage;
        private TextView mReadTitle;
    }


}
