package com.zenritia.find.subway.free.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenritia.find.subway.free.MyApp;

/**
 * Boolean flags of the app in one preferences file, reached through MyApp.appContext, so callers
 * need no Context.
 */
public class PrefsHelper {

    private static final String FILE = "app_prefs";

    private static SharedPreferences prefs() {
        return MyApp.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
