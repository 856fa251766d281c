package com.mia.whpd.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher: the home tab at start, and every tab on a tap. The home tab's data: HomeNewsJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeTabThenEachTabOpensOnTap() {
        Phone phone = Phone.start();
        String start = phone.screen();
        assertTrue(start, start.startsWith("== MainActivity\n"));
        assertTrue(start, start.contains("tab_main_home RadioButton \"首页\" (checked)"));
        String[][] tabs = {
                { "活动", "selection_list", "经典交响音乐会" },
                { "场馆", "venue_list", "黄浦文化馆" },
                { "地图", "bottom_info_bar", "浦江图书馆" },
                { "我的", "btn_user_login", "登录" },
                { "首页", "listview_guess_like", "现代舞剧《城》" },
        };
        for (String[] tab : tabs) {
            String screen = phone.run("tap " + tab[0]);
            assertFalse(screen, screen.contains("!! crash"));
            assertTrue(screen, screen.contains("RadioButton \"" + tab[0] + "\" (checked)"));
            assertTrue(screen, screen.contains(tab[1]) && screen.contains(tab[2]));
        }
        // the tabs opened before are hidden again, not left under the home tab
        String home = phone.screen();
        assertFalse(home, home.contains("venue_list") || home.contains("btn_user_login"));
    }
}
