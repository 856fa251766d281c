package com.mia.whpd.jobs;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Venues from the start: the tab and its filter (J09, J10), venue and room detail (J17, J18),
 * calling (J24), holding a room and confirming it (J28, J29), and which periods are free.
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
    public void j09VenuesTabPages() {
        List<String> first = rows(run("tap 场馆"), "venue_list");
        assertTrue(first.toString(), first.size() >= 7 && first.get(0).contains("浦江图书馆 | 浦东新区世纪大道1200号 | 图书馆"));
        assertEquals(first, rows(run("pull venue_list up"), "venue_list")); // the next page is empty
        assertEquals(first, rows(run("pull venue_list down"), "venue_list"));
        assertTrue(run("item venue_list 1").contains("text_venue_dtl_name TextView \"黄浦文化馆\""));
    }

    @Test
    public void j10FilterVenuesByAreaAndType() {
        run("tap 场馆");
        List<String> found = filter("浦东新区", "图书馆");
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).contains("浦江图书馆"));
        run("back");
        found = filter("全部", "剧院");
        assertEquals(2, found.size());
        assertTrue(found.toString(), found.get(0).contains("静安大剧院") && found.get(1).contains("黄浦剧场"));
    }

    @Test
    public void j17j18VenueAndRoomDetail() {
        run("tap 场馆");
        String screen = run("tap 浦江图书馆");
        assertTrue(screen, screen.contains("text_venue_dtl_tell TextView \"021-58881234\"") && screen.contains("评论 1"));
        assertEquals(2, rows(screen, "grid_venue_room").size());
        assertTrue(screen, screen.contains("环境安静，藏书丰富。"));
        screen = run("tap 阅览研讨室");
        assertTrue(screen, screen.contains("text_venue_room_dtl_name TextView \"阅览研讨室\"")
                && screen.contains("收费：50.0元") && screen.contains("容纳人数：20人") && screen.contains("白板,空调"));
        run("back");
        run("back");
        screen = run("tap 黄浦文化馆");
        assertTrue(screen, rows(screen, "grid_venue_room").toString().contains("排练厅 | 面积：200㎡"));
        screen = run("tap 排练厅");
        assertTrue(screen, screen.contains("咨询电话：021-63225567") && screen.contains("供群众文艺团队排练使用。"));
    }

    @Test
    public void j24CallVenue() {
        run("tap 场馆");
        for (String[] venue : new String[][] { { "浦江图书馆", "021-58881234" }, { "黄浦文化馆", "021-63225566" } }) {
            run("tap " + venue[0]);
            String screen = run("tap btn_venue_dtl_adk");
            assertTrue(screen, screen.contains("dialog:\n  - TextView \"" + venue[1] + "\""));
            screen = run("tap 拨打");
            assertTrue(screen, screen.contains("intent: android.intent.action.CALL data=tel:" + venue[1]));
            run("back");
        }
    }

    @Test
    public void j28NormalUserIsRefused() {
        login("13800000001", "test123");
        run("tap 场馆");
        run("tap 浦江图书馆");
        run("tap 多功能厅");
        assertTrue(run("tap btn_venue_room_dtl_book").contains("toast: 您不是管理员，不能预订活动室！"));
    }

    @Test
    public void j28j29HoldRoomAndConfirm() {
        LocalDate day = LocalDate.now().plusDays(3);
        openRoomBooking("黄浦文化馆", "排练厅");
        String screen = run("select spinner_venue_room_book_team 1");
        assertTrue(screen, screen.contains("负责人：王老师") && screen.contains("联系电话：13700000004"));
        Steps.pickDay(phone, day);
        assertTrue(run("tap btn_venue_room_book_next").contains("toast: 请选择日期和时间段！"));
        run("tap 14:00-17:00");
        screen = run("tap btn_venue_room_book_next");
        assertTrue(screen, screen.contains("时间：" + day + " 14:00-17:00") && screen.contains("活动室：排练厅"));
        assertTrue(screen, screen.contains("text_venue_book_submit_tell EditText \"13700000004\""));
        run("type text_venue_book_submit_tell 137000");
        assertTrue(run("tap btn_venue_room_book_submit_order").contains("toast: 电话号码没有填写活不正确！"));
        run("type text_venue_book_submit_tell 13700000004");
        assertTrue(run("tap btn_venue_room_book_submit_order").contains("toast: 请先同意订票须知及相关条款！"));
        run("tap checkbox_book_agree");
        assertTrue(run("tap btn_venue_room_book_submit_order").contains("预订成功"));
        run("tap 查看我的订单");
        screen = run("tap text_myorder_venue");
        assertTrue(screen, rows(screen, "myorder_list").get(0).contains("排练厅 | 黄浦文化馆 | " + day));
        assertTrue(run("back").startsWith("== VenueRoomDetailActivity")); // the booking screens closed
        run("tap btn_venue_room_dtl_book");
        Steps.pickDay(phone, day);
        run("tap 14:00-17:00");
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
        assertTrue(run("tap btn_venue_room_dtl_book").startsWith("== VenueRoomBookTimeActivity"));
    }

    private void login(String mobile, String password) {
        assertTrue(Steps.login(phone, mobile, password).contains("toast: 登录成功"));
    }


    private String run(String command) {
        return Steps.run(phone, command);
    }

    /** The rows printed under the list or grid with this id name. */
    private static List<String> rows(String screen, String id) {
        List<String> rows = new ArrayList<String>();
        boolean in = false;
        for (String line : screen.split("\n")) {
            if (line.trim().startsWith(id + " ")) {
                in = true;
            } else if (in && line.trim().startsWith("#")) {
                rows.add(line.trim());
            } else if (in && !line.trim().startsWith("android:list")) {
                in = false;
            }
        }
        return rows;
    }
}
