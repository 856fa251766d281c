/*
 * Persists the logged-in UserInfo as JSON under one preferences key and mirrors it into
 * DataEngine. initUserInfo restores the saved user at startup, and saveUserInfo updates both
 * stores on each change.
 */
package com.mia.whpd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.preferences.SharedPreferUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextUtils {
    private static final String SHARED_KEY_USERINFO = "userinfo";

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // If serialization fails, the empty string is stored; initUserInfo reads that as no saved
        // user, while DataEngine still receives the object.
        String jsonStr = "";
        try {
            JSONObject jsonObj = JsonUtil.objectToJson(userInfo);
            jsonStr = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferUtils.keepStringValue(context, SHARED_KEY_USERINFO, jsonStr);
        DataEngine.getInstance().setUserInfo(userInfo);
    }

    public static void initUserInfo(Context appContext) {
        String strUser = SharedPreferUtils.getStringValue(appContext, SHARED_KEY_USERINFO, "");
        if (!TextUtils.isEmpty(strUser)) {
            UserInfo userInfo = (UserInfo) JsonUtil.JSONToObj(strUser, UserInfo.class);
            // A parse that yields null leaves whatever DataEngine already holds unchanged.
            if (userInfo != null) {
                DataEngine.getInstance().setUserInfo(userInfo);
            }
        }
    }

}
