package com.mia.whpd.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map tab, its card, the route to a venue and a place on the map from the
 * detail screens, run from the launcher against the stub backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    // venues of stubs/server/data.json: v1 and v5 are libraries, v4 and v7 theatres
    private static final String V1 = "marker 31.223600,121.544000 ";
    private static final String V5 = "marker 31.196000,121.439000 ";
    private static final String V4 = "marker 31.228600,121.448000 ";
    private static final String V7 = "marker 31.241000,121.479000 ";

    private Phone mPhone;

    @Before
    public void openMapTab() {
        mPhone = Phone.start();
        mPhone.run("tap 地图");
    }

    /** The map tab, and the rules under it: the first venue is focused, a tapped marker takes the focus. */
    @Test
    public void mapTabFocusesFirstVenueThenTheTappedOne() {
        String s = mPhone.screen();
        assertTrue(s, s.contains("\"图书馆\" (selected)") && s.contains("\"剧院\""));
        assertTrue(s, s.contains(V1 + "red") && s.contains(V5 + "azure"));
        assertTrue(s, s.contains("text_venue_name TextView \"浦江图书馆\"") && s.contains("地址：浦东新区世纪大道1200号"));
        assertTrue(s, s.contains("电话：021-58881234") && s.contains("camera 31.223600,121.544000 "));

        s = mPhone.run("tap " + V5 + "azure");
        assertTrue(s, s.contains(V1 + "azure") && s.contains(V5 + "red"));
        assertTrue(s, s.contains("\"徐汇区图书馆\"") && s.contains("地址：徐汇区南丹东路80号"));
        assertTrue(s, s.contains("电话：021-64870011") && s.contains("camera 31.196000,121.439000 "));

        // another type: only its venues, its first one focused again
        s = mPhone.run("tap 剧院");
        assertFalse(s, s.contains(V1) || s.contains(V5));
        assertTrue(s, s.contains(V4 + "red") && s.contains(V7 + "azure") && s.contains("\"静安大剧院\""));
        assertTrue(s, s.contains("camera 31.228600,121.448000 "));
        s = mPhone.run("tap " + V7 + "azure");
        assertTrue(s, s.contains(V4 + "azure") && s.contains(V7 + "red") && s.contains("\"黄浦剧场\""));

        // back to a type already loaded: its first venue is focused, not the index tapped before
        s = mPhone.run("tap 图书馆");
        assertTrue(s, s.contains(V1 + "red") && s.contains(V5 + "azure") && s.contains("\"浦江图书馆\""));
    }

    /** The card opens the focused venue's detail (the list of its events: FindJobsTest). */
    @Test
    public void cardOpensTheFocusedVenuesDetail() {
        mPhone.run("tap " + V5 + "azure");
        String s = mPhone.run("tap text_venue_detail");
        assertTrue(s, s.startsWith("== VenueDetailActivity") && s.contains("text_venue_dtl_name TextView \"徐汇区图书馆\""));
    }

    /** Walk, bus (the default) and drive each draw their path with distance and time. */
    @Test
    public void routeToVenueByEachMode() {
        String s = mPhone.run("tap img_navi_go");
        assertTrue(s, s.startsWith("== RouteActivity") && s.contains("地址：浦东新区世纪大道1200号"));
        String[][] modes = { { "btn_bus", "公交" }, { "btn_walk", "步行" }, { "btn_drive", "驾车" } };
        for (String[] mode : modes) {
            mPhone.run("tap " + mode[0]);
            s = mPhone.run("tap 查询路线");
            assertTrue(s, s.contains("(checked)") && s.contains(mode[0] + " RadioButton \"" + mode[1] + "\" (checked)"));
            assertTrue(s, s.contains("line 31.230400,121.473700 -> 31.223600,121.544000"));
            assertTrue(s, s.matches("(?s).*marker 终点 " + mode[1] + " [0-9.]+公里 约[0-9]+分钟 31.223600,121.544000.*"));
        }
    }

    /** The venue's and an event's place on the map, from their detail screens. */
    @Test
    public void detailScreensShowThePlaceOnTheMap() {
        mPhone.run("tap text_venue_detail");
        String s = mPhone.run("tap text_locate_map");
        assertTrue(s, s.startsWith("== MapActivity") && s.contains("marker 31.223600,121.54"));
        assertTrue(s, s.contains("text_map_address TextView \"地址：浦东新区世纪大道1200号\""));

        mPhone.run("back");
        mPhone.run("back");
        mPhone.run("tap 剧院");
        mPhone.run("tap text_venue_event");
        mPhone.run("item searchresult_list 0");
        s = mPhone.run("tap text_locate_map");
        assertTrue(s, s.startsWith("== MapActivity") && s.contains("marker 31.228600,121.44"));
        assertTrue(s, s.contains("地址：静安区南京西路1188号 静安大剧院"));
    }
}
