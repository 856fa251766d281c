package com.mia.whpd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.start.Phone;
import com.mia.whpd.utils.AppConfig;
import com.mia.whpd.utils.FileUtils;
import com.mia.whpd.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account jobs run from the launcher against the stub backend. Jobs that
 * change a user work on one registered for the test, so the data file's users stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final Pattern CODE = Pattern.compile("toast: 验证码已发送，请注意查收验证码\n(?:.*\n)*sms: \\d{11} 您的验证码是(\\d{6})");

    private Phone mPhone;

    @Before
    public void start() {
        DataEngine.getInstance().setUserInfo(null); // a fresh process has no user in memory
        mPhone = Phone.start();
    }

    @After
    public void forgetUser() {
        DataEngine.getInstance().setUserInfo(null); // the sandbox, and so DataEngine, outlives the test
    }

    /** The user centre: logged out the login prompt; logged in name, avatar and real-name status. */
    @Test
    public void userCentreShowsPromptOrTheUser() {
        String s = mPhone.run("tap 我的");
        assertTrue(s, s.contains("btn_user_login") && !s.contains("text_usercenter_name"));
        s = Steps.login(mPhone, "13900000002", "admin123");
        assertTrue(s, s.contains("text_usercenter_name TextView \"李馆长\"") && !s.contains("btn_user_login"));
        assertTrue(s, s.contains("text_user_auth_status TextView \"已认证\"") && !s.contains("img_user_auth_arrow"));
        assertTrue(image(R.id.img_usercenter_icon), image(R.id.img_usercenter_icon).endsWith("/img/avatar_u2.png"));
    }

    /** Log in, with its mistakes: a bad phone number, a wrong password. */
    @Test
    public void loginRefusesBadPhoneAndWrongPassword() {
        assertTrue(Steps.login(mPhone, "1380000000", "test123").contains("toast: 电话号码没有填写或不正确！"));
        mPhone.run("type edit_login_input_phone 13800000001");
        mPhone.run("type edit_login_password test12");
        String s = mPhone.run("tap btn_login");
        assertTrue(s, s.startsWith("== UserLoginActivity") && s.contains("toast: 登录失败"));
        mPhone.run("type edit_login_password test123");
        s = mPhone.run("tap btn_login");
        assertTrue(s, s.startsWith("== MainActivity") && s.contains("toast: 登录成功"));
        assertTrue(s, s.contains("\"文化小张\"") && s.contains("\"未认证\"") && s.contains("img_user_auth_arrow"));
        assertEquals("u1", saved("userId"));
    }

    /** Register with the server's code (a wrong code refused first), then log in. */
    @Test
    public void registerWithServerCodeThenLogIn() {
        mPhone.run("tap 我的");
        mPhone.run("tap btn_user_login");
        mPhone.run("tap text_register");
        mPhone.run("type register_input_phone 15100000001");
        String code = code(mPhone.run("tap btn_register_getcode"));
        mPhone.run("type register_input_nickname 小注");
        mPhone.run("type register_input_password abc");
        mPhone.run("type register_input_code " + code);
        assertTrue(mPhone.run("tap btn_register").contains("toast: 输入的密码不合法"));
        mPhone.run("type register_input_password abc123");
        mPhone.run("type register_input_code " + (code.equals("000000") ? "000001" : "000000"));
        assertTrue(mPhone.run("tap btn_register").contains("toast: 验证码不正确")); // checked by the server
        mPhone.run("type register_input_code " + code);
        String s = mPhone.run("tap btn_register");
        assertTrue(s, s.startsWith("== UserLoginActivity") && s.contains("toast: 注册成功"));

        mPhone.run("type edit_login_input_phone 15100000001");
        mPhone.run("type edit_login_password abc123");
        s = mPhone.run("tap btn_login");
        assertTrue(s, s.contains("toast: 登录成功") && s.contains("text_usercenter_name TextView \"小注\""));
    }

    /** Reset with the server's code (differing and rule-breaking passwords refused), log in. */
    @Test
    public void resetForgottenPasswordThenLogIn() {
        newUser("15100000002");
        mPhone.run("tap 我的");
        mPhone.run("tap btn_user_login");
        mPhone.run("tap text_forgetpwd");
        mPhone.run("type forgotpw_input_phone 15100000002");
        mPhone.run("type forgotpw_input_code " + code(mPhone.run("tap btn_forgetpwd_getcode")));
        assertTrue(mPhone.run("tap btn_forgetpwd_next").startsWith("== UserFindPwdActivity"));
        assertTrue(setPassword("new456", "new457").contains("toast: 输入的密码不一致，请重新输入！"));
        // A password that breaks the rule is refused, not sent
        assertTrue(setPassword("abc", "abc").contains("toast: 输入的新密码不合法"));
        String s = setPassword("new456", "new456");
        assertTrue(s, s.startsWith("== UserLoginActivity"));

        mPhone.run("type edit_login_input_phone 15100000002");
        mPhone.run("type edit_login_password new456");
        assertTrue(mPhone.run("tap btn_login").contains("toast: 登录成功"));
    }

    /** The settings show the logged-in user. */
    @Test
    public void settingsShowTheUser() {
        Steps.login(mPhone, "13800000001", "test123");
        String s = mPhone.run("tap layout_option_setting");
        assertTrue(s, s.contains("text_setting_user_name TextView \"文化小张\"") && s.contains("text_setting_user_sex TextView \"男\""));
        assertTrue(s, s.contains("text_setting_user_tell TextView \"13800000001\"") && s.contains("text_setting_user_locate TextView \"浦东新区\""));
        assertTrue(image(R.id.img_user_head_icon), image(R.id.img_user_head_icon).endsWith("/img/avatar_u1.png"));
    }

    /** A new avatar from the camera, then from the gallery, shown in settings and the user centre. */
    @Test
    public void avatarFromCameraOrGalleryIsShownAndSaved() {
        newUser("15100000005");
        Steps.login(mPhone, "15100000005", "abc123");
        mPhone.run("tap layout_option_setting");
        String last = "";
        for (String source : new String[] { "btn_usericon_takepic", "btn_usericon_choosepic" }) {
            mPhone.run("tap layout_user_head_icon");
            String s = mPhone.run("tap " + source);
            assertTrue(s, s.startsWith("== UserSettingActivity") && s.contains("toast: upload success!"));
            assertTrue(s, s.contains("intent: com.android.camera.action.CROP"));
            String url = DataEngine.getInstance().getUserInfo().getUserHeadImgUrl();
            assertTrue(url, url.contains("/upload/") && !url.equals(last));
            assertEquals(url, image(R.id.img_user_head_icon));
            assertEquals(url, saved("userHeadImgUrl"));
            last = url;
        }
        mPhone.run("tap imgbtn_setting_back");
        assertEquals(last, image(R.id.img_usercenter_icon));
    }

    /** Nickname (an empty one refused), sex and district, each shown and saved. */
    @Test
    public void nameSexAndDistrictEditsAreShownAndSaved() {
        newUser("15100000004");
        Steps.login(mPhone, "15100000004", "abc123");
        mPhone.run("tap layout_option_setting");
        mPhone.run("tap layout_user_name");
        mPhone.run("type edit_setting_username ");
        assertTrue(mPhone.run("tap btn_set_username_sure").contains("toast: 昵称不能为空！"));
        mPhone.run("type edit_setting_username 新名字");
        String s = mPhone.run("tap btn_set_username_sure");
        assertTrue(s, s.contains("text_setting_user_name TextView \"新名字\"") && saved("userName").equals("新名字"));
        mPhone.run("tap layout_user_sex");
        s = mPhone.run("tap radio_sex_female");
        assertTrue(s, s.contains("text_setting_user_sex TextView \"女\"") && saved("userSex").equals("2"));
        mPhone.run("tap layout_user_locate");
        s = mPhone.run("item list_user_area 2");
        assertTrue(s, s.contains("text_setting_user_locate TextView \"静安区\"") && saved("userArea").equals("50,静安区"));
        s = mPhone.run("tap imgbtn_setting_back");
        assertTrue(s, s.contains("text_usercenter_name TextView \"新名字\""));
        // the district edit kept the sex on the server: a new login reads it back
        mPhone.run("tap layout_option_setting");
        mPhone.run("tap btn_setting_logout");
        Steps.login(mPhone, "15100000004", "abc123");
        s = mPhone.run("tap layout_option_setting");
        assertTrue(s, s.contains("text_setting_user_sex TextView \"女\""));
    }

    /** Change the password (wrong old one, differing new ones refused), then log in with it. */
    @Test
    public void changePasswordThenLogInWithIt() {
        newUser("15100000003");
        Steps.login(mPhone, "15100000003", "abc123");
        mPhone.run("tap layout_option_setting");
        mPhone.run("tap layout_user_password");
        assertTrue(changePassword("abc999", "xyz789", "xyz789").contains("toast: 原密码不正确"));
        assertTrue(changePassword("abc123", "xyz789", "xyz788").contains("toast: 输入的密码不一致，请重新输入！"));
        String s = changePassword("abc123", "xyz789", "xyz789");
        assertTrue(s, s.startsWith("== UserSettingActivity") && s.contains("toast: 密码修改成功"));
        // Sent and kept as MD5, as every other password
        assertEquals(Utils.getMD5("xyz789"), saved("userPwd"));

        mPhone.run("tap btn_setting_logout");
        assertTrue(Steps.login(mPhone, "15100000003", "xyz789").contains("toast: 登录成功"));
    }

    /** Clearing the cache empties the image cache folder. */
    @Test
    public void clearCacheEmptiesImageCacheFolder() throws Exception {
        Steps.login(mPhone, "13800000001", "test123");
        File photo = new File(FileUtils.createImageCacheFile(), "1usericon.jpg");
        assertTrue(photo.createNewFile());
        mPhone.run("tap layout_option_setting");
        String s = mPhone.run("tap layout_user_clean_cache");
        assertTrue(s, s.contains("toast: 缓存已清除") && s.startsWith("== UserSettingActivity"));
        assertEquals(0, new File(FileUtils.createImageCacheFile()).list().length);
    }

    /** Log out shows the login prompt, and a restart stays logged out. */
    @Test
    public void logoutShowsPromptAndSurvivesRestart() {
        Steps.login(mPhone, "13800000001", "test123");
        mPhone.run("tap layout_option_setting");
        String s = mPhone.run("tap btn_setting_logout");
        assertTrue(s, s.startsWith("== MainActivity") && s.contains("btn_user_login") && !s.contains("text_usercenter_name"));

        // restart: a new process reads the saved login and opens the launcher again
        DataEngine.getInstance().setUserInfo(null);
        AppConfig.init(RuntimeEnvironment.getApplication(), false);
        s = Phone.start().run("tap 我的");
        assertTrue(s, s.contains("btn_user_login") && !s.contains("text_usercenter_name"));
    }

    // ------------------------------------------------------------------ helpers


    private String setPassword(String password, String again) {
        mPhone.run("type findtpw_input_newpw " + password);
        mPhone.run("type findpw_input_truenewpw " + again);
        return mPhone.run("tap btn_findpwd_sure");
    }

    private String changePassword(String old, String password, String again) {
        mPhone.run("type updatepwd_input_oldpwd " + old);
        mPhone.run("type updatepwd_input_newpwd " + password);
        mPhone.run("type updatepwd_input_truenewpwd " + again);
        return mPhone.run("tap btn_updatepwd_sure");
    }

    private static String code(String screen) {
        Matcher m = CODE.matcher(screen);
        assertTrue(screen, m.find());
        return m.group(1);
    }

    /** The login the app keeps in its preferences (ContextUtils.saveUserInfo). */
    private static String saved(String field) {
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("mia_pref", Context.MODE_PRIVATE).getString("userinfo", "");
        try {
            return new JSONObject(json).getString(field);
        } catch (JSONException e) {
            throw new AssertionError(json, e);
        }
    }

    /** The URL Glide was last asked to show in this image view of the top screen. */
    private String image(int id) {
        View view = mPhone.current().findViewById(id);
        Object model = ReflectionHelpers.getField(view.getTag(), "model");
        return String.valueOf(model);
    }

    /** Setup only: registers user "phone" / abc123 straight with the backend. */
    private void newUser(String phone) {
        post("/login/userCode.do", "userMobileNo=" + phone);
        String code = mPhone.server().takeTexts().get(0).replaceAll(".*(\\d{6})$", "$1");
        String done = post("/login/doRegister.do", "userName=" + phone + "&code=" + code + "&userMobileNo=" + phone
                + "&userPwd=" + Utils.getMD5("abc123"));
        assertTrue(done, done.contains("\"status\":\"0\""));
    }

    private String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(mPhone.server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
