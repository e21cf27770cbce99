/*
 * Loads the hour hand bitmap from one of twelve variants: light or dark by theme, each in six
 * colors chosen by name. A separate ambient image ignores both settings. update reads the stored
 * color and theme, so changes take effect only after update is called again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class HourHand {

    Resources mResources;

    Bitmap mHour;

    String mColor;

    String mTheme;

    public HourHand(Resources resources, String color, String theme) {

        mResources = resources;

        mColor = color;

        mTheme = theme;

        update();
    }

    /**
     * Only the theme "Day" (any letter case) uses the light set; every other name, including
     * "Night" or an unknown one, falls through to the dark set.
     */
    public void update () {

        if (mTheme.equalsIgnoreCase("Day")) {

            // The color match is exact and case-sensitive. An unmatched name keeps the previous
            // bitmap, which is null right after construction, and a null color makes the switch
            // throw NullPointerException.
            switch (mColor) {

                case "Blue":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_light_blue)).getBitmap();

                    break;

                case "Grey":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_light_grey)).getBitmap();

                    break;

                case "Green":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_light_green)).getBitmap();

                    break;

                case "Red":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_light_red)).getBitmap();

                    break;

                case "Orange":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_light_orange)).getBitmap();

                    break;

                case "Gold":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_light_gold)).getBitmap();

                    break;
            }

        }

        else {

            // Lists the same six names as the light branch; a color added to only one branch keeps
            // a stale bitmap under the other theme.
            switch (mColor) {

                case "Blue":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_dark_blue)).getBitmap();

                    break;

                case "Grey":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_dark_grey)).getBitmap();

                    break;

                case "Green":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_dark_green)).getBitmap();

                    break;

                case "Red":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_dark_red)).getBitmap();

                    break;

                case "Orange":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_dark_orange)).getBitmap();

                    break;

                case "Gold":
                    mHour = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_dark_gold)).getBitmap();

                    break;
            }
        }
    }

    /**
     * Returns the bitmap chosen by the most recent update that matched a color.
     */
    public Bitmap getHour() {

        return mHour;
    }

    /**
     * Loads the ambient hand anew on every call; neither color nor theme affects it.
     */
    public Bitmap getHourAmbient() {

        return ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_hour_ambient)).getBitmap();
    }

    /**
     * Width and height describe the themed hand in mHour, not the ambient image.
     */
    public final int getWidth() {

        return mHour.getWidth();

    }

    public final int getHeight() {

        return mHour.getHeight();

    }

    /**
     * Returns the same bitmap as getHour.
     */
    public final Bitmap getHourFinal() {

        return mHour;

    }
}
