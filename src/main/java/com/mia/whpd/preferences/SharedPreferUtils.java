/*
 * Stores and reads long and string values in one private preferences file named by
 * PREFERENCES_NAME, opening it again on every call through getSharedPreferences. Writers take an
 * editor, put one value and hand the editor to SharedPrefDelegate.apply. Readers return the
 * caller's default when the key is absent.
 */
package com.mia.whpd.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferUtils {
    private static final String PREFERENCES_NAME = "mia_pref";

    /**
     * Each write goes through SharedPrefDelegate.apply instead of committing the editor directly.
     */
    public static final void keepLongValue(Context context, String key, long value) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, value);
        SharedPrefDelegate.apply(edit);
    }

    public static final void keepStringValue(Context context, String key, String value) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        SharedPrefDelegate.apply(edit);
    }

    /**
     * Per SharedPreferences, reading a key that holds a string rather than a long throws
     * ClassCastException instead of returning the default.
     */
    public static final long getLongValue(Context context, String key, long defaultValue) {
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getLong(key, defaultValue);
    }

    public static final String getStringValue(Context context, String key, String defaultValue) {
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getString(key, defaultValue);
    }

    /**
     * Removes every key in the file, not only those of one caller, so the user info that
     * ContextUtils keeps here is wiped too.
     */
    public static final void cleanValues(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        SharedPrefDelegate.apply(edit);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
