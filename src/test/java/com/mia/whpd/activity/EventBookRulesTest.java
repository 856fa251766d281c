/*
 * Drives the event booking screens under Robolectric with a user placed in DataEngine before each
 * test and removed after it. One test builds an event whose session times, ids and statuses are
 * parallel comma lists, taps a day and a slot on the time screen, and checks the toast or the next
 * screen with its extras. The other submits the order screen and decodes the single request left
 * on the Volley queue.
 */
package com.mia.whpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.mia.whpd.PDApplication;
import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.start.Phone;
import com.mia.widget.CalendarWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The booking rules: which session a day and slot are, and the order's bookCount. */
@RunWith(RobolectricTestRunner.class)
public class EventBookRulesTest {

    /**
     * The toast the time screen shows when the chosen day and slot give no bookable session;
     * next() returns it for comparison.
     */
    private static final String NO_SESSION = "请选择活动时间内有效的日期和时间段！";

    @Before
    public void setUp() {
        Phone.startServer(); // before anything loads HttpLink
        // Each test gets a user with an id and mobile number in the shared DataEngine.
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setUserMobileNo("13800000001");
        DataEngine.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        DataEngine.getInstance().setUserInfo(null); // the sandbox, and so DataEngine, outlives the test
    }

    @Test
    public void dayAndSlotMapToTheSessionAtTheSameIndex() {
        // Sessions by index: e1 is tomorrow 09:30 with status 0, e2 is tomorrow 14:00 with status
        // 1, and e3 is today 14:00 with status 1; today 09:30 has no session.
        LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
        EventInfo event = new EventInfo();
        event.setActivityStartTime(today.toString());
        event.setActivityEndTime(tomorrow.plusDays(1).toString());
        event.setTimeQuantum("09:30-11:00,14:00-15:30");
        event.setActivityEventimes(tomorrow + " 09:30-11:00," + tomorrow + " 14:00-15:30," + today + " 14:00-15:30");
        event.setActivityEventIds("e1,e2,e3");
        event.setStatus("0,1,1");
        event.setActivitySalesOnline("N");
        DataEngine.getInstance().setEventInfo(event);
        EventBookTimeActivity activity = Robolectric.setupActivity(EventBookTimeActivity.class);

        assertEquals(NO_SESSION, next(activity, null, R.id.text_event_book_time_quan0)); // the default day; status 0
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNull(started);
        // The default day again, now with slot 1, hits e2 with status 1, and sales online "N"
        // leads to the submit screen with a count of 1.
        next(activity, null, R.id.text_event_book_time_quan1);
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EventBookSubmitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("e2", started.getStringExtra("bookEventId"));
        assertEquals(tomorrow + " 14:00-15:30", started.getStringExtra("bookTime"));
        assertEquals(1, started.getIntExtra("bookCount", 0));

        // Today with slot 0 means 09:30-11:00 today, which is absent from the session list, so the
        // same toast appears.
        assertEquals(NO_SESSION, next(activity, today, R.id.text_event_book_time_quan0)); // no such session
        // The activity is not rebuilt, so reaching the seat screen shows the changed flag is read
        // at tap time; today with slot 1 is e3 at index 2.
        event.setActivitySalesOnline("Y");
        next(activity, today, R.id.text_event_book_time_quan1);
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EventBookSeatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("e3", started.getStringExtra("bookEventId"));
    }

    @Test
    public void orderBookCountIsTheSeatCountElseThePickedCount() {
        // Seats "1_1,1_3," with a trailing comma count as two seats, and the passed count 0 goes
        // unused; with no seats the count 3 becomes bookCount and seatId is empty.
        Map<String, String> seats = submitted("1_1,1_3,", 0);
        assertEquals("2", seats.get("bookCount"));
        assertEquals("1_1,1_3", seats.get("seatId"));
        Map<String, String> tickets = submitted("", 3);
        assertEquals("3", tickets.get("bookCount"));
        assertEquals("", tickets.get("seatId"));
    }

    /** Taps the day (if any) and the slot, then next; returns the toast shown, if any. */
    private static String next(EventBookTimeActivity activity, LocalDate day, int slot) {
        // Clears the recorded toasts so the return reflects only this call.
        ShadowToast.reset();
        if (day != null) {
            CalendarWidget calendar = (CalendarWidget) activity.findViewById(R.id.calendar_venue_book);
            // Only month numbers are compared: when today is a month's last day and the default
            // tomorrow falls in the next month, one step back reaches today.
            while (calendar.getCalendarMonth() != day.getMonthValue()) {
                calendar.lastMonth(); // only today can lie in the month before the default day's
            }
            cell(calendar, day.toString()).performClick();
        }
        activity.findViewById(slot).performClick();
        activity.findViewById(R.id.btn_event_book_time_next).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static View cell(View view, String date) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches views whose content description contains the yyyy-MM-dd date; if no cell
        // matches, get(0) throws.
        view.findViewsWithText(found, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The form the submit screen posts for these extras (taken from the queue, not sent on). */
    private static Map<String, String> submitted(String seats, int count) {
        EventInfo event = new EventInfo();
        event.setActivityId("x"); // unknown to the server, which books nothing
        event.setActivitySalesOnline(seats.isEmpty() ? "N" : "Y");
        DataEngine.getInstance().setEventInfo(event);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventBookSubmitActivity.class)
                .putExtra("bookEventId", "e1").putExtra("bookTime", "2016-05-01 09:30-11:00")
                .putExtra("bookSeat", seats).putExtra("bookShowSeat", seats).putExtra("bookCount", count);
        Activity activity = Robolectric.buildActivity(EventBookSubmitActivity.class, intent).setup().get();
        // Ticks the agreement box, then presses submit, which puts the order request on
        // PDApplication's Volley queue.
        activity.findViewById(R.id.checkbox_book_agree).performClick();
        activity.findViewById(R.id.btn_event_book_submit_order).performClick();
        final List<byte[]> bodies = new ArrayList<byte[]>();
        // The filter visits every queued request, records its body and returns true, so all of
        // them are cancelled here.
        PDApplication.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                try {
                    // getBody may throw the checked AuthFailureError, which apply cannot declare,
                    // so it is rethrown unchecked.
                    bodies.add(request.getBody());
                } catch (AuthFailureError e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        });
        assertEquals(1, bodies.size());
        Map<String, String> form = new HashMap<String, String>();
        try {
            // The body is split on & and each pair on its first =, then URL-decoded;
            // "seatId=1_1%2C1_3" gives seatId 1_1,1_3, and a pair without = maps to an empty
            // value.
            for (String pair : new String(bodies.get(0), "UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }
}
