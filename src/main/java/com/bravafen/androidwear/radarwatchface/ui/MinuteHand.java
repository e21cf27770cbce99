/*
 * Picks the minute-hand bitmap from drawable resources for one of six colors, in a light ("Day")
 * or dark variant, and hands it to callers along with its size. The constructor stores the
 * resources, color and theme, then calls update() at once, so the bitmap is ready before any
 * getter runs. After mColor or mTheme is changed, update() must be called again for the new image
 * to be loaded. The ambient bitmap is looked up separately and ignores both color and theme.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class MinuteHand {
    /**
     * Null until update() matches one of the known colors. The getters return it as held, and
     * getWidth()/getHeight() throw NullPointerException while it is still null.
     */
    Bitmap mMinute;
    String mColor;
    String mTheme;

    Resources mResources;

    public MinuteHand(Resources res, String color, String theme) {
        mResources = res;
        mColor = color;
        mTheme = theme;

        update();
    }

    public void update() {
        // The theme match ignores case, so "day" or "DAY" also pick the light set; any other value
        // picks the dark set, and a null theme throws NullPointerException here.
        if (mTheme.equalsIgnoreCase("Day")) {
            // The color match is case-sensitive. A value outside the six names matches no case and
            // leaves mMinute as it was, so "gold" keeps the previous bitmap, or null on the first
            // call.
            switch (mColor) {
                case "Gold":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_light_gold)).getBitmap();
                    break;
                case "Orange":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_light_orange)).getBitmap();
                    break;
                case "Red":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_light_red)).getBitmap();
                    break;
                case "Green":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_light_green)).getBitmap();
                    break;
                case "Grey":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_light_grey)).getBitmap();
                    break;
                case "Blue":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_light_blue)).getBitmap();
                    break;
            }
        } else {
            switch (mColor) {
                case "Gold":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_dark_gold)).getBitmap();
                    break;
                case "Orange":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_dark_orange)).getBitmap();
                    break;
                case "Red":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_dark_red)).getBitmap();
                    break;
                case "Green":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_dark_green)).getBitmap();
                    break;
                case "Grey":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_dark_grey)).getBitmap();
                    break;
                case "Blue":
                    mMinute = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_dark_blue)).getBitmap();
                    break;
            }
        }
    }

    public Bitmap getMinute() {
        return mMinute;
    }

    /**
     * Loads the drawable anew on every call instead of caching it, and returns the same image
     * whatever the color or theme.
     */
    public Bitmap getMinuteAmbient() {
        return ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_min_ambient)).getBitmap();
    }

    public final int getWidth() {
        return mMinute.getWidth();
    }

    public final int getHeight() {
        return mMinute.getHeight();
    }

    /**
     * Returns the same reference as getMinute().
     */
    public final Bitmap getMinuteFinal() {
        return mMinute;
    }
}
