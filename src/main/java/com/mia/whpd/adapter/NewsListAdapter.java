/*
 * Fills a ListView with NewsInfo rows, each showing an icon, a title, a content text and a publish
 * date. getView reuses recycled rows through a ViewHolder on the view tag. It loads the icon from
 * its URL with Glide and sets the three texts from the entry.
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
import com.mia.whpd.data.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, kept by reference. Additions made by
     * the caller appear after notifyDataSetChanged. A null list makes getCount throw.
     */
    private List<NewsInfo> mNewsList = new ArrayList<>();

    public NewsListAdapter(Context context, List<NewsInfo> newsList) {
        this.mContext = context;
        this.mNewsList = newsList;
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in for ids, so ids are not stable across reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The four child views are looked up only when a row is first inflated, then cached on the
        // view's tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_news, null);

            viewHolder.mNewsImage = (ImageView)convertView.findViewById(R.id.img_news_icon);
            viewHolder.mNewsTitle = (TextView)convertView.findViewById(R.id.text_news_title);
            viewHolder.mNewsContent = (TextView)convertView.findViewById(R.id.text_news_content);
            viewHolder.mPublishDate = (TextView)convertView.findViewById(R.id.text_news_publish_date);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewsInfo news = mNewsList.get(position);
        // A null entry is skipped rather than dereferenced. Its row keeps whatever text and image
        // the recycled view last held.
        if(news != null) {

            // Glide loads the image asynchronously and binds the request to the image view, so a
            // recycled row's new request takes over from the old one.
            Glide.with(mContext).load(news.getNewsIconUrl()).into(viewHolder.mNewsImage);
            viewHolder.mNewsTitle.setText(news.getNewsTitle());
            viewHolder.mNewsContent.setText(news.getNewsContent());
            viewHolder.mPublishDate.setText(news.getPublishDate());

        }

        return convertView;
    }

    class ViewHolder{
        private ImageView mNewsImage;
        private TextView mNewsTitle;
        private TextView mNewsContent;
        private TextView mPublishDate;

    }


}
