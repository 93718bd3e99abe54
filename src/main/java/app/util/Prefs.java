/*
 * Wraps one private shared-preferences file that stores integers keyed by AdType. init must run
 * before getInt or putInt, because both use the static field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {

        // Later calls keep the first handle, so calling init again from other screens has no
        // effect.
        if(preferences==null) {
            preferences = context.getSharedPreferences("shared_file", Context.MODE_PRIVATE);
        }

    }

    public static int getInt(AdType param) {
        return preferences.getInt(param.getKey(), param.getValue());
    }

    public static void putInt(AdType param, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(param.getKey(), value);
        // apply writes to disk in the background; getInt sees the new value at once.
        editor.apply();
    }
}
