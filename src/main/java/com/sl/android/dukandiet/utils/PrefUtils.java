package com.sl.android.dukandiet.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Filter codes kept in the default SharedPreferences. 0 (All) when a filter was never chosen.
 */
public class PrefUtils {

    public static void setSelectedFilter(Context context, String key, int code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, code).apply();
    }

    public static int getSelectedFilter(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
}
