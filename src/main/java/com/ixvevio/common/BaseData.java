/*
 * Wraps a Properties table; getString returns null for a key never set.
 */
package com.ixvevio.common;

import java.util.Properties;

/**
 * Named settings handed from the app to the managers.
 */
public class BaseData {

    protected final Properties values = new Properties();

    public String getString(String key) {
        return values.getProperty(key);
    }
}
