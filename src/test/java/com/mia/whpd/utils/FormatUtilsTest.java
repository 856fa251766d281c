package com.mia.whpd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FormatUtilsTest {
    private Locale mLocale;
    private TimeZone mTimeZone;

    @Before
    public void setUp() {
        mLocale = Locale.getDefault();
        mTimeZone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(mLocale);
        TimeZone.setDefault(mTimeZone);
    }

    /** Detail and list screens show "finished" when this is before now: an event ending today is not. */
    @Test
    public void eventEndingTodayIsNotFinishedButOneEndingYesterdayIs() {
        Calendar day = Calendar.getInstance();
        String today = FormatUtils.formatTime(day.getTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, -1);
        String yesterday = FormatUtils.formatTime(day.getTime(), "yyyy-MM-dd");
        long now = System.currentTimeMillis();

        assertFalse(FormatUtils.getTimeWithOutTimeZoneFixed(today, "yyyy-MM-dd") < now);
        assertTrue(FormatUtils.getTimeWithOutTimeZoneFixed(yesterday, "yyyy-MM-dd") < now);
        // The booking calendar counts days from midnight of the start day.
        assertEquals("2016-05-01 00:00", FormatUtils.formatTime(
                FormatUtils.formatDate("2016-05-01", "yyyy-MM-dd"), "yyyy-MM-dd HH:mm"));
    }

    /** Order list and detail: the day with its weekday, and the create time from epoch seconds. */
    @Test
    public void orderDayGetsWeekdayAndCreateTimeComesFromSeconds() {
        String roomTime = "2016-05-01 09:00-12:00";
        assertEquals("2016-05-01 Sun", FormatUtils.formatTime(roomTime.split(" ")[0], "yyyy-MM-dd E"));
        long created = Long.parseLong("1461900000") * 1000L;
        assertEquals("2016-04-29 11:20:00", FormatUtils.formatTime(created, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2016-05-01 10:00", FormatUtils.formatTime("2016-05-01 10:00", "yyyy-MM-dd HH:mm"));
    }
}
