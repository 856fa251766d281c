/*
 * Initialises AppConfig at process start with test mode off and creates one Volley request queue,
 * which the static getter returns; before onCreate runs, that getter returns null.
 */
package com.mia.whpd;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mia.whpd.utils.AppConfig;

public class PDApplication extends Application {
    private static final boolean IS_TEST_MODE = false;
    private static RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this, IS_TEST_MODE);
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
