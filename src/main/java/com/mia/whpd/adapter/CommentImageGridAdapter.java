/*
 * Adapts an array of image URLs to a grid. getCount and getItem read the array directly. getView
 * reuses recycled cells through a ViewHolder stored in each view's tag, then loads the URL at that
 * position into the cell's ImageView through UIHelper.
 */
package com.mia.whpd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mia.whpd.R;
import com.mia.whpd.utils.UIHelper;

/**
 * Thumbnails of a comment's pictures, one cell per URL.
 */
public class CommentImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mImageUrls;

    public CommentImageGridAdapter(Context context, String[] imageUrls) {
        this.mContext = context;
        this.mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // Reads the array length directly, so imageUrls must not be null. An empty array gives an
        // empty grid.
        return mImageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return mImageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated only when the grid offers no recycled view. Keeping the holder in the
        // tag avoids repeating findViewById on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grid_item_comment_image, null);
            viewHolder.mCommentImage = (ImageView) convertView.findViewById(R.id.img_comment_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UIHelper.showNetImage(mContext, mImageUrls[position], R.drawable.ic_icon, viewHolder.mCommentImage);
        return convertView;
    }

    class ViewHolder {
        private ImageView mCommentImage;
    }
}
