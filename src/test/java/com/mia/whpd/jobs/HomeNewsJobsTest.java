/*
 * Each test starts a fresh Phone on the home screen and steps through banners, channels, lists,
 * news, reading and the user centre, asserting on the screen dumps that come back. logOut clears
 * the DataEngine user after every test. The saved-login test also clears it at its start and again
 * before running the application's onCreate a second time. That shows the login returns from
 * storage, not from memory. URL checks are built from phone.server().baseUrl(), so they hold for
 * whatever address the server has.
 */
package com.mia.whpd.jobs;

import static com.mia.whpd.jobs.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Jobs as a user does them on the stand-in phone against the stub server:
 * the saved login at the next start, the home tab's banners, channels and lists, news, reading,
 * about and the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsJobsTest {

    @After
    public void logOut() {
        DataEngine.getInstance().setUserInfo(null);
    }

    @Test
    public void savedLoginShowsInUserCentreAtNextStart() {
        // Clears any user left in memory so the first start shows the login button.
        DataEngine.getInstance().setUserInfo(null);
        Phone first = Phone.start();
        first.run("tap 我的");
        first.run("tap btn_user_login");
        first.run("type edit_login_input_phone 13800000001");
        first.run("type edit_login_password test123");
        // A successful login returns to the user centre, which shows the account's display name.
        assertTrue(first.run("tap btn_login").contains("\"文化小张\""));

        // Next start: a new process keeps only what was saved, then opens the launcher.
        DataEngine.getInstance().setUserInfo(null);
        // Running onCreate again on the same application object is expected to load the saved user
        // back before the launcher opens.
        RuntimeEnvironment.getApplication().onCreate();
        String user = Phone.start().run("tap 我的");
        assertTrue(user, user.contains("text_usercenter_name TextView \"文化小张\""));
        // No login button appears, so the restored user counts as logged in.
        assertFalse(user, user.contains("btn_user_login"));
    }

    @Test
    public void bannerTapOpensItsEventOrWebPage() {
        Phone phone = Phone.start();
        // The first banner is tapped by its text and opens that event's detail.
        String event = phone.run("tap 经典交响音乐会 在线选座");
        assertTrue(event, event.startsWith("== EventDetailActivity") && event.contains("\"经典交响音乐会\""));
        phone.run("back");
        // One left swipe moves to the next banner, whose target is a web page.
        phone.run("swipe banner_home_advert left");
        String web = phone.run("tap 场馆开放时间调整公告");
        assertTrue(web, web.startsWith("== WebViewActivity"));
        // The page URL joins the server's base URL with a fixed page path.
        assertTrue(web, web.contains("web_view WebView \"url=" + phone.server().baseUrl() + "/page/notice_ad2.html\""));
        // Back returns to home, where the banner shows in the dump again.
        assertTrue(phone.run("back").contains("banner_home_advert"));
    }

    @Test
    public void channelOfEachPageListsOnlyItsEvents() {
        Phone phone = Phone.start();
        // Channel row 0 opens a list titled 音乐 that holds only its own events.
        String music = phone.run("item Scroll_ll 0");
        assertTrue(music, music.startsWith("== CommonListActivity") && music.contains("text_comm_title TextView \"音乐\""));
        assertTrue(music, music.contains("经典交响音乐会") && music.contains("民乐专场演出"));
        assertFalse(music, music.contains("少儿绘本故事会"));
        phone.run("back");
        // The channel strip pages too; its second page holds two channels.
        String second = phone.run("swipe Scroll_ll left");
        assertEquals(second, Arrays.asList("#0: 频道图标 | 亲子", "#1: 频道图标 | 阅读"), rows(second, "Scroll_ll"));
        // Row 1 on that page is 阅读, and its list holds the reading events but no music ones.
        String family = phone.run("item Scroll_ll 1");
        assertTrue(family, family.contains("text_comm_title TextView \"阅读\""));
        assertTrue(family, family.contains("少儿绘本故事会") && family.contains("读书分享会"));
        assertFalse(family, family.contains("经典交响音乐会"));
    }

    @Test
    public void hotAndGuessLikeRowsOpenTheirEvent() {
        Phone phone = Phone.start();
        // Row 2 of hot picks and, below, row 6 of guess-you-like each open the event they name.
        String hot = phone.run("item listview_hotrecommend 2");
        assertTrue(hot, hot.startsWith("== EventDetailActivity") && hot.contains("text_event_dtl_name TextView \"城市记忆摄影展\""));
        phone.run("back");
        String guess = phone.run("item listview_guess_like 6");
        assertTrue(guess, guess.contains("text_event_dtl_name TextView \"读书分享会\""));
    }

    @Test
    public void newsCategoriesListAndOpenTheirOwnArticles() {
        Phone phone = Phone.start();
        // The category lists only its own articles; an article from the other category must not
        // appear.
        String focus = phone.run("tap 文化资讯");
        assertTrue(focus, rows(focus, "list_news").toString().contains("#2: 资讯图片 | 暑期少儿艺术课堂开始报名"));
        assertFalse(focus, focus.contains("非遗传承人走进校园"));
        assertTrue(phone.run("item list_news 1").contains("text_news_dtl_title TextView \"社区文化活动室预约服务上线\""));
        phone.run("back");
        String culture = phone.run("tap 文化新闻");
        assertTrue(culture, rows(culture, "list_news").get(0).startsWith("#0: 资讯图片 | 非遗传承人走进校园"));
        assertFalse(culture, culture.contains("全市公共文化场馆延长夏季开放时间"));
        String article = phone.run("item list_news 1");
        // The basic-info line joins category, source and date with full-width spaces.
        assertTrue(article, article.contains("text_news_dtl_basic_info TextView \"文化新闻　来源：文化周刊　2025-05-18"));
    }

    @Test
    public void articleShowsItsPartsAndATappedRecommendation() {
        Phone phone = Phone.start();
        phone.run("tap 文化资讯");
        // Row 0 opens the first article; its title, basic info, web content and comments are each
        // checked.
        String article = phone.run("item list_news 0");
        assertTrue(article, article.contains("text_news_dtl_title TextView \"全市公共文化场馆延长夏季开放时间\""));
        assertTrue(article, article.contains("\"热点关注　来源：文化新闻网　2025-06-01"));
        assertTrue(article, article.contains("web_news_dtl_content WebView \"即日起，全市各级公共图书馆"));
        assertTrue(article, rows(article, "listview_goodcomments").toString().contains("阿兰 | 2025-06-01 09:12 | 好消息"));
        // Recommendation 1 opens another article, whose title and source must replace the first
        // one's.
        String other = phone.run("item listview_news_recommend 1");
        assertTrue(other, other.contains("text_news_dtl_title TextView \"社区文化活动室预约服务上线\""));
        assertTrue(other, other.contains("\"热点关注　来源：区文化局　2025-05-20"));
        // that article has no comments: the first one's are not left under it
        assertTrue(other, rows(other, "listview_goodcomments").isEmpty());
    }

    @Test
    public void readingCategoriesSendTheItemUrlOutside() {
        Phone phone = Phone.start();
        String base = phone.server().baseUrl();
        String platform = phone.run("tap 数字阅读");
        assertEquals(platform, Arrays.asList("#0: 封面 | 公共文化服务平台指南", "#1: 封面 | 场馆地图与交通"), rows(platform, "grid_read_list"));
        // Tapping an item starts an ACTION_VIEW intent with the item's page URL instead of opening
        // a screen in the app.
        assertTrue(phone.run("item grid_read_list 1").contains("intent: android.intent.action.VIEW data=" + base + "/page/read_n7.html"));
        // Switching category replaces the grid with that category's single item.
        String magazine = phone.run("tap text_read_magazine");
        assertEquals(magazine, Arrays.asList("#0: 封面 | 《文化生活》月刊第五期"), rows(magazine, "grid_read_list"));
        phone.run("tap text_read_book");
        // The book category's first item leads to its own page.
        assertTrue(phone.run("item grid_read_list 0").contains("data=" + base + "/page/read_n9.html"));
    }

    @Test
    public void aboutOpensFromUserCentre() {
        Phone phone = Phone.start();
        phone.run("tap 我的");
        String about = phone.run("tap 关于我们");
        // The about screen is checked for its version text.
        assertTrue(about, about.startsWith("== UserAboutActivity") && about.contains("text_about_version TextView \"版本 1.0\""));
        // Its back text returns to the user centre, recognised by the about option's layout.
        assertTrue(phone.run("tap text_about_back").contains("layout_option_about"));
    }
}
