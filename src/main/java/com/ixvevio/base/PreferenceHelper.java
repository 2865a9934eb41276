/*
 * Reads and writes one private SharedPreferences file named "app_prefs", reached through the
 * context held by ConfigManager's AppConfig, so ConfigManager.init must have run first. Each write
 * opens its own editor and applies it asynchronously. A read made right after a write still sees
 * the new value, because apply updates memory at once.
 */
package com.ixvevio.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file.
 */
public class PreferenceHelper {

    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // The file is looked up on every call rather than cached; Android hands back the same
        // SharedPreferences object for the same name within a process.
        return ConfigManager.getInstance().getConfig().getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A key stored earlier with another type, such as a String, makes this throw
     * ClassCastException instead of returning defValue.
     */
    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
