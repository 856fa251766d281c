/*
 * Routes every log call through layers of overloads to doLog. Forms without a sub-tag substitute
 * TAG, the forms taking a String sub-tag pass it through, and the private three-argument forms
 * carry an optional throwable. Each level method maps to the matching android.util.Log priority
 * constant, so callers choose the level by method name and doLog alone decides what is written.
 */
package com.mia.whpd.utils;

import android.util.Log;

public class LogUtil {
    private static final boolean DEBUG = false;
    private static final String TAG = "WHPD";

    /**
     * Uses the fixed TAG as the sub-tag and attaches no throwable.
     */
    public static final void d(String message) {
        d(TAG, message, null);
    }

    public static final void v(String message) {
        v(TAG, message, null);
    }

    public static final void i(String message) {
        i(TAG, message, null);
    }

    public static final void e(String message) {
        e(TAG, message, null);
    }

    public static final void w(String message) {
        w(TAG, message, null);
    }

    /**
     * Same as the message-only form but forwards the throwable. A literal null second argument
     * matches both this overload and the sub-tag one, so such a call does not compile.
     */
    public static final void d(String message, Throwable throwable) {
        d(TAG, message, throwable);
    }

    public static final void v(String message, Throwable throwable) {
        v(TAG, message, throwable);
    }

    public static final void i(String message, Throwable throwable) {
        i(TAG, message, throwable);
    }

    public static final void e(String message, Throwable throwable) {
        e(TAG, message, throwable);
    }

    public static final void w(String message, Throwable throwable) {
        w(TAG, message, throwable);
    }

    /**
     * The caller's sub-tag replaces TAG and no throwable is attached.
     */
    public static final void d(String subTag, String message) {
        doLog(Log.DEBUG, subTag, message, null);
    }

    public static final void v(String subTag, String message) {
        doLog(Log.VERBOSE, subTag, message, null);
    }

    public static final void i(String subTag, String message) {
        doLog(Log.INFO, subTag, message, null);
    }

    public static final void e(String subTag, String message) {
        doLog(Log.ERROR, subTag, message, null);
    }

    public static final void w(String subTag, String message) {
        doLog(Log.WARN, subTag, message, null);
    }

    /**
     * Private, so callers can attach a throwable only under TAG; this overload is the shared end
     * point of the public message-and-throwable forms.
     */
    private static final void d(String subTag, String message, Throwable throwable) {
        doLog(Log.DEBUG, subTag, message, throwable);
    }

    private static final void v(String subTag, String message, Throwable throwable) {
        doLog(Log.VERBOSE, subTag, message, throwable);
    }

    private static final void i(String subTag, String message, Throwable throwable) {
        doLog(Log.INFO, subTag, message, throwable);
    }

    private static final void e(String subTag, String message, Throwable throwable) {
        doLog(Log.ERROR, subTag, message, throwable);
    }

    private static final void w(String subTag, String message, Throwable throwable) {
        doLog(Log.WARN, subTag, message, throwable);
    }

    // Logging is disabled in this build.
    private static final void doLog(int priority, String subTag, String message, Throwable throwable) {
    }
}
