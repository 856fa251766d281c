/*
 * Drives the event booking flow through text commands on a Phone and asserts on the screen text
 * each command returns. setUp clears the DataEngine user and the static
 * EventBookSeatActivity.instance, starts the phone and logs in, so every test begins logged in.
 * tearDown clears the user again. openBooking ends on EventBookTimeActivity; openSeats opens the
 * seat-map event and hands over to openSeatsHere, which picks day and slot and must land on
 * EventBookSeatActivity. The asserts read dump lines of the form id, view type and quoted text,
 * with flags such as (selected) or (disabled) after them.
 */
package com.mia.whpd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.activity.EventBookSeatActivity;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * Booking an event from the start: date, slot and count, seats and their limit of 5,
 * the order, and the seat screen's reset. Events: a1 online seats, a2 and a4 tickets (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class EventBookingJobsTest {

    /**
     * Created anew for each test in setUp; every helper and run call goes through it, so it
     * carries the screen stack from one step to the next.
     */
    private Phone phone;

    @Before
    public void setUp() {
        // As in a new process: nobody logged in, no seat screen opened yet.
        DataEngine.getInstance().setUserInfo(null);
        // Cleared before Phone.start so a static seat-screen reference left by an earlier test
        // cannot be reached from this one.
        EventBookSeatActivity.instance = null;
        phone = Phone.start();
        // Each test starts only after this login succeeds, so every flow below runs as a logged-in
        // user.
        assertTrue(Steps.login(phone, "13800000001", "test123").contains("toast: 登录成功"));
    }

    @After
    public void tearDown() {
        DataEngine.getInstance().setUserInfo(null); // the sandbox, and so DataEngine, outlives the test
    }

    @Test
    public void chooseDateSlotAndCount() {
        openBooking("海派书画名家讲座"); // a4: days +1..+14, one slot
        LocalDate day = LocalDate.now().plusDays(3);
        String screen = Steps.pickDay(phone, LocalDate.now()); // before the event's first day
        // The screen falls back to the first bookable day, today plus one, with its only slot
        // already filled in.
        assertTrue(screen, screen.contains("场次：" + LocalDate.now().plusDays(1) + " 14:00-16:00"));
        screen = Steps.pickDay(phone, day);
        // A day in range shows only the date, with no slot, so the next tap is refused until a
        // slot is chosen.
        assertTrue(screen, screen.contains("text_event_book_time TextView \"场次：" + day + "\""));
        assertTrue(run("tap btn_event_book_time_next").contains("toast: 请选择日期和时间段！"));
        run("tap 14:00-16:00");
        run("tap +");
        // The count starts at 1, so two taps on + give 1 + 1 + 1 = 3.
        assertTrue(run("tap +").contains("EditText \"3\""));
        screen = run("tap btn_event_book_time_next");
        // This ticket event skips the seat screen and goes straight to the order screen, where
        // seats are assigned on site.
        assertTrue(screen, screen.startsWith("== EventBookSubmitActivity"));
        assertTrue(screen, screen.contains("场次：" + day + " 14:00-16:00") && screen.contains("座位：现场分配"));
        // The count reaches the order screen as the int extra bookCount; the default 0 makes the
        // assert fail if the extra is missing.
        assertEquals(3, phone.current().getIntent().getIntExtra("bookCount", 0));
    }

    @Test
    public void pickSeats() {
        openSeats(LocalDate.now().plusDays(2), "19:30-21:30");
        // With no seat chosen, next is refused with a toast.
        assertTrue(run("tap btn_event_book_seat_next").contains("toast: 请选择座位！"));
        String screen = run("tap 1排4座"); // sold
        // A sold seat is drawn disabled, and the tap adds nothing to the selected-seat row, whose
        // first entry would be text_event_book_seat0.
        assertTrue(screen, screen.contains("\"1排4座\" (disabled)") && !screen.contains("text_event_book_seat0"));
        // These five picks reach the limit, and each one shows as selected.
        for (String seat : new String[] { "1排1座", "1排2座", "1排3座", "1排7座", "1排8座" }) {
            assertTrue(run("tap " + seat).contains("\"" + seat + "\" (selected)"));
        }
        screen = run("tap 1排9座"); // a sixth
        // The sixth tap is ignored: the last selected slot, seat4, still holds 1排8座.
        assertTrue(screen, !screen.contains("\"1排9座\" (selected)") && screen.contains("seat4 TextView \"1排8座\""));
        screen = run("tap imgbtn_event_book_seat1");
        // Removing slot 1 (1排2座) shifts the later seats left, so 1排3座 moves from seat2 to seat1
        // and a fifth place is free again.
        assertTrue(screen, !screen.contains("\"1排2座\" (selected)") && screen.contains("seat1 TextView \"1排3座\""));
        assertTrue(run("tap 1排9座").contains("\"1排9座\" (selected)"));
        screen = run("tap btn_event_book_seat_next");
        assertTrue(screen, screen.contains("座位：1排1座,1排3座,1排7座,1排8座,1排9座"));
        // bookSeat stores each seat as row_seat with a comma after every entry, so 1排9座 becomes
        // 1_9, and the string ends with a comma.
        assertEquals("1_1,1_3,1_7,1_8,1_9,", phone.current().getIntent().getStringExtra("bookSeat"));
    }

    @Test
    public void seatOrderTakesItsSeats() {
        LocalDate day = LocalDate.now().plusDays(6);
        openSeats(day, "14:00-16:00");
        run("tap 2排5座");
        run("tap 2排6座");
        run("tap btn_event_book_seat_next");
        run("tap checkbox_book_agree");
        String screen = run("tap btn_event_book_submit_order");
        // Two seats, the terms checkbox and submit lead to a success dialog.
        assertTrue(screen, screen.contains("dialog:") && screen.contains("预订成功"));
        screen = run("tap 我知道了");
        assertTrue(screen, screen.startsWith("== EventDetailActivity"));
        // Dismissing the dialog leaves the event detail open, and openSeatsHere reopens the same
        // day and slot from there.
        openSeatsHere(day, "14:00-16:00");
        // openSeatsHere returns nothing, so the current screen is read directly.
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"2排5座\" (disabled)") && screen.contains("\"2排6座\" (disabled)"));
        // 2排4座 is followed straight by a newline, with no flag, so only the two booked seats
        // became disabled.
        assertTrue(screen, screen.contains("\"2排4座\"\n"));
    }

    @Test
    public void ticketOrderShowsInMyOrders() {
        LocalDate day = LocalDate.now().plusDays(5);
        openBooking("少儿绘本故事会"); // a2
        Steps.pickDay(phone, day);
        run("tap 09:30-11:00");
        // One tap on + gives a count of 2, which the order detail checks later.
        run("tap +");
        run("tap btn_event_book_time_next");
        run("type text_event_book_submit_tell 1380000000");
        // Ten digits are refused before the terms are looked at, so the phone number is checked
        // first.
        assertTrue(run("tap btn_event_book_submit_order").contains("toast: 电话号码没有填写或不正确！"));
        run("type text_event_book_submit_tell 13912345678");
        assertTrue(run("tap btn_event_book_submit_order").contains("toast: 请先同意订票须知及相关条款！"));
        run("tap checkbox_book_agree");
        // A successful ticket order offers a button that opens the user's orders.
        assertTrue(run("tap btn_event_book_submit_order").contains("查看我的订单"));
        String screen = run("tap 查看我的订单"); // closes the booking screens: no seat screen here
        // No seat screen was opened in this flow, so EventBookSeatActivity.instance is still null
        // from setUp, and the dump must carry no crash marker.
        assertFalse(screen, screen.contains("!! crash"));
        assertTrue(screen, screen.startsWith("== UserMyOrderActivity"));
        // The newest order is row #0; the text up to the line break must hold the event name
        // followed by a field separator.
        assertTrue(screen, screen.contains("#0: ") && screen.split("#0: ")[1].split("\n")[0].contains("少儿绘本故事会 | "));
        screen = run("item myorder_list 0");
        // The order detail shows the chosen day and the count of 2 from the single + tap.
        assertTrue(screen, screen.contains("日期：" + day) && screen.contains("数量：2"));
        run("back");
        // The first back leaves the order detail and the second leaves the order list, landing on
        // the event detail where the booking began.
        assertTrue(run("back").startsWith("== EventDetailActivity"));
    }

    /** The seat screen's reset: it empties the checked list the limit of 5 counts, so five seats can be picked again. */
    @Test
    public void seatResetEmptiesTheCheckedList() {
        openSeats(LocalDate.now().plusDays(4), "19:30-21:30");
        // Six taps, one more than the limit; the sixth is ignored, as in pickSeats.
        for (String seat : new String[] { "1排1座", "1排2座", "1排3座", "1排7座", "1排8座", "1排9座" }) {
            run("tap " + seat);
        }
        String screen = run("tap text_event_book_seat_reset");
        // After the reset no seat shows selected, and the selected-seat row is empty.
        assertFalse(screen, screen.contains("(selected)") || screen.contains("text_event_book_seat0"));
        // Next is refused again, so the screen's own list was emptied, not only its views.
        assertTrue(run("tap btn_event_book_seat_next").contains("toast: 请选择座位！"));
        // Five new picks, including seats held before the reset, all succeed, which works only if
        // the count behind the limit was emptied too.
        for (String seat : new String[] { "1排10座", "1排9座", "1排8座", "1排7座", "1排3座" }) {
            assertTrue(run("tap " + seat).contains("\"" + seat + "\" (selected)"));
        }
    }

    /**
     * Opens the events tab, taps the event by its list text and taps book; the test fails at once
     * if the time screen does not open.
     */
    private void openBooking(String event) {
        run("tap 活动");
        run("tap " + event);
        assertTrue(run("tap btn_event_book").startsWith("== EventBookTimeActivity"));
    }

    /**
     * Always uses the seat-map event 经典交响音乐会.
     */
    private void openSeats(LocalDate day, String slot) {
        run("tap 活动");
        run("tap 经典交响音乐会");
        openSeatsHere(day, slot);
    }

    /**
     * Must start on an open event detail; seatOrderTakesItsSeats also calls it directly after the
     * success dialog.
     */
    private void openSeatsHere(LocalDate day, String slot) {
        run("tap btn_event_book");
        Steps.pickDay(phone, day);
        run("tap " + slot);
        assertTrue(run("tap btn_event_book_time_next").startsWith("== EventBookSeatActivity"));
    }


    /**
     * The dump that Steps.run returns for this test's phone is what every assert reads.
     */
    private String run(String command) {
        return Steps.run(phone, command);
    }
}
