/*
 * Turns touch gestures on a seat view into panning and seat selection. Scrolls shift the view's
 * drawn offset and an accumulated raw distance, clamping both so the content never pulls away from
 * the view's edges. Single taps find the touched row and column and switch that seat between
 * available and checked. Both paths mark the view for redraw and invalidate it, and all state
 * lives in the seat view behind its static accessors.
 */
package com.mia.widget.seat;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mia.whpd.activity.EventBookSeatActivity;

class SeatGestureListener extends GestureDetector.SimpleOnGestureListener {

	private SeatView mSeatView;
	SeatGestureListener(SeatView seatView) {
		this.mSeatView = seatView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float x_scroll_distance, float y_scroll_distance) {
		
		if (SeatView.isScrollEnabled(mSeatView)) {
			boolean x_scroll_enable = true;
			boolean y_scroll_enable = true;
			// An axis stays frozen only while its content is smaller than the view and still sits
			// at its origin.
			if (SeatView.seatViewWidth(mSeatView) < mSeatView.getMeasuredWidth() && 0.0f == SeatView.getSeatViewX(mSeatView)) {
				x_scroll_enable = false;
			}
			if (SeatView.seatViewHeight(mSeatView) < mSeatView.getMeasuredHeight() && 0.0f == SeatView.getSeatViewY(mSeatView)) {
				y_scroll_enable = false;
			}
			
			if (x_scroll_enable | y_scroll_enable) {
				SeatView.setNeedsRedraw(mSeatView,true);
			}
			if (x_scroll_enable) {
				// Rounding keeps the raw distance a whole number of pixels; the same k moves both
				// the drawn offset and the raw distance, so the two stay in step.
				int k = Math.round(x_scroll_distance);
				Log.i("TAG_rect", k + "=k");
				SeatView.offsetSeatViewX(mSeatView,k);
				SeatView.addRawDistanceX(mSeatView,k);
				// Past the start edge, both values snap back to the origin.
				if (SeatView.getRawDistanceX(mSeatView) < 0) {
					SeatView.setRawDistanceX(mSeatView,0);
					SeatView.setSeatViewX(mSeatView,0.0f);
				}
				
				// Past the far edge, e.g. content 1000 wide in a 600 view with raw 450, raw
				// becomes 400 and x becomes -400.
				if (SeatView.getRawDistanceX(mSeatView) + mSeatView.getMeasuredWidth() > SeatView.seatViewWidth(mSeatView)) {
					SeatView.setRawDistanceX(mSeatView,SeatView.seatViewWidth(mSeatView) - mSeatView.getMeasuredWidth());
					SeatView.setSeatViewX(mSeatView,mSeatView.getMeasuredWidth() - SeatView.seatViewWidth(mSeatView));
				}
			}
			
			if (y_scroll_enable) {
				int k = Math.round(y_scroll_distance);
				SeatView.offsetSeatViewY(mSeatView,k);
				SeatView.addRawDistanceY(mSeatView,k);
				Log.i("TAG", SeatView.getRawDistanceY(mSeatView) +"");
				if (SeatView.getRawDistanceY(mSeatView) < 0) {
					SeatView.setRawDistanceY(mSeatView,0);
					SeatView.setSeatViewY(mSeatView,0.0f);
				}
				
				// Same far-edge clamp as the horizontal one, using height.
				if (SeatView.getRawDistanceY(mSeatView) + mSeatView.getMeasuredHeight() > SeatView.seatViewHeight(mSeatView)) {
					SeatView.setRawDistanceY(mSeatView,SeatView.seatViewHeight(mSeatView) - mSeatView.getMeasuredHeight());
					SeatView.setSeatViewY(mSeatView,mSeatView.getMeasuredHeight() - SeatView.seatViewHeight(mSeatView));
				}
			}
			mSeatView.invalidate();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		SeatInfo info;
		// Every seat is scanned against the tapped cell; if none matches, nothing changes.
		int column = SeatView.getColumnAt(mSeatView,(int) e.getX());
		int row = SeatView.getRowAt(mSeatView,(int) e.getY());

		for (int i = 0; i < SeatView.getSeatList(mSeatView).size(); i++) {
			info = SeatView.getSeatList(mSeatView).get(i);
			if (info.getColumn() == column && info.getRow() == row) {
				// 1: available, 4: checked
				switch (info.getStatus()) {
				case 1:
					// A new check is allowed only while the activity-wide checked list is below
					// the view's limit; unchecking has no limit.
					if (EventBookSeatActivity.mCheckedSeatList.size() < mSeatView.getMaxSeatCount()) {
						info.setStatus(4);
						SeatView.getSeatList(mSeatView).set(i, info);
						if (SeatView.getSeatClickListener(mSeatView) != null) {
							SeatView.getSeatClickListener(mSeatView).onClick(info);
						}
					}
					break;
				case 4:
					info.setStatus(1);
					SeatView.getSeatList(mSeatView).set(i, info);
					if (SeatView.getSeatClickListener(mSeatView) != null) {
						SeatView.getSeatClickListener(mSeatView).unClick(info);
					}
					break;
				default:
					break;
				}
			}
		}
		SeatView.setNeedsRedraw(mSeatView,true);
		mSeatView.invalidate();
		return false;
	}
}
