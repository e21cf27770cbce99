/*
 * Stores the watch face settings in a private SharedPreferences file named my_prefs, with one
 * static getter and setter per key: strings, plus one boolean. A getter returns its DEFAULT_VALUE_
 * constant when the key has never been written. Setters write through apply, which updates the
 * in-memory values at once and saves to disk in the background. The key strings equal the ones the
 * companion config activity sends.
 */
package com.bravafen.androidwear.radarwatchface;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefHelper {
    private static final String TAG = "PrefHelper";

    /**
     * Keys are private, so other classes reach them only through the accessors; only the defaults
     * are public.
     */
    private static final String KEY_THEME = "THEME";
    public static final String DEFAULT_VALUE_THEME_ENABLED = "Dark";

    private static final String KEY_ACCENT = "ACCENT";
    public static final String DEFAULT_VALUE_ACCENT_ENABLED = "Blue";

    private static final String KEY_SWEEP = "SWEEP";
    public static final String DEFAULT_VALUE_SWEEP_ENABLED = "Tick";

    private static final String KEY_LOGO = "LOGO";
    public static final String DEFAULT_VALUE_LOGO_ENABLED = "Show";

    private static final String KEY_DATE_WIDGET = "WIDGET_DATE";
    public static final String DEFAULT_VALUE_DATE_WIDGET_ENABLED = "Show";

    private static final String KEY_DATE_LOC = "WIDGET_DATE_LOC";
    public static final String DEFAULT_VALUE_DATE_WIDGET_LOC_ENABLED = "Left";

    private static final String KEY_BATT_WIDGET = "WIDGET_BATT";
    public static final String DEFAULT_VALUE_BATT_WIDGET_ENABLED = "Show";

    private static final String KEY_BATT_TYPE_WIDGET = "WIDGET_BATT_TYPE";
    public static final String DEFAULT_VALUE_BATT_WIDGET_TYPE_ENABLED = "Text";

    private static final String KEY_BATT_LOC = "WIDGET_BATT_LOC";
    public static final String DEFAULT_VALUE_BATT_WIDGET_LOC_ENABLED = "Right";

    private static final String KEY_TEMP = "TEMP";
    public static final String DEFAULT_VALUE_TEMP_ENABLED = "Show";

    private static final String KEY_TEMP_SCALE = "TEMP_SCALE";
    public static final String DEFAULT_VALUE_TEMP_SCALE_ENABLED = "Fahrenheit";

    private static final String KEY_SQUARE = "SQUARE";
    /**
     * Boxed default, unboxed by getBoolean in getConfigSquare.
     */
    public static final Boolean DEFAULT_VALUE_SQUARE = false;

    /**
     * Every accessor opens the file through getPreferences with this name, so all keys share one
     * file.
     */
    private static String PREFERENCE_NAME = "my_prefs";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE makes the file private to this app; any Context of the app reaches the same
        // file, so callers can pass whichever context they hold.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static Boolean getConfigSquare(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // getBoolean returns false when SQUARE was never set; it throws ClassCastException if a
        // non-boolean was stored under that key.
        return prefs.getBoolean(KEY_SQUARE, DEFAULT_VALUE_SQUARE);
    }

    public static void setConfigSquare(Context context, Boolean value) {
        // value is unboxed both here and in putBoolean, so it must not be null.
        Log.i(TAG,"setConfigSquare "+Boolean.toString(value));
        SharedPreferences prefs = getPreferences(context);
        // apply returns before the disk write ends, but a getter called right after already sees
        // the new value, because the in-memory copy is updated first.
        prefs.edit().putBoolean(KEY_SQUARE, value).apply();
    }

    public static String getConfigTheme(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Returns "Dark" until a theme is set; e.g. after setConfigTheme(ctx, "Light") this
        // returns "Light".
        return prefs.getString(KEY_THEME, DEFAULT_VALUE_THEME_ENABLED);
    }

    public static void setConfigTheme(Context context, String value) {
        Log.i(TAG,"setConfigTheme "+value);
        SharedPreferences prefs = getPreferences(context);
        // Passing null removes THEME, so the next getConfigTheme returns the default again.
        prefs.edit().putString(KEY_THEME, value).apply();
    }

    public static String getConfigAccent(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_ACCENT, DEFAULT_VALUE_ACCENT_ENABLED);
    }

    public static void setConfigAccent(Context context, String value) {
        Log.i(TAG,"setConfigAccent "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_ACCENT, value).apply();
    }

    public static String getConfigSweep(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_SWEEP, DEFAULT_VALUE_SWEEP_ENABLED);
    }

    public static void setConfigSweep(Context context, String value) {
        // Writes without a log line, unlike the other setters.
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_SWEEP, value).apply();
    }

    public static String getConfigLogo(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_LOGO, DEFAULT_VALUE_LOGO_ENABLED);
    }

    public static void setConfigLogo(Context context, String value) {
        Log.i(TAG,"setConfigLogo "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_LOGO, value).apply();
    }

    public static String getConfigDateWidget(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_DATE_WIDGET, DEFAULT_VALUE_DATE_WIDGET_ENABLED);
    }

    public static void setConfigDateWidget(Context context, String value) {
        Log.i(TAG,"setConfigDateWidget "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_DATE_WIDGET, value).apply();
    }

    public static String getConfigDateWidgetLoc(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_DATE_LOC, DEFAULT_VALUE_DATE_WIDGET_LOC_ENABLED);
    }

    public static void setConfigDateWidgetLoc(Context context, String value) {
        Log.i(TAG,"setConfigDateWidgetLoc "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_DATE_LOC, value).apply();
    }

    public static String getConfigBattWidget(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_BATT_WIDGET, DEFAULT_VALUE_BATT_WIDGET_ENABLED);
    }

    public static void setConfigBattWidget(Context context, String value) {
        Log.i(TAG,"setConfigBattWidget "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_BATT_WIDGET, value).apply();
    }

    public static String getConfigBattWidgetType(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_BATT_TYPE_WIDGET, DEFAULT_VALUE_BATT_WIDGET_TYPE_ENABLED);
    }

    /**
     * Stores whatever string it gets; nothing here checks it against the battery type options.
     */
    public static void setConfigBattWidgetType(Context context, String value) {
        Log.i(TAG,"setConfigBattWidgetType "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_BATT_TYPE_WIDGET, value).apply();
    }

    public static String getConfigBattWidgetLoc(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(KEY_BATT_LOC, DEFAULT_VALUE_BATT_WIDGET_LOC_ENABLED);
    }

    public static void setConfigBattWidgetLoc(Context context, String value) {
        Log.i(TAG,"setConfigBattWidgetLoc "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_BATT_LOC, value).apply();
    }

    public static String getConfigWeather(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Reads the TEMP key, the key the companion activity sends for its temp picker, and
        // defaults to "Show".
        return prefs.getString(KEY_TEMP, DEFAULT_VALUE_TEMP_ENABLED);
    }

    public static void setConfigWeather(Context context, String value) {
        Log.i(TAG,"setConfigWeather "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_TEMP, value).apply();
    }

    public static String getConfigWeatherScale(Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Returns "Fahrenheit" until TEMP_SCALE is written.
        return prefs.getString(KEY_TEMP_SCALE, DEFAULT_VALUE_TEMP_SCALE_ENABLED);
    }

    public static void setConfigWeatherScale(Context context, String value) {
        Log.i(TAG,"setConfigWeatherScale "+value);
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString(KEY_TEMP_SCALE, value).apply();
    }
}
