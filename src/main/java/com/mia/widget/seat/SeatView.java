package com.mia.widget.seat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.mia.whpd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Seat map drawn in code: one cell per row/column, free seats (status 1) white, selected (4)
 * green, all others grey. SeatGestureListener pans it and toggles seats through the package
 * accessors below. The map and its thumbnail are drawn from the seat list on every onDraw, so a
 * plain invalidate after a status change is enough.
 */
public class SeatView extends View {

	public interface OnNewSeatClickListener {
		boolean onClick(SeatInfo seat);

		boolean unClick(SeatInfo seat);
	}

	private static final int COLOR_FREE = 0xFFFFFFFF;
	private static final int COLOR_SELECTED = 0xFF2EB872;
	private static final int COLOR_TAKEN = 0xFFCCCCCC;
	private static final int COLOR_LINE = 0xFF999999;

	private List<SeatInfo> mSeatList = new ArrayList<SeatInfo>();
	private SeatThumView mThumView;
	private Bitmap mThumBitmap;
	private int mMaxSeatCount;
	private OnNewSeatClickListener mSeatClickListener;
	private final GestureDetector mGestureDetector;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	// One seat cell and the border around the seats (the row numbers sit in the left border), px.
	private final int mCell;
	private final int mMargin;
	private int mMinRow;
	private int mMinColumn;
	private int mRows;
	private int mColumns;

	// Where the content starts (0 or less once panned) and how far it has been panned (0 or more).
	// SeatGestureListener keeps the two opposite on both axes.
	private float mSeatViewX;
	private float mSeatViewY;
	private int mRawDistanceX;
	private int mRawDistanceY;
	// Set by the gesture listener before it invalidates; onDraw repaints from the list every time
	// anyway, so a change made elsewhere followed by postInvalidate shows too.
	private boolean mNeedsRedraw = true;

	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mCell = Math.round(32 * density);
		mMargin = Math.round(24 * density);
		mPaint.setTextSize(12 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mGestureDetector = new GestureDetector(context, new SeatGestureListener(this));
	}

	/**
	 * The list is kept, not copied: the screen changes seat statuses in place and redraws.
	 */
	public void init(List<SeatInfo> seats, SeatThumView thumView, int maxSeatCount) {
		mSeatList = seats;
		mThumView = thumView;
		mMaxSeatCount = maxSeatCount;
		int minRow = Integer.MAX_VALUE, maxRow = Integer.MIN_VALUE;
		int minColumn = Integer.MAX_VALUE, maxColumn = Integer.MIN_VALUE;
		for (SeatInfo seat : seats) {
			minRow = Math.min(minRow, seat.getRow());
			maxRow = Math.max(maxRow, seat.getRow());
			minColumn = Math.min(minColumn, seat.getColumn());
			maxColumn = Math.max(maxColumn, seat.getColumn());
		}
		boolean empty = seats.isEmpty();
		mMinRow = empty ? 0 : minRow;
		mMinColumn = empty ? 0 : minColumn;
		mRows = empty ? 0 : maxRow - minRow + 1;
		mColumns = empty ? 0 : maxColumn - minColumn + 1;
		mSeatViewX = 0;
		mSeatViewY = 0;
		mRawDistanceX = 0;
		mRawDistanceY = 0;
		mNeedsRedraw = true;
		requestLayout();
		invalidate();
	}

	public void setOnSeatClickListener(OnNewSeatClickListener listener) {
		mSeatClickListener = listener;
	}

	public int getMaxSeatCount() {
		return mMaxSeatCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(contentWidth(), widthMeasureSpec),
				resolveSize(contentHeight(), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = originX() + mMargin;
		float top = mSeatViewY + mMargin;
		drawSeats(canvas, left, top, mCell);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLOR_LINE);
		for (int r = 0; r < mRows; r++) {
			canvas.drawText(String.valueOf(mMinRow + r), mMargin / 2f,
					top + r * mCell + mCell / 2f + mPaint.getTextSize() / 3, mPaint);
		}
		mNeedsRedraw = false;
		drawThumbnail();
	}

