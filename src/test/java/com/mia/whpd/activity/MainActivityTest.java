package com.mia.whpd.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mia.whpd.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher: the home tab with the server's data at start, and every tab on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeTabWithServerData() {
        Phone phone = Phone.start();
        String home = phone.screen();
        assertTrue(home, home.startsWith("== MainActivity\n"));
        assertTrue(home, home.contains("tab_main_home RadioButton \"首页\" (checked)"));
        assertTrue(home, home.contains("经典交响音乐会 在线选座"));
        assertTrue(home, rows(home, "Scroll_ll").contains("音乐"));
        assertTrue(home, rows(home, "listview_hotrecommend").contains("现代舞剧《城》"));
        assertTrue(home, rows(home, "listview_guess_like").contains("静安大剧院"));
    }

    @Test
    public void eachTabOpensOnTap() {
        Phone phone = Phone.start();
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

    /** The row lines printed under the view with this id name. */
    private static String rows(String screen, String id) {
        StringBuilder rows = new StringBuilder();
        boolean in = false;
        for (String line : screen.split("\n")) {
            if (line.trim().startsWith(id + " ")) {
                in = true;
            } else if (in && line.trim().startsWith("#")) {
                rows.append(line).append('\n');
            } else if (in && rows.length() > 0) {
                break;
            }
        }
        return rows.toString();
    }
}
