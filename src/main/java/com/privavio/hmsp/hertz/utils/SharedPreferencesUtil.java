/*
 * Gives static typed access to one SharedPreferences file, choosing the method by the value's
 * runtime type. getInstance must run first: it swaps the single static file for every caller.
 * getData or putData called before it throws NullPointerException.
 */
package com.privavio.hmsp.hertz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: getInstance chooses the settings file that getData and putData use after it.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();
    private static SharedPreferences preferences;

    public static SharedPreferencesUtil getInstance(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return instance;
    }

    /** The stored value, of the default's type; the default when none is stored. */
    public static Object getData(String key, Object defValue) {
        // A null default matches no instanceof and falls through to getString; a key stored under
        // another type throws ClassCastException.
        if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return preferences.getFloat(key, (Float) defValue);
        }
        return preferences.getString(key, (String) defValue);
    }

    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is cast to String and throws ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background, while reads of this file within the process see
        // the value at once.
        editor.apply();
    }
}
