/*
 * Persists string values in the app's private SharedPreferences file, which is named after the
 * package name, using one fresh lookup on each call.
 */
package com.garnetec.crownkingonhead;

import android.app.Activity;
import android.content.SharedPreferences;

public class DataKeeper {
    public Activity activity;
    public SharedPreferences sPref;

    public DataKeeper(Activity _main) {
        activity = _main;
    }

    /**
     * Returns "" when the key is absent or when getting the preferences throws, so callers can
     * compare the result with equals without a null check.
     */
    public String loadText(String key) {
        String savedText = "";
        try {
            sPref = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
            savedText = sPref.getString(key, "");
            return savedText;
        } catch (Exception e) {
        }

        return savedText;
    }

    public void saveText(String key, String text) {
        sPref = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(key, text);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        ed.apply();
    }
}
