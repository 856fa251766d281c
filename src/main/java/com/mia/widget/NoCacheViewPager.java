/*
 * Shows one full-width page at a time from a support PagerAdapter and keeps only the pages within
 * the off-screen limit of the current one. Changes to the adapter, the limit or the current page
 * either run populate at once or, before the first layout, set mPopulatePending so that onMeasure
 * runs it. populate tracks the created pages in mItems by position, and onLayout maps each child
 * back to its position through positionOf to place it at position times width. Drags scroll
 * directly and settle picks a page on release. setCurrentItem animates there through the Scroller
 * and computeScroll and reports to the listener.
 */
package com.mia.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A small pager over a support PagerAdapter. Only the pages within the off-screen limit of the
 * current one exist, and the limit may be 0: then only the page shown is created (and loads its
 * data). Pages are created at the first measure after setAdapter, so a limit set right after
 * setAdapter already applies. A sideways drag or fling moves one page; setCurrentItem scrolls there.
 */
public class NoCacheViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * These values are passed to onPageScrollStateChanged; setScrollState reports only actual
     * transitions.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter mAdapter;
    // position -> object returned by the adapter's instantiateItem
    private final TreeMap<Integer, Object> mItems = new TreeMap<Integer, Object>();
    /**
     * Index of the page shown. populate and setCurrentItem clamp it to 0..count-1, and it is 0
     * when the adapter is empty.
     */
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    /**
     * Set when populate must wait for the next measure, because the adapter, the limit or the page
     * changed before the first layout.
     */
    private boolean mPopulatePending;
    /**
     * False until onLayout runs after setAdapter. Until then the width is unknown, so scrolling to
     * a page is left to onLayout.
     */
    private boolean mLaidOut;
    private OnPageChangeListener mListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private int mScrollState = SCROLL_STATE_IDLE;

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Releases slower than four times the system minimum fling speed settle by position rather
        // than by direction.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter's pages are destroyed inside one update. This view removes no page
            // views itself, so they leave only through destroyItem.
            mAdapter.startUpdate(this);
            for (Map.Entry<Integer, Object> item : mItems.entrySet()) {
                mAdapter.destroyItem(this, item.getKey(), item.getValue());
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        mScroller.abortAnimation();
        scrollTo(0, 0);
        // The next measure creates the new pages, so a limit or item set before then applies
        // without building pages twice.
        mLaidOut = false;
        mPopulatePending = true;
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOffscreenPageLimit(int limit) {
        // A negative limit becomes 0, which keeps only the page shown.
        mOffscreenPageLimit = Math.max(0, limit);
        if (mLaidOut) {
            populate();
        } else {
            mPopulatePending = true;
            requestLayout();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Out-of-range items are clamped: with 5 pages, 9 becomes 4.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        if (mLaidOut) {
            populate();
            mScroller.abortAnimation();
            // Animates from the current offset over 300 ms; e.g. width 720, item 2 and scrollX 360
            // give dx 1080. With no distance to cover, the state goes straight to idle.
            int dx = item * getWidth() - getScrollX();
            if (dx != 0) {
                setScrollState(SCROLL_STATE_SETTLING);
                mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
                invalidate();
            } else {
                setScrollState(SCROLL_STATE_IDLE);
            }
        } else {
            // Before the first layout the page is only recorded; onLayout later jumps to it
            // without animation.
            mPopulatePending = true;
            requestLayout();
        }
        // Selection is reported only for a different page, whether or not the view has been laid
        // out yet.
        if (changed && mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    /** Creates the pages within the limit of the current one and destroys the others. */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // With an empty adapter this gives 0 and last becomes -1, so every page is destroyed and
        // none is created.
        mCurItem = Math.max(0, Math.min(mCurItem, count - 1));
        // The window runs from current minus limit to current plus limit; e.g. current 3, limit 1
        // and 5 pages keep pages 2 to 4. first may be negative, hence the max(0) in the creation
        // loop.
        int first = mCurItem - mOffscreenPageLimit;
        int last = Math.min(mCurItem + mOffscreenPageLimit, count - 1);
        mAdapter.startUpdate(this);
        Iterator<Map.Entry<Integer, Object>> it = mItems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> item = it.next();
            // Pages outside the window are destroyed before new ones are created. They are removed
            // through the iterator so the map can change while it is walked.
            if (item.getKey() < first || item.getKey() > last) {
                mAdapter.destroyItem(this, item.getKey(), item.getValue());
                it.remove();
            }
        }
        for (int position = Math.max(0, first); position <= last; position++) {
            if (!mItems.containsKey(position)) {
                mItems.put(position, mAdapter.instantiateItem(this, position));
            }
        }
        if (count > 0) {
            // Only an existing page can be primary, so this step is skipped when there are no
            // pages.
            mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        }
        mAdapter.finishUpdate(this);
    }

    private int positionOf(View child) {
        if (mAdapter == null) {
            return -1;
        }
        // A linear scan over the live pages. A child that belongs to none of them gets -1, and
        // onLayout leaves it unplaced.
        for (Map.Entry<Integer, Object> item : mItems.entrySet()) {
            if (mAdapter.isViewFromObject(child, item.getValue())) {
                return item.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the full size offered; an unspecified spec gives 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mPopulatePending) {
            mPopulatePending = false;
            // Populating here, before the loop, means the pages the adapter adds in
            // instantiateItem are measured in this same pass.
            populate();
        }
        // Each page gets exactly the inner size, without padding.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                continue;
            }
            // Pages step by the full view width, the same step that scrolling uses, so page n is
            // fully shown at scrollX n times width.
            int left = position * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // Outside a drag or animation, the offset snaps to the current page. This keeps the page
        // in view after a resize or a deferred setCurrentItem.
        if (!mDragging && mScroller.isFinished()) {
            scrollTo(mCurItem * width, 0);
        }
        mLaidOut = true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            dispatchScrolled();
            invalidate();
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A down never intercepts; a running animation is stopped only once a sideways
                // drag starts.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the gesture is declined, so it can go to other views.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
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
                    // Offsets run from the first page at 0 to the last at (count - 1) times width.
                    int max = (mAdapter.getCount() - 1) * getWidth();
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    mLastX = ev.getX();
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    dispatchScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // A cancel gets no velocity, so it settles to the page mostly shown.
                    float velocity = ev.getActionMasked() == MotionEvent.ACTION_UP ? mVelocityTracker.getXVelocity() : 0;
                    mDragging = false;
                    settle(velocity);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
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
        if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            mLastX = ev.getX();
            mScroller.abortAnimation();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    /** After a drag: a fling goes one page its way, otherwise to the page mostly shown. */
    private void settle(float velocity) {
        // A width of at least 1 avoids a division by zero before layout.
        int width = Math.max(1, getWidth());
        int target;
        if (Math.abs(velocity) > mMinFlingVelocity) {
            // Example with width 720 and scrollX 1000: a fast leftward fling (negative velocity)
            // gives page 2 and a rightward one page 1. A slow release gives (1000 + 360) / 720 =
            // 1. setCurrentItem clamps targets past the last page.
            target = getScrollX() / width + (velocity < 0 ? 1 : 0);
        } else {
            target = (getScrollX() + width / 2) / width;
        }
        setCurrentItem(target);
    }

    private void dispatchScrolled() {
        int width = getWidth();
        if (mListener != null && width > 0) {
            // position is the page at the left edge; e.g. scrollX 1000 and width 720 give position
            // 1, 280 pixels and an offset of about 0.39.
            int position = getScrollX() / width;
            int offsetPixels = getScrollX() - position * width;
            mListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
        }
    }

    private void setScrollState(int state) {
        // A repeated state is not reported again.
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }
}
