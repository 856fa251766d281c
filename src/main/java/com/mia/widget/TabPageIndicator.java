/*
 * Builds one tab per page of a NoCacheViewPager's adapter and keeps one of them highlighted.
 * setViewPager makes the indicator the pager's page-change listener and builds the tabs. From then
 * on, onPageSelected moves the highlight, and each pager event is passed on to the listener given
 * to setOnPageChangeListener. selectTab sets mSelectedIndex, and onDraw underlines that tab. Tabs
 * are rebuilt only by notifyDataSetChanged, so call it again after the adapter changes.
 */
package com.mia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs (TextViews with the adapter's page titles) above a NoCacheViewPager, scrolling
 * sideways when they do not fit. Tapping a tab selects its page; the selected tab is blue and
 * underlined. The indicator listens to the pager and passes its events on to its own listener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PagerIndicator {

    private static final int COLOR_SELECTED = 0xFF2196F3;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout mTabLayout;
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    private NoCacheViewPager mViewPager;
    private NoCacheViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // When the tabs fit, fill viewport stretches the row to the full width, and the weight of
        // 1 on each tab shares out the spare width. When they do not fit, the row keeps its
        // natural width and scrolls.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mLinePaint.setColor(COLOR_SELECTED);
    }

    @Override
    public void setViewPager(NoCacheViewPager view) {
        mViewPager = view;
        // Page events now come to this indicator; anyone else who wants them registers through
        // setOnPageChangeListener here and gets them forwarded.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(NoCacheViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /** Rebuilds the tabs from the pager's adapter. */
    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        // With no pager or no adapter the count is 0: no tabs are built, and selectTab(0) finds
        // nothing to highlight.
        int count = adapter == null ? 0 : adapter.getCount();
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padH, 0, padH, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // The highlight is also set here directly, so it is right even when no pager is attached.
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(NoCacheViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Scrolls so the selected tab is centred. For a 400px wide indicator and a tab at left 500
        // with width 100, the target is 500 - (400 - 100) / 2 = 350, which puts the tab at
        // 150..250 in view. The scroll is posted because tabs just added by notifyDataSetChanged
        // have no position until they are laid out.
        final View tab = mTabLayout.getChildAt(index);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The underline uses the tab's position inside the row, which is the scrolled content, so
        // it moves with the tabs.
        View tab = mTabLayout.getChildAt(mSelectedIndex);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated before the listener hears of the new page.
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
