package com.mia.whpd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilsTest {

    @Test
    public void savedLoginIsRestoredAtNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        // As UserLoginActivity does on a "0" login response.
        UserInfo login = JsonUtil.getUserInfo("{\"status\":\"0\",\"data\":[{\"userId\":\"u1\",\"userName\":\"nick\","
                + "\"userSex\":\"1\",\"userMobileNo\":\"13800000000\",\"userArea\":\"46,\u9ec4\u6d66\u533a\","
                + "\"userType\":\"2\",\"userStatus\":\"3\"}]}");
        ContextUtils.saveUserInfo(context, login);

        // Next start: the process begins with no user in memory.
        DataEngine.getInstance().setUserInfo(null);
        AppConfig.init(context, false);

        UserInfo restored = DataEngine.getInstance().getUserInfo();
        assertNotNull(restored);
        assertEquals("u1", restored.getUserId());
        assertEquals("2", restored.getUserType());
        assertEquals("46,\u9ec4\u6d66\u533a", restored.getUserArea());
    }
}
