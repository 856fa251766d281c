package com.mia.whpd.preferences;

import android.content.SharedPreferences;

/**
 * Writes an editor's changes. apply() updates the in-memory values at once and writes the file
 * in the background; the framework waits for pending writes before the app is stopped.
 */
public class SharedPrefDelegate {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
