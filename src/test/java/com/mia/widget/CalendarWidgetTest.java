/*
 * Drives CalendarWidget inside a Robolectric activity and logs every click and month-change
 * callback as text into one list, so each test compares the order and content of callbacks as a
 * single string. Day cells are found by their content description, which the tests expect to be
 * the yyyy-MM-dd date, for days of the shown month and for neighbouring days that fill the grid.
 */
package com.mia.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    private CalendarWidget calendar;
    /**
     * Clicks are logged as "row,col,date" and month changes as "year-month", for example
     * "4,1,2016-02-29" and "2017-1".
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // A null attribute set builds the widget from code, with no layout inflation.
        calendar = new CalendarWidget(Robolectric.setupActivity(Activity.class), null);
        calendar.setOnCalendarClickListener(new CalendarWidget.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                events.add(row + "," + col + "," + dateFormat);
            }
        });
        calendar.setOnCalendarDateChangedListener(new CalendarWidget.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                events.add(year + "-" + month);
            }
        });
    }

    @Test
    public void monthStartsOnItsWeekdayAndNeighbourCellsReportTheirDate() {
        // 2016-02-01 was a Monday, so with January 31st in the top-left cell the grid starts on
        // Sunday; February 29th, also a Monday, lands in row 4 (28 at column 0, 29 at column 1).
        calendar.showCalendar(2016, 2);
        TextView first = cell("2016-01-31");
        assertEquals("31", first.getText().toString());
        assertEquals("1", cell("2016-02-01").getText().toString());
        assertEquals("29", cell("2016-02-29").getText().toString());

        // Clearing here leaves only the two clicks in the compared log.
        events.clear();
        first.performClick();
        cell("2016-02-29").performClick();
        assertEquals("[0,0,2016-01-31, 4,1,2016-02-29]", events.toString());
    }

    @Test
    public void nextMonthCrossesTheYearAndKeepsMarkedDays() {
        calendar.showCalendar(2016, 12);
        // A day of the next month is marked before paging, so the test shows the mark survives
        // nextMonth.
        calendar.setCalendarDaysBgColor(Collections.singletonList("2017-01-03"), 0);
        events.clear();

        // Paging from December must roll the year from 2016 to 2017 and fire exactly one
        // date-changed callback.
        calendar.nextMonth();
        assertEquals(2017, calendar.getCalendarYear());
        assertEquals(1, calendar.getCalendarMonth());
        assertEquals("[2017-1]", events.toString());
        assertNotNull(cell("2017-01-03").getBackground());

        calendar.removeAllBgColor();
        assertNull(cell("2017-01-03").getBackground());
    }

    /** The day cell with this date, found by walking the view tree as a test driver would. */
    private TextView cell(String date) {
        // The date is the assertion message, so a missing cell names the date it looked for.
        TextView found = find(calendar, date);
        assertNotNull(date, found);
        return found;
    }

    /**
     * Depth-first search that returns the first TextView whose content description equals the
     * date, or null when none does.
     */
    private static TextView find(View view, String date) {
        if (view instanceof TextView && date.equals(view.getContentDescription())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
