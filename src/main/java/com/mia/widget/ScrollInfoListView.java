/*
 * Inflated layout pairing a title TextView with a ScrollListView, looked up by ID after inflation.
 * Its setters just forward to those children and need onFinishInflate to have run first.
 */
package com.mia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mia.whpd.R;

public class ScrollInfoListView extends LinearLayout {

    private ScrollListView mInfoListView;
    private TextView mInfoTitle;

    public ScrollInfoListView(Context context) {
        this(context, null);
    }

    public ScrollInfoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInfoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInfoTitle = (TextView) findViewById(R.id.inifo_scroll_list_title);
        // Both IDs must resolve among inflated children, or later setters throw on a null field.
        mInfoListView = (ScrollListView) findViewById(R.id.info_scroll_listview);
    }

    public void setTitle(CharSequence text) {
        // Passing null leaves the existing title in place.
        if (text != null) mInfoTitle.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        mInfoListView.setAdapter(adapter);
    }

}
