/*
 * Walks through search, the events tab's channel pages, the filter, result lists and event detail,
 * each test on a fresh Phone and logged out through @Before. Rows are read back with Steps.rows,
 * and names picks the event name out of each row by finding its date-range field. The paging tests
 * call sentPageIndexes before the actions they measure. It hooks the shared Volley RequestQueue
 * and collects the pageIndex of each queryActivityListByCondition.do request as it finishes, so
 * the test can compare the offsets sent with what the list shows.
 */
package com.mia.whpd.jobs;

import static com.mia.whpd.jobs.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.mia.whpd.PDApplication;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.start.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finding events and venues from the start: search, the events tab's channel pages,
 * the filter, the result lists with their paging and an event's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    @Before
    public void loggedOut() {
        DataEngine.getInstance().setUserInfo(null);
    }

    @Test
    public void searchListsOnlyItemsWhoseNameMatches() {
        Phone phone = Phone.start();
        phone.run("tap imgbtn_tab_title_search");
        phone.run("type search_et 音乐");
        // Searching 音乐 finds only the one event whose name contains it.
        List<String> events = rows(phone.run("tap search_go"), "searchresult_list");
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).contains("经典交响音乐会"));

        String search = phone.run("back");
        assertTrue(search, search.contains("search_et EditText [")); // the text field was cleared
        // search_tv switches the search kind; choosing venues relabels it before the next search.
        phone.run("tap search_tv");
        assertTrue(phone.run("tap venue_tv").contains("search_tv TextView \"场馆\""));
        phone.run("type search_et 剧");
        List<String> venues = rows(phone.run("tap search_go"), "searchresult_list");
        // Two venues match 剧, asserted in the order the result list gives them.
        assertEquals(venues.toString(), 2, venues.size());
        assertTrue(venues.toString(), venues.get(0).contains("静安大剧院") && venues.get(1).contains("黄浦剧场"));
        assertTrue(phone.run("item searchresult_list 1").contains("text_venue_dtl_name TextView \"黄浦剧场\""));
    }

    @Test
    public void eachChannelPageListsItsOwnEvents() {
        Phone phone = Phone.start();
        // The events tab opens on the all-events page, which has more than two rows.
        List<String> all = rows(phone.run("tap 活动"), "selection_list");
        assertTrue(all.toString(), all.size() > 2 && all.toString().contains("城市记忆摄影展"));

        String music = phone.run("tap 音乐");
        // A tapped channel tab is drawn selected, and its page lists only that channel's events.
        assertTrue(music, music.contains("TextView \"音乐\" (selected)"));
        assertEquals(Arrays.asList("经典交响音乐会", "民乐专场演出"), names(rows(music, "selection_list")));
        // after a tab tap a swipe goes on from that page, and back
        String show = phone.run("swipe tab_activity_viewpager left");
        assertTrue(show, show.contains("TextView \"演出\" (selected)"));
        // The next channel's page lists three events, two of them shared with the music page.
        assertEquals(Arrays.asList("经典交响音乐会", "民乐专场演出", "现代舞剧《城》"), names(rows(show, "selection_list")));
        assertTrue(phone.run("swipe tab_activity_viewpager right").contains("TextView \"音乐\" (selected)"));
        // After the swipe back, row 1 of the music page opens that event.
        assertTrue(phone.run("item selection_list 1").contains("text_event_dtl_name TextView \"民乐专场演出\""));
    }

    /** Rule: pageIndex is a row offset: 0 on a load or pull-down, then +20 for each pull-up. */
    @Test
    public void pagingSendsRowOffsetsAndPullUpAddsNoDuplicates() {
        Phone phone = Phone.start();
        // Registered before the first tap, so the initial load's offset 0 is recorded too.
        List<String> sent = sentPageIndexes("queryActivityListByCondition.do");
        List<String> first = rows(phone.run("tap 活动"), "selection_list");
        List<String> more = rows(phone.run("pull selection_list up"), "selection_list");
        // This pull's rows are not read; only the offset 40 it sends is checked.
        phone.run("pull selection_list up");
        List<String> reloaded = rows(phone.run("pull selection_list down"), "selection_list");
        assertEquals(Arrays.asList("0", "20", "40", "0"), sent);
        assertEquals(first, more); // fewer than 20 events: the page at offset 20 is empty
        assertEquals(first, reloaded);
        // Names are unique within the list, so no page was appended twice.
        assertEquals(first.size(), new HashSet<String>(names(first)).size());
    }

    @Test
    public void filterListsTheEventsOfAreaAndTagAndPagesOn() {
        Phone phone = Phone.start();
        phone.run("tap 活动");
        phone.run("tap title_bar_filter_btn");
        phone.run("item list_filter_region 4"); // 浦东新区
        phone.run("item list_filter_tag 5");    // 亲子
        String list = phone.run("tap title_btn_tab_filter");
        // The filtered list's title shows the chosen tag.
        assertTrue(list, list.contains("text_comm_title TextView \"亲子\""));
        assertEquals(Arrays.asList("少儿绘本故事会", "亲子手工DIY工作坊"), names(rows(list, "searchresult_list")));

        // Registered after the filter's own load, so only the pull-up's offset is recorded.
        List<String> sent = sentPageIndexes("queryActivityListByCondition.do");
        // The two-event list is unchanged after the pull-up, since the page at offset 20 adds
        // nothing.
        assertEquals(rows(list, "searchresult_list"), rows(phone.run("pull searchresult_list up"), "searchresult_list"));
        assertEquals(Arrays.asList("20"), sent);
        assertTrue(phone.run("item searchresult_list 1").contains("text_event_dtl_name TextView \"亲子手工DIY工作坊\""));
    }

    @Test
    public void aVenuesEventsListOpensTheTappedEvent() {
        Phone phone = Phone.start();
        phone.run("tap 地图");
        String list = phone.run("tap text_venue_event"); // the card's venue: 浦江图书馆
        assertTrue(list, list.contains("text_comm_title TextView \"场馆活动\""));
        assertEquals(Arrays.asList("少儿绘本故事会", "亲子手工DIY工作坊", "读书分享会"), names(rows(list, "searchresult_list")));
        // the same distance as in the channel list, where the server gives metres: 6727 m
        assertTrue(list, rows(list, "searchresult_list").get(0).contains("| 6.73km |"));
        assertTrue(phone.run("item searchresult_list 2").contains("text_event_dtl_name TextView \"读书分享会\""));
    }

    @Test
    public void detailShowsDataCommentsAndTheBookButtonsRules() {
        Phone phone = Phone.start();
        phone.run("tap 活动");
        String detail = phone.run("item selection_list 0");
        // The address line joins the street address and the venue name.
        assertTrue(detail, detail.contains("text_event_dtl_name TextView \"经典交响音乐会\"")
                && detail.contains("text_event_dtl_address TextView \"静安区南京西路1188号 静安大剧院\""));
        List<String> comments = rows(detail, "info_scroll_listview");
        assertFalse(comments.isEmpty());
        // The comment header's count must equal the number of comment rows shown.
        assertTrue(detail, detail.contains("inifo_scroll_list_title TextView \"评论 " + comments.size() + "\""));
        // The newline straight after the text means the book button carries no disabled flag.
        assertTrue(detail, detail.contains("btn_event_book Button \"立即预订\"\n"));

        // Each case pairs a list row index with the text its disabled book button must show.
        String[][] cases = { { "2", "无需预订" }, { "4", "票已订完" }, { "6", "活动已结束" } };
        for (String[] c : cases) {
            // Back returns to the list before each row is opened.
            phone.run("back");
            String closed = phone.run("item selection_list " + c[0]);
            assertTrue(closed, closed.contains("btn_event_book Button \"" + c[1] + "\" (disabled)"));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The pageIndex of each request to this endpoint finished from now on. */
    private static List<String> sentPageIndexes(final String endpoint) {
        // Returned at once and filled later by the listener, so callers read it only after their
        // actions.
        final List<String> sent = new ArrayList<String>();
        PDApplication.getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Only requests whose URL ends with the endpoint are counted; other traffic on the
                // queue is ignored.
                if (request.getUrl().endsWith(endpoint)) {
                    try {
                        // pageIndex must sit at the start of the form body or after an '&', so a
                        // key that merely ends in pageIndex does not match; a body without it
                        // records "?", which fails any list comparison.
                        Matcher m = Pattern.compile("(?:^|&)pageIndex=(\\d+)").matcher(new String(request.getBody(), "UTF-8"));
                        sent.add(m.find() ? m.group(1) : "?");
                    } catch (Exception e) {
                        // A body that cannot be read or decoded fails the test instead of being
                        // skipped.
                        throw new AssertionError(e);
                    }
                }
            }
        });
        return sent;
    }

    /** The event names of event list rows (the field before the "yyyy-MM-dd 至 yyyy-MM-dd" one). */
    private static List<String> names(List<String> rows) {
        List<String> names = new ArrayList<String>();
        for (String row : rows) {
            // Rows are split on " | "; for example "#0: 图 | X | A 至 B" gives f[2] with " 至 ", so
            // f[1], X, is added.
            String[] f = row.split(" \\| ");
            // Starts at 1 because f[0] has no field before it; a row with two range fields would
            // add two names.
            for (int i = 1; i < f.length; i++) {
                if (f[i].contains(" 至 ")) {
                    names.add(f[i - 1]);
                }
            }
        }
        return names;
    }
}
