package com.mia.whpd.jobs;

import static org.junit.Assert.assertFalse;

import com.mia.whpd.start.Phone;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Steps that several job tests take the same way a user would, from the start. */
final class Steps {

    private Steps() {
    }

    /** From the launcher: the user tab, its login button, phone and password, "log in". */
    static String login(Phone phone, String mobile, String password) {
        run(phone, "tap 我的");
        run(phone, "tap btn_user_login");
        run(phone, "type edit_login_input_phone " + mobile);
        run(phone, "type edit_login_password " + password);
        return run(phone, "tap btn_login");
    }

    /** Pages the calendar to the day's month, then taps the day (its cell reads yyyy-MM-dd). */
    static String pickDay(Phone phone, LocalDate day) {
        String screen = phone.screen();
        if (!screen.contains(monthLabel(day))) {
            run(phone, screen.contains(monthLabel(day.plusMonths(1))) ? "tap 上月" : "tap 下月");
        }
        return run(phone, "tap " + day);
    }

    /** Runs a command; the app must not crash and the command must be one the screen allows. */
    static String run(Phone phone, String command) {
        String screen = phone.run(command);
        assertFalse(command + "\n" + screen, screen.contains("!! crash") || screen.contains("?? "));
        return screen;
    }

    /** The rows printed under the list or grid with this id name. */
    static List<String> rows(String screen, String id) {
        List<String> rows = new ArrayList<String>();
        boolean in = false;
        for (String line : screen.split("\n")) {
            if (line.trim().startsWith(id + " ")) {
                in = true;
            } else if (in && line.trim().startsWith("#")) {
                rows.add(line.trim());
            } else if (in && !rows.isEmpty()) {
                break;
            }
        }
        return rows;
    }

    private static String monthLabel(LocalDate day) {
        return "\"" + day.getYear() + "年" + day.getMonthValue() + "月\"";
    }
}
