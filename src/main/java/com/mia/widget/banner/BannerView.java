package com.mia.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.mia.whpd.data.BannerInfo;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.PageControlView;
import com.mia.widget.ScrollLayout;

import java.util.List;

/**
 * Banner pictures paged sideways (a ScrollLayout) with dots below. Each picture is an ImageView
 * whose content description is the banner title. A tap opens the banner's link
 * (advertConnectUrlId): a web page when it is an http(s) address, otherwise the event with that id.
 * Without a fixed height the banner is 750:400, the size of the banner pictures.
 */
public class BannerView extends FrameLayout {

    private final ScrollLayout mPages;
    private final PageControlView mDots;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new ScrollLayout(context);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new PageControlView(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void initData(RequestManager imgLoader, List<BannerInfo> banners) {
        mPages.removeAllViews();
        for (final BannerInfo banner : banners) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(banner.getAdvertTitle());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(banner);
                }
            });
            mPages.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imgLoader.load(banner.getAdvertPicUrl()).into(image);
        }
        mDots.bindScrollViewGroup(mPages);
        mDots.setVisibility(banners.size() > 1 ? VISIBLE : GONE);
    }

    private void open(BannerInfo banner) {
        String link = banner.getAdvertConnectUrlId();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            UIHelper.gotoWebActivity(getContext(), link);
        } else {
            UIHelper.showEventDetail(getContext(), link);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 400 / 750;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