	private void drawSeats(Canvas canvas, float left, float top, float cell) {
		float gap = cell / 8;
		for (SeatInfo seat : mSeatList) {
			float x = left + (seat.getColumn() - mMinColumn) * cell;
			float y = top + (seat.getRow() - mMinRow) * cell;
			mRect.set(x + gap, y + gap, x + cell - gap, y + cell - gap);
			int status = seat.getStatus();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(status == 4 ? COLOR_SELECTED : status == 1 ? COLOR_FREE : COLOR_TAKEN);
			canvas.drawRoundRect(mRect, gap, gap, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(COLOR_LINE);
			canvas.drawRoundRect(mRect, gap, gap, mPaint);
		}
	}

	/** Whole map scaled into the thumbnail view, with the visible part outlined. */
	private void drawThumbnail() {
		if (mThumView == null || mThumView.getWidth() <= 0 || mThumView.getHeight() <= 0
				|| mSeatList.isEmpty()) {
			return;
		}
		int w = mThumView.getWidth();
		int h = mThumView.getHeight();
		if (mThumBitmap == null || mThumBitmap.getWidth() != w || mThumBitmap.getHeight() != h) {
			mThumBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		mThumBitmap.eraseColor(0x66000000);
		Canvas canvas = new Canvas(mThumBitmap);
		float scale = Math.min(w / (float) contentWidth(), h / (float) contentHeight());
		drawSeats(canvas, mMargin * scale, mMargin * scale, mCell * scale);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFFF3333);
		canvas.drawRect(-mSeatViewX * scale, -mSeatViewY * scale,
				(getWidth() - mSeatViewX) * scale, (getHeight() - mSeatViewY) * scale, mPaint);
		mThumView.setBitmap(mThumBitmap);
		mThumView.invalidate();
	}

	/**
	 * The drawn seats as virtual views, as a screen reader sees them: "<row>排<column>座", selected
	 * while status 4, disabled unless free or selected; a seat's bounds are where a tap picks it.
	 */
	@Override
	public AccessibilityNodeProvider getAccessibilityNodeProvider() {
		return new AccessibilityNodeProvider() {
			@Override
			public AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
				AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(SeatView.this, id);
				if (id == View.NO_ID) {
					onInitializeAccessibilityNodeInfo(info);
					for (int i = 0; i < mSeatList.size(); i++) {
						info.addChild(SeatView.this, i);
					}
					return info;
				}
				SeatInfo seat = mSeatList.get(id);
				int left = (int) (originX() + mMargin + (seat.getColumn() - mMinColumn) * mCell);
				int top = (int) (mSeatViewY + mMargin + (seat.getRow() - mMinRow) * mCell);
				info.setParent(SeatView.this);
				info.setBoundsInParent(new Rect(left, top, left + mCell, top + mCell));
				info.setVisibleToUser(left < getWidth() && left + mCell > 0 && top < getHeight() && top + mCell > 0);
				info.setText(getContext().getString(R.string.label_seat_info, seat.getRow(), seat.getColumn()));
				info.setSelected(seat.getStatus() == 4);
				info.setEnabled(seat.getStatus() == 1 || seat.getStatus() == 4);
				return info;
			}
		};
	}

	private int contentWidth() {
		return mColumns * mCell + 2 * mMargin;
	}

	private int contentHeight() {
		return mRows * mCell + 2 * mMargin;
	}

	/** A map narrower than the view is centred; it cannot be panned sideways then. */
	private float originX() {
		return mSeatViewX + Math.max(0, (getWidth() - contentWidth()) / 2);
	}

	// ---- package accessors for SeatGestureListener ----

	static boolean isScrollEnabled(SeatView v) {
		return !v.mSeatList.isEmpty();
	}

	static int seatViewWidth(SeatView v) {
		return v.contentWidth();
	}

	static int seatViewHeight(SeatView v) {
		return v.contentHeight();
	}

	static float getSeatViewX(SeatView v) {
		return v.mSeatViewX;
	}

	static float getSeatViewY(SeatView v) {
		return v.mSeatViewY;
	}

	static void setSeatViewX(SeatView v, float x) {
		v.mSeatViewX = x;
	}

	static void setSeatViewY(SeatView v, float y) {
		v.mSeatViewY = y;
	}

	/** Content moves against the scroll distance, like offsetSeatViewY. */
	static void offsetSeatViewX(SeatView v, float distance) {
		v.mSeatViewX -= distance;
	}

	static void offsetSeatViewY(SeatView v, float distance) {
		v.mSeatViewY -= distance;
	}

	static int getRawDistanceX(SeatView v) {
		return v.mRawDistanceX;
	}

	static int getRawDistanceY(SeatView v) {
		return v.mRawDistanceY;
	}

	static void addRawDistanceX(SeatView v, int distance) {
		v.mRawDistanceX += distance;
	}

	static void addRawDistanceY(SeatView v, int distance) {
		v.mRawDistanceY += distance;
	}

	static void setRawDistanceX(SeatView v, int distance) {
		v.mRawDistanceX = distance;
	}

	static void setRawDistanceY(SeatView v, int distance) {
		v.mRawDistanceY = distance;
	}

	static void setNeedsRedraw(SeatView v, boolean needsRedraw) {
		v.mNeedsRedraw = needsRedraw;
	}

	/** Column number under view x, or Integer.MIN_VALUE (no seat has it) outside the seats. */
	static int getColumnAt(SeatView v, int x) {
		float offset = x - v.originX() - v.mMargin;
		if (offset < 0 || offset >= v.mColumns * v.mCell) {
			return Integer.MIN_VALUE;
		}
		return v.mMinColumn + (int) (offset / v.mCell);
	}

	/** Row number under view y, or Integer.MIN_VALUE outside the seats. */
	static int getRowAt(SeatView v, int y) {
		float offset = y - v.mSeatViewY - v.mMargin;
		if (offset < 0 || offset >= v.mRows * v.mCell) {
			return Integer.MIN_VALUE;
		}
		return v.mMinRow + (int) (offset / v.mCell);
	}

	static List<SeatInfo> getSeatList(SeatView v) {
		return v.mSeatList;
	}

	static OnNewSeatClickListener getSeatClickListener(SeatView v) {
		return v.mSeatClickListener;
	}
}
