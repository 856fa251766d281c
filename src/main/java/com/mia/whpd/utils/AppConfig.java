/*
 * Holds process-wide settings. init stores the application context, sets LOG_TO_FILE and DEBUG
 * from the test flag, then loads the saved user into DataEngine. getContext returns null until
 * init has run, and nothing in this class assigns the three directory fields.
 */
package com.mia.whpd.utils;

import android.content.Context;

public class AppConfig {
    public static String WORK_FOLDER = null;
    public static String APP_LOG_DIR = null;
    public static String APP_CRASH_LOG_DIR = null;

    public static final boolean CRASH_LOG_TO_FILE = true; 
    public static boolean LOG_TO_FILE; 
    public static boolean DEBUG; 

    private static Context mContext;
    
    public static void init(Context appContext, boolean isTest) {
        mContext = appContext;
        AppConfig.LOG_TO_FILE = isTest;
        AppConfig.DEBUG = isTest;

        ContextUtils.initUserInfo(appContext);
    }

    public static Context getContext() {
        return mContext;
    }
}
