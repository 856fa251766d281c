package com.mia.whpd.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-name authentication: the ID number and validity checks as AuthActivity applies them
 * on submit; each case shows the tip of the first check it does not pass.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest {

    @After
    public void logOut() {
        DataEngine.getInstance().setUserInfo(null);
    }

    @Test
    public void idNumberIsTrimmedBeforeItsChecks() {
        assertEquals("请选择身份证有效期", submit(" 11010519491231002x ", "", ""));
        assertEquals("请输入身份证号", submit("   ", "", ""));
    }

    /** An end before the start: MyAccountJobsTest, realNameAuthenticationRefusesMistakesThenShowsAuthing. */
    @Test
    public void validityNeedsAnEndAndMayBeOneDay() {
        String id = "11010519491231002X";
        assertEquals("请选择身份证有效期", submit(id, "2016.05.09", ""));
        assertEquals("请上传身份证正反面照片", submit(id, "2016.05.09", "2016.05.09"));
        assertEquals("请上传身份证正反面照片", submit(id, "2016.05.09", "2016.12.01"));
    }

    /** Fills the form as the user and the date picker do (no photos), submits, gives the tip shown. */
    private static String submit(String idCard, String start, String end) {
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        DataEngine.getInstance().setUserInfo(user);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.edit_realname)).setText("张三");
        ((EditText) auth.findViewById(R.id.edit_idcard)).setText(idCard);
        ((EditText) auth.findViewById(R.id.edit_idcard_start_date)).setText(start);
        ((EditText) auth.findViewById(R.id.edit_idcard_end_date)).setText(end);
        auth.findViewById(R.id.text_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
