/*
 * Backs a list of recommended news, each row showing a NewsInfo title and its icon. getView
 * inflates a row only when none is offered for reuse, keeps the icon and title views in a
 * ViewHolder on the view tag, and then binds the entry. Glide fetches the icon from its URL.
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

public class NewsRecommendListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, which is not copied. Changes to it
     * show after notifyDataSetChanged, and a null list makes getCount throw.
     */
    private List<NewsInfo> mRecommendNewsList = new ArrayList<>();

    public NewsRecommendListAdapter(Context context, List<NewsInfo> recommendNewsList) {
        this.mContext = context;
        this.mRecommendNewsList = recommendNewsList;
    }

    @Override
    public int getCount() {
        return mRecommendNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecommendNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position and is not tied to the news item itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row must be inflated. Otherwise the holder stored on the
        // recycled view supplies the child views.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.list_item_news_recommend, null);

            viewHolder = new ViewHolder();
            viewHolder.mNewsRecommendIconImg = (ImageView)convertView.findViewById(R.id.img_news_recommend_icon);
            viewHolder.mNewsRecommendTitleText = (TextView)convertView.findViewById(R.id.text_news_recommend_title);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        NewsInfo newsInfo = mRecommendNewsList.get(position);

        // Null entries are left unbound, so a reused row keeps the title and image it showed
        // before.
        if(newsInfo != null){

            viewHolder.mNewsRecommendTitleText.setText(newsInfo.getNewsTitle());
            // Glide loads the icon in the background into this image view. Loading into a reused
            // view replaces that view's earlier request.
            Glide.with(mContext).load(newsInfo.getNewsIconUrl()).into(viewHolder.mNewsRecommendIconImg);

        }

        return convertView;
    }

    class ViewHolder{
        ImageView mNewsRecommendIconImg;
        TextView mNewsRecommendTitleText;
    }
}
