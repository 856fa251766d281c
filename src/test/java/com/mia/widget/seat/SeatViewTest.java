/*
 * Tests SeatView by sending it synthetic touch events and checking seat statuses and the static
 * EventBookSeatActivity.mCheckedSeatList, which the listener fills on a select and empties on an
 * unselect. Because that list is static and outlives each test, setUp clears it first. The time
 * field only grows: every event is 20 ms after the one before, and each gesture starts a further
 * second later, so no two gestures share times. Cell positions are found by asking the view which
 * row or column lies at a coordinate.
 */
package com.mia.widget.seat;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mia.whpd.activity.EventBookSeatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taps and drags go through SeatGestureListener, as on the seat screen. */
@RunWith(RobolectricTestRunner.class)
public class SeatViewTest {

    private SeatView view;
    /**
     * The grid handed to init; each test fills it before calling show.
     */
    private final List<SeatInfo> seats = new ArrayList<SeatInfo>();
    private long time;

    @Before
    public void setUp() {
        EventBookSeatActivity.mCheckedSeatList.clear();
        view = new SeatView(Robolectric.setupActivity(Activity.class), null);
        // Same bookkeeping as EventBookSeatActivity's listener.
        view.setOnSeatClickListener(new SeatView.OnNewSeatClickListener() {
            @Override
            public boolean onClick(SeatInfo seat) {
                EventBookSeatActivity.mCheckedSeatList.add(seat);
                return false;
            }

            @Override
            public boolean unClick(SeatInfo seat) {
                EventBookSeatActivity.mCheckedSeatList.remove(seat);
                return false;
            }
        });
        // Starting point of the clock that every later event advances.
        time = SystemClock.uptimeMillis();
    }

    /** A tap selects a free seat, a second tap frees it (sold seats and the limit of 5: EventBookingJobsTest). */
    @Test
    public void tapSelectsAFreeSeatAndATapAgainUnselectsIt() {
        // Three free seats (status 1) in row 1; the middle one, at index 1, is tapped.
        for (int column = 1; column <= 3; column++) {
            seats.add(seat(1, column, 1));
        }
        // An unspecified mode with size 0 lets the view choose its own size.
        show(View.MeasureSpec.UNSPECIFIED, 0);

        tapSeat(1, 2);
        // A selected seat is expected to read status 4 and to be back at 1 after the second tap.
        assertEquals(4, seats.get(1).getStatus());
        assertEquals(1, EventBookSeatActivity.mCheckedSeatList.size());
        tapSeat(1, 2);
        assertEquals(1, seats.get(1).getStatus());
        assertEquals(0, EventBookSeatActivity.mCheckedSeatList.size());
    }

    @Test
    public void draggingUpAndLeftBringsLaterRowsAndColumnsUnderTheFinger() {
        for (int row = 1; row <= 20; row++) {
            for (int column = 1; column <= 20; column++) {
                seats.add(seat(row, column, 1));
            }
        }
        // A 20 by 20 grid in a fixed 300 by 300 view, which the test expects a drag to scroll.
        show(View.MeasureSpec.EXACTLY, 300);
        // The row and column under the centre before the drag, to compare with the seat picked
        // after it.
        int rowBefore = SeatView.getRowAt(view, 150);
        int columnBefore = SeatView.getColumnAt(view, 150);

        // A drag of 200 pixels up and left, from (250, 250) to (50, 50), then a tap at the centre;
        // the seat picked is expected to be at least five rows and five columns further on.
        long down = time += 1000;
        send(down, MotionEvent.ACTION_DOWN, 250, 250);
        send(down, MotionEvent.ACTION_MOVE, 50, 50);
        send(down, MotionEvent.ACTION_UP, 50, 50);
        tap(150, 150);

        assertEquals(1, EventBookSeatActivity.mCheckedSeatList.size());
        SeatInfo picked = EventBookSeatActivity.mCheckedSeatList.get(0);
        assertTrue(picked.getRow() >= rowBefore + 5);
        assertTrue(picked.getColumn() >= columnBefore + 5);
    }

    private static SeatInfo seat(int row, int column, int status) {
        SeatInfo seat = new SeatInfo();
        seat.setRow(row);
        seat.setColumn(column);
        seat.setStatus(status);
        return seat;
    }

    private void show(int mode, int size) {
        view.init(seats, null, 5);
        // The same measure spec on both axes, so the view is square when the size is exact.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, mode), View.MeasureSpec.makeMeasureSpec(size, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Taps inside the cell the view maps to (row, column). */
    private void tapSeat(int row, int column) {
        // Scans right from 0 until the view reports the column, giving that cell's first pixel;
        // the column must exist in the view or the scan does not end.
        int x = 0;
        while (SeatView.getColumnAt(view, x) != column) {
            x++;
        }
        int y = 0;
        while (SeatView.getRowAt(view, y) != row) {
            y++;
        }
        // Moving 4 pixels in from the cell's first pixel keeps the tap inside that cell, provided
        // cells are wider and taller than that.
        tap(x + 4, y + 4);
    }

    private void tap(int x, int y) {
        // A second between gestures keeps each tap apart from the one before.
        long down = time += 1000;
        send(down, MotionEvent.ACTION_DOWN, x, y);
        send(down, MotionEvent.ACTION_UP, x, y);
    }

    private void send(long downTime, int action, int x, int y) {
        // Each event is 20 ms after the last, so a tap's down and up are 20 ms apart.
        MotionEvent event = MotionEvent.obtain(downTime, time += 20, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
