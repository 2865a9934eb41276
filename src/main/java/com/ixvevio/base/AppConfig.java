/*
 * Builds an AppConfig step by step: the Builder loads key/value pairs from an asset into the
 * inherited Properties table and can override single keys. build returns the same instance the
 * Builder filled, not a copy, so any builder call made after build still changes it.
 */
package com.ixvevio.base;

import android.content.Context;

import com.ixvevio.common.BaseData;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's settings, read from a properties file in the assets.
 */
public class AppConfig extends BaseData {

    private Context context;

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;
        private final AppConfig config = new AppConfig();

        public Builder(Context context) {
            this.context = context;
            // The application context is kept rather than the one passed in, since it lives as
            // long as the process.
            config.context = context.getApplicationContext();
        }

        public Builder setFileName(String fileName) {
            try (InputStream in = context.getAssets().open(fileName)) {
                // Properties.load adds to the keys already present, so a later file or
                // setFinishAction overrides earlier values of the same key, and call order decides
                // the result.
                config.values.load(in);
            } catch (IOException e) {
                // A missing or unreadable asset stops startup here instead of leaving the settings
                // empty.
                throw new IllegalStateException("missing settings " + fileName, e);
            }
            return this;
        }

        public Builder setFinishAction(String finishAction) {
            config.values.setProperty("finishAction", finishAction);
            return this;
        }

        public AppConfig build() {
            return config;
        }
    }
}
