/*
 * Shows a grid of user pictures from an array of image URLs, one cell per array element. getView
 * reuses cells through a ViewHolder on the view tag. It passes each URL, with a drawable resource,
 * to UIHelper.showNetImage for the cell's image view.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.utils.UIHelper;

public class UserImageGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so the grid reflects later edits to the caller's array. The array must be
     * non-null because getCount reads its length.
     */
    private String[] mImageUrlArray;

    public UserImageGridAdapter(Context context, String[] imageUrlArray) {
        this.mContext = context;
        this.mImageUrlArray = imageUrlArray;
    }

    @Override
    public int getCount() {
        // An empty array yields an empty grid.
        return mImageUrlArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mImageUrlArray[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are array positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New cells are inflated and their child views cached only when the grid supplies no view
        // to recycle.
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grid_item_event_praise, null);
            viewHolder.mUserImage = (ImageView)convertView.findViewById(R.id.img_grid_user_image);
            viewHolder.mUserBgText = (TextView)convertView.findViewById(R.id.text_grid_user_bg);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        String imageUrl = mImageUrlArray[position];

        // Each bind passes the URL at this position, even a null one, together with the drawable
        // resource.
        UIHelper.showNetImage(mContext, imageUrl, R.drawable.bg_user_image, viewHolder.mUserImage);

        return convertView;
    }

    class ViewHolder{
        private ImageView mUserImage;
        private TextView mUserBgText;
    }
}
