/*
 * Lays out each child as a full-width screen, side by side, and switches between them by drag and
 * fling. onMeasure sizes the screens, onLayout places screen i at i times width and snaps the
 * offset to mCurScreen when idle, and computeScroll drives the Scroller animation. A release picks
 * a screen, and snapToScreen animates to it and then tells the listener and the PageControlView
 * that bindScrollViewGroup attached. onInterceptTouchEvent and onTouchEvent share the touch
 * fields.
 */
package com.mia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, each child as wide as this view; a sideways drag or fling moves one
 * screen. As tall as its tallest child unless the layout fixes the height. Reports the screen
 * shown to its listener and to a bound PageControlView.
 */
public class ScrollLayout extends ViewGroup {

    public interface OnScreenChangeListenerDataLoad {
        void onScreenChange(int currentIndex);
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Releases slower than four times the system minimum fling speed pick the screen mostly shown.
     */
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /**
     * Clamped to the children in onLayout and in snapToScreen.
     */
    private int mCurScreen;
    private OnScreenChangeListenerDataLoad mDataLoadListener;
    private PageControlView mPageControl;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
        mDataLoadListener = listener;
    }

    void setPageControl(PageControlView pageControl) {
        mPageControl = pageControl;
    }

    int getCurScreen() {
        return mCurScreen;
    }

    /** Scrolls to the screen (clamped) and reports it. */
    void snapToScreen(int screen) {
        // With no children this gives 0.
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        mCurScreen = screen;
        mScroller.abortAnimation();
        int dx = screen * getWidth() - getScrollX();
        if (dx != 0) {
            mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
            invalidate();
        }
        // Both the dot row and the listener are told on every call, even when the screen did not
        // change.
        if (mPageControl != null) {
            mPageControl.select(screen);
        }
        if (mDataLoadListener != null) {
            mDataLoadListener.onScreenChange(screen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child's height param is resolved against this view's height spec with no
            // padding.
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width is the spec size whatever its mode. The height is the tallest child unless an
        // exact spec fixes it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mCurScreen = Math.max(0, Math.min(mCurScreen, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Screens step by the full width and start at the top-left; padding is not applied.
            child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        // Outside a drag or animation, the offset snaps to the current screen, so it stays in view
        // after a resize or a change of children.
        if (mScroller.isFinished() && !mDragging) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            // A down never intercepts, so taps reach the children; a running animation is stopped
            // only when a sideways drag starts.
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfSideways(ev);
        }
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
                    // Offsets run from the first screen at 0 to the last at (count - 1) times
                    // width, and are 0 with no children.
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    // A finger moving left raises the offset. The delta is 0 on the event that
                    // starts the drag, since mLastX was reset to that event's x.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    mLastX = ev.getX();
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    // Example with width 720 and scrollX 1000: a fast fling with negative velocity
                    // gives screen 2 and a positive one gives 1. A slow release gives (1000 + 360)
                    // / 720 = 1. A cancel uses the velocity too.
                    int screen = Math.abs(velocity) > mMinFlingVelocity
                            ? getScrollX() / width + (velocity < 0 ? 1 : 0)
                            : (getScrollX() + width / 2) / width;
                    mDragging = false;
                    snapToScreen(screen);
                }
                // The first event of the next gesture obtains a new tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // Always true, so this view keeps the rest of any gesture that reaches it.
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
                // Stops an enclosing scrolling parent from taking over once the drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
