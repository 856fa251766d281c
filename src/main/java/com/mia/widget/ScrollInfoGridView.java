/*
 * Inflated layout holding a title TextView above a ScrollGridView, found by ID once inflation
 * ends. Its setters only delegate to these children, so they must not be called before
 * onFinishInflate has run.
 */
package com.mia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mia.whpd.R;

public class ScrollInfoGridView extends LinearLayout {

    private ScrollGridView mInfoGridView;
    private TextView mInfoTitle;

    public ScrollInfoGridView(Context context) {
        this(context, null);
    }

    public ScrollInfoGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInfoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both IDs must be in this view's inflated children, or the fields stay null and the
        // setters throw.
        mInfoTitle = (TextView) findViewById(R.id.inifo_scroll_grid_title);
        mInfoGridView = (ScrollGridView) findViewById(R.id.info_scroll_gridview);
    }

    public void setTitle(CharSequence text) {
        // A null title keeps the current text.
        if (text != null) mInfoTitle.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        mInfoGridView.setAdapter(adapter);
    }

    public void setTitleVisibility(int visibility) {
        // setVisibility is called only when the value changes.
        if (mInfoTitle.getVisibility() != visibility) mInfoTitle.setVisibility(visibility);
    }
}
