package com.daltelin.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a .properties file from the app's assets.
 */
public class AssetsPropertyReader {

    private final Context context;

    public AssetsPropertyReader(Context context) {
        this.context = context;
    }

    /**
     * Never null: a missing or unreadable asset gives empty properties.
     */
    public Properties getProperties(String fileName) {
        Properties properties = new Properties();
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e("AssetsPropertyReader", "Cannot read asset " + fileName, e);
        }
        return properties;
    }
}
