/*
 * Checks that JsonUtil turns backend JSON strings into data objects. The venue list parse is
 * expected to keep every item of the data array and to give an empty string for a missing key,
 * while the event detail parse takes only the first item and ignores the rest. Both expect the
 * icon URL to get a size suffix inserted before its extension.
 */
package com.mia.whpd.utils;

import static org.junit.Assert.assertEquals;

import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.VenueSelectInfo;

import java.util.List;

import org.junit.Test;

public class JsonUtilTest {

    @Test
    public void venueListReadsEveryItemAndSizesTheIcon() {
        // The second venue carries only an id and a name, so it shows what an absent field
        // becomes.
        List<VenueSelectInfo> venues = JsonUtil.getVenueSelectList("{\"data\":["
                + "{\"venueId\":\"v1\",\"venueName\":\"A\",\"venueTagName\":\"t\",\"venueAddress\":\"addr\","
                + "\"distance\":\"1234\",\"venueLat\":\"31.23\",\"venueLon\":\"121.47\",\"venueIconUrl\":\"http://h/v1.jpg\"},"
                + "{\"venueId\":\"v2\",\"venueName\":\"B\"}]}");
        assertEquals(2, venues.size());
        assertEquals("v1", venues.get(0).getVenueId());
        assertEquals("31.23", venues.get(0).getVenueLat());
        // The size goes before the extension: v1.jpg becomes v1_300_300.jpg.
        assertEquals("http://h/v1_300_300.jpg", venues.get(0).getVenueIconUrl());
        assertEquals("", venues.get(1).getVenueAddress());
    }

    @Test
    public void eventDetailReadsFirstItemWithItsSessionLists() {
        // The session fields stay comma-joined strings, and "status" exists both at the top level
        // and inside the item; the item's "1,0" is the one expected.
        EventInfo event = JsonUtil.getEventDetail("{\"status\":\"0\",\"data\":[{\"activityId\":\"a1\",\"activityName\":\"N\","
                + "\"activityStartTime\":\"2016-05-01\",\"activityEndTime\":\"2016-05-30\",\"activityIsReservation\":\"2\","
                + "\"timeQuantum\":\"09:00-11:00,14:00-16:00\",\"activityEventimes\":\"2016-05-01 09:00-11:00,2016-05-01 14:00-16:00\","
                + "\"activityEventIds\":\"e1,e2\",\"status\":\"1,0\",\"activityIconUrl\":\"http://h/a1.jpg\"},"
                + "{\"activityId\":\"a2\"}]}");
        assertEquals("a1", event.getActivityId());
        assertEquals("2016-05-30", event.getActivityEndTime());
        assertEquals("1,0", event.getStatus());
        assertEquals("e1,e2", event.getActivityEventIds());
        // Event icons get 750 by 500, not the venue list's 300 by 300.
        assertEquals("http://h/a1_750_500.jpg", event.getActivityIconUrl());
    }
}
