package com.mia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per screen of a ScrollLayout; the dot of the screen shown is dark.
 */
public class PageControlView extends LinearLayout {

    public PageControlView(Context context) {
        this(context, null);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Makes one dot per child the layout has now and follows its screen changes. */
    public void bindScrollViewGroup(ScrollLayout scrollLayout) {
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < scrollLayout.getChildCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), params);
        }
        scrollLayout.setPageControl(this);
        select(scrollLayout.getCurScreen());
    }

    void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? 0xFF666666 : 0xFFCCCCCC);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
