/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout around one
 * refreshable view (a ListView, a ScrollView) that turns a pull into a refresh request. It has no
 * header or footer views, and adds no rows to a list.
 *
 * A pull is a touch gesture on this view: ACTION_DOWN, ACTION_MOVE, ACTION_UP. When the
 * refreshable view is at its top (or has no content), a drag downward is a pull from the start;
 * at its bottom, a drag upward is a pull from the end. Once the finger is more than the touch slop
 * away from the down point the gesture belongs to this view; if the ACTION_UP is at least 64 dp
 * from the down point, getCurrentMode() becomes PULL_FROM_START or PULL_FROM_END and
 * OnRefreshListener2.onPullDownToRefresh / onPullUpToRefresh runs at once, inside the ACTION_UP.
 * Until onRefreshComplete() no further pull is taken. The mode after a refresh stays until the
 * next pull; before any pull it is PULL_FROM_START (PULL_FROM_END if only that is allowed).
 *
 * Which pulls are allowed: XML attribute ptrMode (disabled, pullFromStart, pullFromEnd, both;
 * default pullFromStart).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger travel from the down point that makes a pull a refresh, in dp. */
    private static final int PULL_THRESHOLD_DP = 64;

    public enum Mode {
        DISABLED(0x0),
        PULL_FROM_START(0x1),
        PULL_FROM_END(0x2),
        BOTH(0x3);

        private final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        /** The mode of a ptrMode attribute value; unknown values give PULL_FROM_START. */
        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.mIntValue == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mPullThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;

    /** The gesture in progress: where it went down, and the pull it became (null while undecided). */
    private boolean mTracking;
    private float mDownY;
    private Mode mPullingMode;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mPullThreshold = Math.round(PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.mia.whpd.R.styleable.PullToRefresh);
            if (a.hasValue(com.mia.whpd.R.styleable.PullToRefresh_ptrMode)) {
                mMode = Mode.mapIntToValue(a.getInteger(com.mia.whpd.R.styleable.PullToRefresh_ptrMode, 0));
            }
            a.recycle();
        }
        mCurrentMode = initialCurrentMode(mMode);
        mRefreshableView = createRefreshableView(context, attrs);
        // The refreshable view took the XML padding; it is not applied a second time out here.
        setPadding(0, 0, 0, 0);
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view; attrs are this view's XML attributes (null from code). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first content at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its last content at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends the refresh in progress, so the next pull is taken. getCurrentMode() is kept. */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    /** Views declared inside this one in XML go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for a down no child took, or for the rest of a gesture this view intercepted;
        // either way the gesture is this view's.
        track(event);
        return isPullEnabled();
    }

    /** Follows one gesture; true once it is a pull (so this view takes it from the children). */
    private boolean track(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                mDownY = event.getY();
                mPullingMode = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && mPullingMode == null) {
                    mPullingMode = pullFor(event.getY() - mDownY);
                }
                if (mPullingMode != null) {
                    // Moves the content with the finger at half speed while pulling.
                    scrollTo(0, -Math.round((event.getY() - mDownY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking && mPullingMode == null) {
                    mPullingMode = pullFor(event.getY() - mDownY);
                }
                Mode pulled = mPullingMode;
                boolean farEnough = Math.abs(event.getY() - mDownY) >= mPullThreshold;
                endGesture();
                if (pulled != null && farEnough) {
                    startRefresh(pulled);
                }
                return pulled != null;
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;
            default:
                break;
        }
        return mPullingMode != null;
    }

    /** The pull a drag of dy pixels (positive = down) is, or null if it is none (yet). */
    private Mode pullFor(float dy) {
        if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
            return null;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    private void endGesture() {
        mTracking = false;
        mPullingMode = null;
        scrollTo(0, 0);
    }

    private void startRefresh(Mode mode) {
        if (mOnRefreshListener == null) {
            return;
        }
        mCurrentMode = mode;
        mRefreshing = true;
        if (mode == Mode.PULL_FROM_START) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    private boolean isPullEnabled() {
        return mMode != Mode.DISABLED;
    }

    private static Mode initialCurrentMode(Mode mode) {
        return mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }
}
