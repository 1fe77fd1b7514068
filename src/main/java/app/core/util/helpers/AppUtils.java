/*
 * Plain string helpers that join their arguments with +, plus one-line wrappers for saving a
 * boolean preference and showing a toast; none of them keeps state.
 */
package app.core.util.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Small string, preference and toast helpers shared by the listeners.
 */
public final class AppUtils {
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Joins with no separator, so directory must already end with one: "a/" and "b.txt" give
     * "a/b.txt".
     */
    public static String joinPath(String directory, String name) {
        return directory + name;
    }

    public static String keyWithIndex(String prefix, int index) {
        return prefix + index;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String numberToString(int number, String suffix) {
        return number + suffix;
    }

    public static String prefixWith(String prefix, int number) {
        return prefix + number;
    }

    public static void putBool(SharedPreferences prefs, String key, boolean value) {
        // apply() writes to memory at once and to disk in the background, without reporting
        // failure.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The text is resolved through owner, but the toast is shown in context.
     */
    public static void showToast(Context owner, int textResId, Context context, int duration) {
        Toast.makeText(context, owner.getString(textResId), duration).show();
    }
}
