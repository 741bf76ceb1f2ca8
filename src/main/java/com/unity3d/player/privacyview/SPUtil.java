/*
 * Stores one key and value in the private preference file share_data, keeping Boolean and Long
 * types and saving anything else as text.
 */
package com.unity3d.player.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences. */
public class SPUtil {
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Integers and nulls land here too: 5 is saved as "5" and null as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
