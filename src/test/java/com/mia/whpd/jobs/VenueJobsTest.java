/*
 * Drives the venue screens from a fresh Phone through run, which fails on a crash or on a command
 * the screen does not allow. setUp and tearDown clear the shared DataEngine user, so each test
 * starts logged out; the booking tests log in as the admin account through openRoomBooking. filter
 * fills the filter panel and returns the result rows, and rows reads the numbered rows printed
 * under a list id.
 */
package com.mia.whpd.jobs;

import static com.mia.whpd.jobs.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

/**
 * Venues from the start: the tab and its filter, venue and room detail,
 * calling, holding a room and confirming it, and which periods are free.
 * Venue v1 浦江图书馆 has rooms r1 多功能厅 and r2 阅览研讨室; v2 黄浦文化馆 has r3 排练厅.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueJobsTest {

    private Phone phone;

    @Before
    public void setUp() {
        DataEngine.getInstance().setUserInfo(null); // as in a new process
        phone = Phone.start();
    }

    @After
    public void tearDown() {
        DataEngine.getInstance().setUserInfo(null); // the sandbox, and so DataEngine, outlives the test
    }

    @Test
    public void venuesTabPages() {
        List<String> first = rows(run("tap 场馆"), "venue_list");
        assertTrue(first.toString(), first.size() >= 7 && first.get(0).contains("浦江图书馆 | 浦东新区世纪大道1200号 | 图书馆"));
        // A pull down must also leave the rows unchanged.
        assertEquals(first, rows(run("pull venue_list up"), "venue_list")); // the next page is empty
        assertEquals(first, rows(run("pull venue_list down"), "venue_list"));
        // Item 1 is the second row, and opening it shows that venue's detail.
        assertTrue(run("item venue_list 1").contains("text_venue_dtl_name TextView \"黄浦文化馆\""));
    }

    @Test
    public void filterVenuesByAreaAndType() {
        run("tap 场馆");
        List<String> found = filter("浦东新区", "图书馆");
        // Exactly one venue must match both the area and the type.
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).contains("浦江图书馆"));
    }

    @Test
    public void venueAndRoomDetail() {
        run("tap 场馆");
        String screen = run("tap 浦江图书馆");
        assertTrue(screen, screen.contains("text_venue_dtl_tell TextView \"021-58881234\"") && screen.contains("评论 1"));
        List<String> rooms = rows(screen, "grid_venue_room");
        assertEquals(2, rooms.size());
        assertTrue(screen, rooms.toString().contains("阅览研讨室 | 面积：45㎡"));
        assertTrue(screen, screen.contains("环境安静，藏书丰富。"));
        screen = run("tap 阅览研讨室");
        assertTrue(screen, screen.contains("text_venue_room_dtl_name TextView \"阅览研讨室\"")
                && screen.contains("收费：50.0元") && screen.contains("容纳人数：20人") && screen.contains("白板,空调"));
        assertTrue(screen, screen.contains("咨询电话：021-58881235") && screen.contains("小型研讨与读书沙龙专用。"));
    }

    @Test
    public void callVenue() {
        run("tap 场馆");
        run("tap 浦江图书馆");
        String screen = run("tap btn_venue_dtl_adk");
        assertTrue(screen, screen.contains("dialog:\n  - TextView \"021-58881234\""));
        screen = run("tap 拨打");
        // The dialog's 拨打 button must fire a CALL intent with the number as a tel: URI.
        assertTrue(screen, screen.contains("intent: android.intent.action.CALL data=tel:021-58881234"));
    }

    @Test
    public void normalUserIsRefused() {
        login("13800000001", "test123");
        run("tap 场馆");
        run("tap 浦江图书馆");
        run("tap 多功能厅");
        // The ordinary account gets past the room detail and is refused only at the book button.
        assertTrue(run("tap btn_venue_room_dtl_book").contains("toast: 您不是管理员，不能预订活动室！"));
    }

    @Test
    public void holdRoomAndConfirm() {
        // Three days ahead may fall in the next month, which Steps.pickDay pages to.
        LocalDate day = LocalDate.now().plusDays(3);
        openRoomBooking("黄浦文化馆", "排练厅");
        // Choosing team 1 fills in its contact person and phone.
        String screen = run("select spinner_venue_room_book_team 1");
        assertTrue(screen, screen.contains("负责人：王老师") && screen.contains("联系电话：13700000004"));
        Steps.pickDay(phone, day);
        // Picking a day leaves no period chosen, so next is refused.
        assertTrue(run("tap btn_venue_room_book_next").contains("toast: 请选择日期和时间段！"));
        run("tap 14:00-17:00");
        screen = run("tap btn_venue_room_book_next");
        assertTrue(screen, screen.contains("时间：" + day + " 14:00-17:00") && screen.contains("活动室：排练厅"));
        assertTrue(screen, screen.contains("text_venue_book_submit_tell EditText \"13700000004\""));
        run("type text_venue_book_submit_tell 137000");
        // A six-digit number is refused; the full number then reaches the terms check, which needs
        // the agree box ticked.
        assertTrue(run("tap btn_venue_room_book_submit_order").contains("toast: 电话号码没有填写活不正确！"));
        run("type text_venue_book_submit_tell 13700000004");
        assertTrue(run("tap btn_venue_room_book_submit_order").contains("toast: 请先同意订票须知及相关条款！"));
        run("tap checkbox_book_agree");
        assertTrue(run("tap btn_venue_room_book_submit_order").contains("预订成功"));
        run("tap 查看我的订单");
        screen = run("tap text_myorder_venue");
        // The new room order must be row 0 of the venue-order tab, with room, venue and day.
        assertTrue(screen, rows(screen, "myorder_list").get(0).contains("排练厅 | 黄浦文化馆 | " + day));
        assertTrue(run("back").startsWith("== VenueRoomDetailActivity")); // the booking screens closed
        run("tap btn_venue_room_dtl_book");
        Steps.pickDay(phone, day);
        run("tap 14:00-17:00");
        // The same day and period, now booked, are refused.
        assertTrue(run("tap btn_venue_room_book_next").contains("toast: 请选择有效的日期和时间段！"));
    }

    /** A held period is not free: the default skips it and picking it is refused. */
    @Test
    public void heldPeriodIsNotFree() {
        String tomorrow = LocalDate.now().plusDays(1).toString();
        openRoomBooking("浦江图书馆", "阅览研讨室");
        run("tap 09:00-11:00"); // on the first day offered, tomorrow
        assertTrue(run("tap btn_venue_room_book_next").contains("时间：" + tomorrow + " 09:00-11:00"));
        run("back");
        run("back");
        run("tap btn_venue_room_dtl_book");
        String screen = run("tap btn_venue_room_book_next"); // the default: the first free period
        // Pressing next on 09:00-11:00 held it, so the default moves on to 14:00-16:00.
        assertTrue(screen, screen.contains("时间：" + tomorrow + " 14:00-16:00"));
        run("back");
        run("tap 09:00-11:00");
        assertTrue(run("tap btn_venue_room_book_next").contains("toast: 请选择有效的日期和时间段！"));
    }

    /** "全部" in both filter lists sends empty ids: every venue. */
    @Test
    public void filterAllSendsNoFilter() {
        List<String> all = rows(run("tap 场馆"), "venue_list");
        assertEquals(all, filter("全部", "全部"));
    }

    private List<String> filter(String area, String type) {
        run("tap title_bar_filter_btn");
        // "全部" is taken by its position, row 0 of each list, not by its text.
        run(area.equals("全部") ? "item list_filter_region 0" : "tap " + area);
        run(type.equals("全部") ? "item list_filter_tag 0" : "tap " + type);
        String screen = run("tap title_btn_tab_filter");
        assertTrue(screen, screen.startsWith("== CommonListActivity"));
        return rows(screen, "searchresult_list");
    }

    private void openRoomBooking(String venue, String room) {
        login("13900000002", "admin123");
        run("tap 场馆");
        run("tap " + venue);
        run("tap " + room);
        // Succeeds only if the booking-time screen opens, so a refused login fails here.
        assertTrue(run("tap btn_venue_room_dtl_book").startsWith("== VenueRoomBookTimeActivity"));
    }

    private void login(String mobile, String password) {
        // Fails the test unless the success toast appears.
        assertTrue(Steps.login(phone, mobile, password).contains("toast: 登录成功"));
    }


    private String run(String command) {
        // Applies Steps.run's crash and allowed-command checks to this test's phone.
        return Steps.run(phone, command);
    }
}
