/*
 * Keeps the app's settings in one private SharedPreferences file. init stores the handle in a
 * static field that every getter and setter reads, so any call before init throws a
 * NullPointerException. Each setter applies its own one-key edit, which updates the values in
 * memory at once and writes them to disk in the background.
 */
package cn.dordalin.bx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. init must run before any getter or
 * setter; the Application does it in onCreate.
 */
public class AppSettings {

    private static final String PREFS_NAME = "bx_settings";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // The application context is taken so that the static field never holds an activity.
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sPreferences.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }
}
