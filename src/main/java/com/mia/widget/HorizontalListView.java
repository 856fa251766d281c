/*
 * Shows every adapter item in one horizontal row and scrolls it by drag and fling. setAdapter and
 * the data set observer both run fillItems, which rebuilds all children and wires each one's click
 * to performItemClick. onMeasure and onLayout then place the children left to right and record the
 * total content width. That width bounds every scroll offset through clampScroll, which layout,
 * drags and the fling animation in computeScroll all use. onInterceptTouchEvent and onTouchEvent
 * share the down position, the last x, the drag flag and the velocity tracker.
 */
package com.mia.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An AdapterView that lays its items out in one row and scrolls sideways. All items are made at
 * once (the lists it shows are short). Tapping an item calls the item click listener with its
 * position; item views are clickable, so a tap on one of them does the same.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Any change or invalidation of the data rebuilds all item views, since no views are reused.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /**
     * Left padding plus all children's measured widths plus right padding, set in onLayout; scroll
     * offsets stay between 0 and this minus the view width.
     */
    private int mContentWidth;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached first, so its later changes no longer rebuild this view's
        // children.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge, with no fling still running.
        mScroller.abortAnimation();
        scrollTo(0, 0);
        fillItems();
    }

    private void fillItems() {
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // No view is passed for reuse, so each rebuild asks the adapter for a new view per
            // position.
            View item = mAdapter.getView(i, null, this);
            LayoutParams params = item.getLayoutParams();
            // onMeasure reads each child's width and height params, so a view without any gets
            // WRAP_CONTENT. Adding in layout skips a layout request per child, and the single
            // requestLayout after the loop covers them all.
            addViewInLayout(item, -1, params == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : params, true);
            // The position is captured per item, so a tap reports its own index and the adapter's
            // id for it to the item click listener.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the item to the left edge. */
    @Override
    public void setSelection(int position) {
        // The child index equals the adapter position because fillItems adds one child per item,
        // in order. An out-of-range position leaves the scroll unchanged.
        View item = getChildAt(position);
        if (item != null) {
            // Same bounds as clampScroll; e.g. with content 1200 wide in a 480 view, an item whose
            // left is 900 scrolls to 720.
            scrollTo(Math.max(0, Math.min(item.getLeft(), mContentWidth - getWidth())), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width param is imposed exactly; WRAP_CONTENT or MATCH_PARENT leave the child
            // unconstrained, so it takes its natural width.
            int childWidth = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The row takes the width the parent offers. The height is the tallest child plus vertical
        // padding, resolved against the parent's height spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        mContentWidth = left + getPaddingRight();
        // Re-clamps after every layout, so content that shrinks never leaves the view scrolled
        // past its end.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        // When the content is narrower than the view, the upper bound is negative and the result
        // is 0; e.g. content 1200 and view 480 give a range of 0 to 720.
        return Math.max(0, Math.min(x, mContentWidth - getWidth()));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Fling positions are clamped too. invalidate asks for another draw, so the animation
            // keeps advancing until the scroller finishes.
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            // A down that lands on a running fling is taken over at once and stops the fling, so
            // that tap does not reach an item as a click.
            mDragging = !mScroller.isFinished();
            mScroller.abortAnimation();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfSideways(ev);
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent instead of the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfSideways(ev);
                }
                if (mDragging) {
                    // Moving the finger left raises the offset: scrollX 100, last x 300 and new x
                    // 280 give 120. On the event that starts the drag the delta is 0, because
                    // startDragIfSideways set mLastX to that event's x.
                    scrollTo(clampScroll((int) (getScrollX() + mLastX - ev.getX())), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // computeCurrentVelocity(1000) gives pixels per second. The velocity is
                    // negated because content scrolls opposite to the finger, and the fling bounds
                    // match clampScroll.
                    mScroller.fling(getScrollX(), 0, (int) -mVelocityTracker.getXVelocity(), 0,
                            0, Math.max(0, mContentWidth - getWidth()), 0, 0);
                    invalidate();
                }
                mDragging = false;
                // trackVelocity obtains a fresh tracker at the first event of the next gesture.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the remaining events of the gesture.
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // A drag starts only past the touch slop, and only when the motion is more horizontal than
        // vertical.
        if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Starting from the current x keeps the content from jumping by the slop distance.
            mLastX = ev.getX();
            if (getParent() != null) {
                // Keeps an enclosing scrolling parent from taking over the gesture once the drag
                // has started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
