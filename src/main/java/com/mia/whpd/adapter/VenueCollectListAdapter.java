/*
 * Binds VenueCollectInfo entries to ListView rows showing a venue icon, name and address. The
 * layout it inflates also has a time field, which this adapter hides. getView reuses rows through
 * a ViewHolder on the view tag and loads the icon via UIHelper.showNetImage with a drawable
 * resource. It then sets the texts from the entry.
 */
package com.mia.whpd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.data.VenueCollectInfo;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class VenueCollectListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, kept by reference. Changes appear
     * after notifyDataSetChanged. Neither the list nor any entry may be null, since getView reads
     * entry fields without checking.
     */
    private List<VenueCollectInfo> mVenueCollectList = new ArrayList<>();

    public VenueCollectListAdapter(Context context, List<VenueCollectInfo> collectList) {
        this.mContext = context;
        this.mVenueCollectList = collectList;
    }

    @Override
    public int getCount() {
        return mVenueCollectList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVenueCollectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change meaning if the list is reordered.
        return position;
    }

    /**
     * The lint suppression is for inflating with a null parent. The row root's layout_ attributes
     * are therefore not applied at inflation.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The four child views are found once per inflated row and recovered from the tag on
        // reuse.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_my_collect, null);

            viewHolder.mCollectModeImage = (ImageView)convertView.findViewById(R.id.img_collect_mode_image);
            viewHolder.mCollectModeNameText = (TextView)convertView.findViewById(R.id.text_collect_mode_name);
            viewHolder.mCollectModeTimeText = (TextView)convertView.findViewById(R.id.text_collect_mode_time);
            viewHolder.mCollectModeAddressText = (TextView)convertView.findViewById(R.id.text_collect_mode_address);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        VenueCollectInfo collectInfo = mVenueCollectList.get(position);

        // The venue icon URL is passed together with a drawable resource to UIHelper.showNetImage
        // for this row's image view.
        UIHelper.showNetImage(mContext, collectInfo.getVenueIconUrl(), R.drawable.ic_icon, viewHolder.mCollectModeImage);
        viewHolder.mCollectModeNameText.setText(collectInfo.getVenueName());
        viewHolder.mCollectModeAddressText.setText(collectInfo.getVenueAddress());
        // INVISIBLE keeps the time field's space in the row layout, unlike GONE. This line runs on
        // every bind, so even a recycled row has the field hidden.
        viewHolder.mCollectModeTimeText.setVisibility(View.INVISIBLE);

        return convertView;
    }

    private class ViewHolder{
        private ImageView mCollectModeImage;
        private TextView mCollectModeNameText;
        private TextView mCollectModeTimeText;
        private TextView mCollectModeAddressText;
    }


}
