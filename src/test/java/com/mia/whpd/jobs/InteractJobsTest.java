/*
 * Each test starts logged out, meets the login gate on its first action and logs in through logIn,
 * which expects to return to the screen that opened the gate. flip reads the button's current icon
 * resource through Robolectric's shadow and taps. It then checks that the toast and the new icon
 * follow from the old state, and returns the new state. Callers compare server counts with that
 * state, then flip the same item once more. number extracts an integer from a dump by its first
 * capture group, and comment publishes text from CommentActivity. Each flip pair must run on the
 * same item, so the shared server data ends as it began.
 */
package com.mia.whpd.jobs;

import static com.mia.whpd.jobs.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.ListView;

import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acting on an item from the start: like, collect, comment with text and photos,
 * share. Each test begins logged out, so the first button opens login; it logs in as
 * the manager 13900000002 and leaves every like and collect as it found it.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractJobsTest {

    /**
     * Runs both before and after each test: before, so the first action meets the login gate;
     * after, so no later test starts logged in.
     */
    @Before
    @After
    public void loggedOut() {
        DataEngine.getInstance().setUserInfo(null);
    }

    @Test
    public void likeOpensLoginFirstThenTogglesByStateWithTheServersCount() {
        Phone phone = Phone.start();
        phone.run("tap 活动");
        phone.run("item selection_list 3");
        // Logged out, the like button opens login instead of liking.
        assertTrue(phone.run("tap imgbtn_event_praise").startsWith("== UserLoginActivity"));
        // The count is read from the detail screen that logIn returns to, before any like.
        int count = number(logIn(phone), "点赞 (\\d+)");
        // Works from either state, since the toast and icon depend on whether this account had
        // already liked the event.
        boolean liked = flip(phone, "imgbtn_event_praise", R.drawable.ic_good_pressed, R.drawable.ic_good_normal, "点赞成功", "取消点赞成功");
        phone.run("back");
        String again = phone.run("item selection_list 3");
        // Reopening must show the server's count moved one way: for example 12 becomes 13 after a
        // like and 11 after an unlike.
        assertEquals(count + (liked ? 1 : -1), number(again, "点赞 (\\d+)"));
        flip(phone, "imgbtn_event_praise", R.drawable.ic_good_pressed, R.drawable.ic_good_normal, "点赞成功", "取消点赞成功");

        phone.run("back");
        phone.run("tap 场馆");
        // The venue's count is read from row 2's detail before its flip.
        count = number(phone.run("item venue_list 2"), "点赞 (\\d+)");
        liked = flip(phone, "imgbtn_venue_dtl_praise", R.drawable.ic_good_pressed, R.drawable.ic_good_normal, "点赞成功", "取消点赞成功");
        phone.run("back");
        assertEquals(count + (liked ? 1 : -1), number(phone.run("item venue_list 2"), "点赞 (\\d+)"));
        flip(phone, "imgbtn_venue_dtl_praise", R.drawable.ic_good_pressed, R.drawable.ic_good_normal, "点赞成功", "取消点赞成功");

        phone.run("back");
        phone.run("tap 首页");
        phone.run("tap layout_category_news");
        phone.run("item list_news 2");
        // News toasts end with a full-width exclamation mark, unlike the event and venue ones.
        flip(phone, "imgbtn_news_praise", R.drawable.ic_good_pressed, R.drawable.ic_good_normal, "点赞成功！", "取消点赞成功！");
        // The news like is flipped twice with no count check.
        flip(phone, "imgbtn_news_praise", R.drawable.ic_good_pressed, R.drawable.ic_good_normal, "点赞成功！", "取消点赞成功！");
    }

    @Test
    public void collectOpensLoginFirstThenTogglesOnVenueAndEvent() {
        Phone phone = Phone.start();
        phone.run("tap 场馆");
        phone.run("item venue_list 2");
        // Logged out, collect opens the login screen first.
        assertTrue(phone.run("tap imgbtn_venue_dtl_collect").startsWith("== UserLoginActivity"));
        logIn(phone);
        boolean collected = flip(phone, "imgbtn_venue_dtl_collect", R.drawable.ic_collection_pressed,
                R.drawable.ic_collection_normal, "收藏成功", "取消收藏成功");
        phone.run("back");
        phone.run("item venue_list 2");
        // After reopening, the icon must match the state flip returned, so that state outlives
        // leaving the screen.
        assertEquals(collected ? R.drawable.ic_collection_pressed : R.drawable.ic_collection_normal, icon(phone, "imgbtn_venue_dtl_collect"));
        flip(phone, "imgbtn_venue_dtl_collect", R.drawable.ic_collection_pressed, R.drawable.ic_collection_normal, "收藏成功", "取消收藏成功");

        phone.run("back");
        // The event's collect count is the number after "收藏 | " in list row 3.
        int count = number(rows(phone.run("tap 活动"), "selection_list").get(3), "收藏 \\| (\\d+)");
        phone.run("item selection_list 3");
        collected = flip(phone, "imgbtn_event_collect", R.drawable.ic_collection_pressed, R.drawable.ic_collection_normal, "收藏成功", "取消收藏成功");
        phone.run("back");
        // Pulling down reloads the list before the count is read again.
        String list = phone.run("pull selection_list down");
        assertEquals(count + (collected ? 1 : -1), number(rows(list, "selection_list").get(3), "收藏 \\| (\\d+)"));
        phone.run("item selection_list 3");
        flip(phone, "imgbtn_event_collect", R.drawable.ic_collection_pressed, R.drawable.ic_collection_normal, "收藏成功", "取消收藏成功");
    }

    @Test
    public void commentShowsOnNewsVenueAndEventAndAnEmptyOneIsRefused() {
        Phone phone = Phone.start();
        phone.run("tap layout_category_news");
        phone.run("item list_news 2");
        assertTrue(phone.run("tap btn_news_comment").startsWith("== UserLoginActivity"));
        logIn(phone);
        phone.run("tap btn_news_comment");
        // The content is only spaces, which still counts as empty.
        phone.run("type edit_comment_content    ");
        String refused = phone.run("tap text_publish");
        // The refusal keeps CommentActivity open and shows the toast.
        assertTrue(refused, refused.startsWith("== CommentActivity") && refused.contains("toast: 评论内容不能为空！"));
        String news = comment(phone, "资讯评论");
        // The new comment is the first row, and its text is the row's last field.
        assertTrue(news, rows(news, "listview_goodcomments").get(0).endsWith("| 资讯评论"));

        phone.run("back");
        phone.run("back");
        phone.run("tap 场馆");
        int count = number(phone.run("item venue_list 2"), "评论 (\\d+)");
        phone.run("tap imgbtn_venue_dtl_comment");
        String venue = comment(phone, "场馆评论");
        // The venue's comment count rises by exactly one.
        assertEquals(count + 1, number(venue, "评论 (\\d+)"));
        assertTrue(venue, rows(venue, "info_scroll_listview").get(0).endsWith("| 场馆评论"));

        phone.run("back");
        phone.run("tap 活动");
        phone.run("item selection_list 3");
        phone.run("tap imgbtn_event_comment");
        String event = comment(phone, "活动评论");
        assertTrue(event, rows(event, "info_scroll_listview").get(0).endsWith("| 活动评论"));
    }

    @Test
    public void commentWithAPhotoFromTheCameraAndTwoFromTheAlbum() {
        Phone phone = Phone.start();
        phone.run("tap 活动");
        phone.run("item selection_list 3");
        phone.run("tap imgbtn_event_comment");
        logIn(phone);
        phone.run("tap imgbtn_event_comment");
        phone.run("type edit_comment_content 带图评论");
        // Row 0 of the empty photo grid opens the choice between camera and album.
        phone.run("item grid_comment_pic 0");
        String one = phone.run("tap btn_choose_takepic");
        assertTrue(one, one.contains("intent: android.media.action.IMAGE_CAPTURE"));
        // One photo with its delete label, then the add cell.
        assertEquals(Arrays.asList("#0: 图片 | 删除", "#1: ＋ 添加图片"), rows(one, "grid_comment_pic"));

        // Row 1 is now the add cell.
        phone.run("item grid_comment_pic 1");
        // The album counts the camera photo already taken: 1 of 3.
        assertTrue(phone.run("tap btn_choose_choosepic").contains("text_album_count TextView \"已选 1/3 张\""));
        phone.run("item grid_album 0");
        phone.run("item grid_album 1");
        // Two album picks make 3 in all, so a third is refused with the limit toast.
        assertTrue(phone.run("item grid_album 2").contains("toast: 最多只能选择3张图片！"));
        String three = phone.run("tap text_album_done");
        // With three photos the limit is full, and the last cell shows no add text.
        assertEquals(Arrays.asList("#0: 图片 | 删除", "#1: 图片 | 删除", "#2: 图片 | 删除", "#3:"), rows(three, "grid_comment_pic"));

        String event = phone.run("tap text_publish");
        assertTrue(event, event.startsWith("== EventDetailActivity") && event.contains("toast: 评论成功"));
        // Reads the CommentInfo behind row 0 of the comment list directly from the adapter.
        ListView comments = (ListView) phone.current().findViewById(R.id.info_scroll_listview);
        CommentInfo mine = (CommentInfo) comments.getAdapter().getItem(0);
        assertEquals("带图评论", mine.getCommentRemark());
        // Image URLs are held in one ';'-joined string, one per photo, so three photos give three
        // parts.
        assertEquals(3, mine.getCommentImgUrl().split(";").length);
    }

    @Test
    public void shareFromEventVenueRoomAndNewsIsReported() {
        Phone phone = Phone.start();
        phone.run("tap 活动");
        phone.run("item selection_list 0");
        phone.run("tap imgbtn_event_dtl_share");
        // Each share target's name appears in its success toast.
        assertTrue(phone.run("tap imgbtn_share_weichat").contains("toast: 微信 分享成功！"));

        phone.run("back");
        phone.run("tap 场馆");
        phone.run("item venue_list 0");
        phone.run("tap imgbtn_venue_dtl_share");
        assertTrue(phone.run("tap imgbtn_share_qq").contains("toast: QQ 分享成功！"));
        // Row 0 of the venue's rooms opens the room detail, whose share popup is opened and
        // closed.
        phone.run("item grid_venue_room 0");
        assertTrue(phone.run("tap imgbtn_venue_room_dtl_share").contains("popup:"));
        // Cancel closes the popup without sharing.
        assertFalse(phone.run("tap share_cancel").contains("popup:"));
        phone.run("tap imgbtn_venue_room_dtl_share");
        String room = phone.run("tap imgbtn_share_wx_friend");
        // A completed share also closes the popup.
        assertTrue(room, room.contains("toast: 微信 分享成功！") && !room.contains("popup:"));

        phone.run("back");
        phone.run("back");
        phone.run("tap 首页");
        phone.run("tap layout_category_news");
        phone.run("item list_news 0");
        phone.run("tap imgbtn_news_share");
        assertTrue(phone.run("tap imgbtn_share_weibo").contains("toast: 新浪微博 分享成功！"));
    }

    // ---------------------------------------------------------------- helpers

    /** On the login screen a gate opened: logs in and returns the screen the gate was on. */
    private static String logIn(Phone phone) {
        phone.run("type edit_login_input_phone 13900000002");
        phone.run("type edit_login_password admin123");
        String back = phone.run("tap btn_login");
        // Success means the login screen closed and DataEngine now holds a user.
        assertTrue(back, !back.startsWith("== UserLoginActivity") && DataEngine.getInstance().getUserInfo() != null);
        return back;
    }

    /** Taps the button; the toast and the icon follow the state it had. Returns the new state. */
    private static boolean flip(Phone phone, String button, int on, int off, String onToast, String offToast) {
        // The state is read from the icon, so the test works whichever state the server left.
        boolean was = icon(phone, button) == on;
        String after = phone.run("tap " + button);
        // The toast is matched as a whole line, so "点赞成功" never matches inside "取消点赞成功".
        assertTrue(after, Arrays.asList(after.split("\n")).contains("toast: " + (was ? offToast : onToast)));
        // After the tap, the icon must show the opposite state.
        assertEquals(was ? off : on, icon(phone, button));
        return !was;
    }

    private static int icon(Phone phone, String button) {
        // The view id is looked up by name in the current activity's resources, so the button name
        // must be an id in its layout.
        int id = phone.current().getResources().getIdentifier(button, "id", phone.current().getPackageName());
        ImageButton view = (ImageButton) phone.current().findViewById(id);
        // getCreatedFromResId gives the resource the drawable was made from, which is compared
        // with the on and off icons.
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** On CommentActivity: types the text, publishes, returns the detail screen it goes back to. */
    private static String comment(Phone phone, String text) {
        phone.run("type edit_comment_content " + text);
        String back = phone.run("tap text_publish");
        // Success must leave CommentActivity and show the success toast.
        assertTrue(back, !back.startsWith("== CommentActivity") && back.contains("toast: 评论成功"));
        return back;
    }

    private static int number(String text, String regex) {
        // Only the first match counts; for example "点赞 (\\d+)" on "点赞 12" gives 12.
        Matcher m = Pattern.compile(regex).matcher(text);
        // A missing match fails with the pattern and the whole text in the message.
        assertTrue(regex + " in " + text, m.find());
        return Integer.parseInt(m.group(1));
    }
}
