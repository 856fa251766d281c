/*
 * Drives the user-centre screens through Phone commands after logging in, and first puts orders,
 * collections and comments on the stub server with direct form posts. bookSeat, submitSeat and the
 * room requests send the same requests the booking and detail screens send, and JsonUtil reads
 * each reply. Data must be posted before the list is opened, so the screen loads it on that tap.
 * login clears the user in the shared DataEngine instance before starting, and logOut clears it
 * after each test, so no test begins logged in as an earlier one's user.
 */
package com.mia.whpd.jobs;

import static com.mia.whpd.jobs.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.start.Phone;
import com.mia.whpd.utils.JsonUtil;
import com.mia.widget.seat.SeatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;

/**
 * The jobs of the user centre, logged in, on the stand-in phone against the stub
 * server. Orders, collections and comments the user made elsewhere are put on the server with the
 * requests the booking and detail screens send.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobsTest {

    @Test
    public void messagesAreTheUsersOwn() throws IOException {
        Phone phone = login("13800000001", "test123");
        // Booking a seat as u1 gives that user an order message, which the check below expects
        // next to the welcome message.
        bookSeat("u1", "13800000001");
        String messages = phone.run("tap imgbtn_my_message");
        // The row list's toString is enough here because only substrings are checked.
        String rows = rows(messages, "android:list").toString();
        assertTrue(messages, rows.contains(": 欢迎使用文化服务") && rows.contains(": 您已成功预订经典交响音乐会"));
        // A message for another account must not appear in this user's list.
        assertFalse(messages, messages.contains("场馆管理员身份已开通"));
    }

    @Test
    public void ordersFilterByStatusPageAndOpen() throws IOException {
        Phone phone = login("13800000001", "test123");
        bookSeat("u1", "13800000001");
        String all = phone.run("tap text_user_my_order");
        // Row #0 must be the just-booked concert, pending; the other two orders must follow in
        // this order, because (?s) lets .* cross lines while each [^\n]* stays inside one row.
        assertTrue(all, all.matches("(?s).*#0: [^\n]*经典交响音乐会[^\n]*待参加\n.*读书分享会[^\n]*已失效\n.*少儿绘本故事会[^\n]*已取票\n.*"));
        // Pulling up for another page must leave the rows exactly as they were, with nothing
        // appended twice.
        assertEquals(all, rows(phone.run("pull myorder_list up"), "android:list"), rows(all, "android:list"));
        // Each pair is the filter label to tap and the status each shown row must end with, e.g.
        // filter 已参加 keeps only rows ending "| 已取票".
        String[][] filters = { { "待参加", "待参加" }, { "已参加", "已取票" }, { "已结束", "已失效" } };
        for (String[] filter : filters) {
            phone.run("tap imgbtn_my_order_filter");
            phone.run("tap " + filter[0]);
            // A newline is added after the join so the last row also ends in \n, as the pattern
            // below needs.
            String shown = String.join("\n", rows(phone.run("tap title_btn_tab_filter"), "android:list")) + "\n";
            // startsWith "#0: " demands at least one row. replaceAll deletes each row ending in "|
            // status\n", so an empty remainder means every row had that status.
            assertTrue(filter[0] + ":\n" + shown, shown.startsWith("#0: ")
                    && shown.replaceAll("#\\d+: [^\n]*\\| " + filter[1] + "\n", "").isEmpty());
        }
        // The last filter, 已结束, is still applied, so row 0 is the expired reading order.
        String detail = phone.run("item myorder_list 0");
        assertTrue(detail, detail.contains("text_my_order_dtl_name TextView \"读书分享会\""));
        assertTrue(detail, detail.contains("btn_my_order_dtl_button Button \"已失效\" (disabled)"));
        phone.run("back");
        // The venue-order tab for this user shows the empty-list text.
        assertTrue(phone.run("tap text_myorder_venue").contains("暂无数据"));
    }

    @Test
    public void cancelledEventAndRoomOrdersFreeTheirSeatAndPeriod() throws IOException {
        // The admin account is used because room booking refuses an ordinary user, as
        // VenueJobsTest checks.
        Phone phone = login("13900000002", "admin123");
        String seat = bookSeat("u2", "13900000002");
        String day = LocalDate.now().plusDays(2).toString();
        // ROOM_BOOK holds the period and replies with a book id. SUBMIT_ORDER with that id turns
        // the hold into this user's order.
        String hold = post(HttpLink.Venue.ROOM_BOOK, "roomId", "r1", "orderRoomDate", day, "openPeriod", "13:00-17:00");
        post(HttpLink.Venue.SUBMIT_ORDER, "userId", "u2", "bookId", JsonUtil.getRoomBookId(hold), "orderName", "李馆长",
                "orderTel", "13900000002", "teamUserId", "tu1");

        phone.run("tap text_user_my_order");
        String event = phone.run("item myorder_list 0");
        String[] rc = seat.split("_");
        // The "row_col" key becomes the seat label, e.g. "3_5" must show as "座位：3排5座".
        assertTrue(event, event.contains("text_my_order_dtl_seat TextView \"座位：" + rc[0] + "排" + rc[1] + "座\""));
        String cancelled = cancel(phone);
        assertTrue(cancelled, cancelled.contains("btn_my_order_dtl_button Button \"已取消\" (disabled)"));
        phone.run("back");
        phone.run("tap text_myorder_venue");
        String room = phone.run("item myorder_list 0");
        assertTrue(room, room.contains("text_my_order_dtl_name TextView \"多功能厅\"") && room.contains("时段：13:00-17:00"));
        assertTrue(cancel(phone).contains("btn_my_order_dtl_button Button \"已取消\" (disabled)"));

        // Status "0" for the same seat and the same room period proves both cancellations freed
        // them.
        assertEquals("0", JsonUtil.getStatus(submitSeat("u2", "13900000002", seat)));
        assertEquals("0", JsonUtil.getStatus(post(HttpLink.Venue.ROOM_BOOK, "roomId", "r1", "orderRoomDate", day,
                "openPeriod", "13:00-17:00")));
    }

    @Test
    public void collectionsOfBothKindsOpenTheirDetail() throws IOException {
        Phone phone = login("13800000001", "test123");
        // The event and the venue are collected before the list opens, so both tabs show them.
        post(HttpLink.User.COLLECT_EVENT, "userId", "u1", "activityId", "a4");
        post(HttpLink.User.COLLECT_VENUE, "userId", "u1", "venueId", "v2");
        String events = phone.run("tap text_user_my_collect");
        assertTrue(events, events.contains("海派书画名家讲座") && events.contains("少儿绘本故事会"));
        assertTrue(phone.run("tap 少儿绘本故事会").contains("text_event_dtl_name TextView \"少儿绘本故事会\""));
        phone.run("back");
        // after a pull for more, each tab still shows, and opens, its own kind
        phone.run("pull mycollect_list up");
        String venues = phone.run("tap text_mycollect_venue");
        assertTrue(venues, venues.contains("黄浦文化馆") && venues.contains("浦江图书馆") && !venues.contains("海派书画名家讲座"));
        assertTrue(phone.run("tap 黄浦文化馆").contains("text_venue_dtl_name TextView \"黄浦文化馆\""));
        phone.run("back");
        String again = phone.run("tap text_mycollect_event");
        // The venue row prints as "图片 | 黄浦文化馆", so its absence shows the event tab holds only
        // events.
        assertTrue(again, again.contains("海派书画名家讲座") && !again.contains("图片 | 黄浦文化馆"));
        assertTrue(phone.run("tap 海派书画名家讲座").contains("text_event_dtl_name TextView \"海派书画名家讲座\""));
    }

    @Test
    public void commentsOnEventsAndVenues() throws IOException {
        Phone phone = login("13800000001", "test123");
        // commentType "2" goes with an activity id and "1" with a venue id. The checks below find
        // each comment only on its own tab.
        post(HttpLink.Event.COMMENT, "commentUserId", "u1", "commentRemark", "讲座内容很充实。", "commentType", "2",
                "commentRkId", "a4", "commentImgUrl", "");
        post(HttpLink.Event.COMMENT, "commentUserId", "u1", "commentRemark", "展厅宽敞明亮。", "commentType", "1",
                "commentRkId", "v3", "commentImgUrl", "");
        String events = String.join("\n", rows(phone.run("tap text_user_my_comment"), "android:list")) + "\n";
        // The new comment's row must come before the row of a comment on another event.
        assertTrue(events, events.matches("(?s).*: 海派书画名家讲座 \\| [^\n]*讲座内容很充实。\n.*: 少儿绘本故事会 \\| [^\n]*孩子很喜欢.*"));
        String venues = String.join("\n", rows(phone.run("tap text_mycomment_venue"), "android:list")) + "\n";
        assertTrue(venues, venues.matches("(?s).*: 徐汇美术馆 \\| [^\n]*展厅宽敞明亮。\n.*") && !venues.contains("讲座内容很充实"));
    }

    @Test
    public void realNameAuthenticationRefusesMistakesThenShowsAuthing() {
        Phone phone = login("13700000003", "hello123");
        phone.run("tap layout_option_name_auth");
        phone.run("type edit_realname 张三");
        phone.run("type edit_idcard 310115199003071238");
        // The first number is refused by the format check. The next one, differing only in its
        // last digit, passes on to the date checks.
        assertTrue(phone.run("tap text_submit").contains("toast: 身份证号格式不正确"));
        phone.run("type edit_idcard 310115199003071239");
        pickDate(phone, "edit_idcard_start_date", 2016, 5, 9);
        pickDate(phone, "edit_idcard_end_date", 2016, 5, 8);
        // The end date one day before the start date is refused.
        assertTrue(phone.run("tap text_submit").contains("toast: 有效期开始日期不能晚于结束日期"));
        // Moving the end date twenty years later is accepted, and the fields show both dates as
        // yyyy.MM.dd.
        String dates = pickDate(phone, "edit_idcard_end_date", 2036, 5, 9);
        assertTrue(dates, dates.contains("\"2016.05.09\"") && dates.contains("\"2036.05.09\""));
        phone.run("tap layout_upload_idcard_front");
        phone.run("tap btn_idcard_takepic");
        // With only the front photo taken, submission is refused until the back is chosen too.
        assertTrue(phone.run("tap text_submit").contains("toast: 请上传身份证正反面照片"));
        phone.run("tap layout_upload_idcard_back");
        phone.run("tap btn_idcard_choosepic");
        String user = phone.run("tap text_submit");
        assertTrue(user, user.contains("toast: 提交实名认证信息成功！"));
        // A successful submission returns to the main screen with the status shown as under
        // review.
        assertTrue(user, user.startsWith("== MainActivity") && user.contains("text_user_auth_status TextView \"审核中\""));
    }

    @Test
    public void feedbackNeedsTextAndTakesPhotos() {
        Phone phone = login("13800000001", "test123");
        String form = phone.run("tap layout_option_help_feedback");
        assertTrue(form, form.contains("text_title_comment TextView \"意见反馈\""));
        // Publishing with empty text is refused before any photo is added.
        assertTrue(phone.run("tap text_publish").contains("toast: 评论内容不能为空！"));
        phone.run("type edit_comment_content 希望增加活动日历提醒");
        phone.run("item grid_comment_pic 0");
        phone.run("tap btn_choose_takepic");
        phone.run("item grid_comment_pic 1");
        phone.run("tap btn_choose_choosepic");
        phone.run("item grid_album 0");
        String photos = phone.run("tap text_album_done");
        // Each added photo gets a delete control, and the add cell moves to #2 after the two
        // photos.
        assertTrue(photos, String.join("\n", rows(photos, "grid_comment_pic")).startsWith("#0: 图片 | 删除\n#1: 图片 | 删除\n#2: ＋"));
        String done = phone.run("tap text_publish");
        assertTrue(done, done.startsWith("== MainActivity") && done.contains("toast: 感谢您的反馈！"));
    }

    // ---------------------------------------------------------------- helpers

    @After
    public void logOut() {
        // Clears the shared user after each test, so the next one starts logged out.
        DataEngine.getInstance().setUserInfo(null);
    }

    private static Phone login(String mobile, String password) {
        // Cleared before Phone.start so the app does not open already logged in.
        DataEngine.getInstance().setUserInfo(null);
        Phone phone = Phone.start();
        Steps.login(phone, mobile, password);
        return phone;
    }

    /**
     * Expects the confirmation dialog, confirms it, and returns the detail screen as it is
     * afterwards.
     */
    private static String cancel(Phone phone) {
        String dialog = phone.run("tap btn_my_order_dtl_button");
        assertTrue(dialog, dialog.contains("确定要取消该订单吗？"));
        return phone.run("tap 确定");
    }

    /**
     * Sets the year, month and day wheels of the field's picker, confirms, and returns the screen
     * showing the field's new text.
     */
    private static String pickDate(Phone phone, String field, int year, int month, int day) {
        phone.run("tap " + field);
        phone.run("select 年 " + year);
        phone.run("select 月 " + month);
        phone.run("select 日 " + day);
        return phone.run("tap 确定");
    }

    /** Orders a free seat of the seat event's last session, as the seat booking screens do; gives "row_col". */
    private static String bookSeat(String userId, String mobile) throws IOException {
        // The detail reply carries the sessions as a comma-separated list, and the last one is
        // used. submitSeat picks the same session.
        EventInfo event = JsonUtil.getEventDetail(post(HttpLink.Event.DETAIL, "activityId", "a1", "userId", userId));
        String[] times = event.getActivityEventimes().split(",");
        for (SeatInfo seat : JsonUtil.getSeatInfoList(post(HttpLink.Event.BOOK_SEAT, "userId", userId, "activityId", "a1",
                "activityEventimes", times[times.length - 1]))) {
            // Status 1 is taken as a free seat. The first such seat in the reply's order is
            // booked.
            if (seat.getStatus() == 1) {
                String key = seat.getRow() + "_" + seat.getColumn();
                assertEquals("0", JsonUtil.getStatus(submitSeat(userId, mobile, key)));
                return key;
            }
        }
        // With no seat of status 1, the test fails here.
        throw new AssertionError("no free seat");
    }

    private static String submitSeat(String userId, String mobile, String seat) throws IOException {
        EventInfo event = JsonUtil.getEventDetail(post(HttpLink.Event.DETAIL, "activityId", "a1", "userId", userId));
        // Ids and times are split from the same reply, so the last id and the last time belong to
        // one session.
        String[] ids = event.getActivityEventIds().split(",");
        String[] times = event.getActivityEventimes().split(",");
        return post(HttpLink.Event.SUBMIT_ORDER, "userId", userId, "activityId", "a1", "bookCount", "1",
                "orderMobileNum", mobile, "orderPrice", "0", "activityEventIds", ids[ids.length - 1], "seatId", seat,
                "activityEventimes", times[times.length - 1]);
    }

    /**
     * pairs must alternate name and value. An odd count throws ArrayIndexOutOfBoundsException on
     * the missing value.
     */
    private static String post(String url, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // "&" goes only before the second and later pairs, and each part is URL-encoded as
            // UTF-8: ("a","1","b","x y") gives "a=1&b=x+y".
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Requesting output makes HttpURLConnection send a POST carrying the body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // An HTTP error status makes getInputStream throw IOException, which fails the calling
        // test.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1, then decodes the whole reply as UTF-8.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
