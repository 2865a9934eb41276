/*
 * Process-wide holder of the AppConfig. init must run before getConfig returns anything but null;
 * before that, getString throws NullPointerException.
 */
package com.ixvevio.base;

/**
 * Holds the settings the app was started with.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private AppConfig config;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void init(AppConfig config) {
        this.config = config;
    }

    public AppConfig getConfig() {
        return config;
    }

    public String getString(String key) {
        return config.getString(key);
    }
}
