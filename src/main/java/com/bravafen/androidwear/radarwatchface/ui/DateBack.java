/*
 * Loads the date background bitmap for a theme: "Night" and "Day" in any letter case select the
 * dark and light images. update reads mTheme, so a new theme takes effect only after update is
 * called again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class DateBack {

    Resources mResources;

    Bitmap mDate;

    String mTheme;

    public DateBack(Resources resources, String theme) {

        mResources = resources;

        mTheme = theme;

        update();
    }

    /**
     * Any other theme name keeps the previous bitmap, so right after construction mDate stays null
     * and getWidth and getHeight would throw.
     */
    public void update () {

        if (mTheme.equalsIgnoreCase("Night")) {
            mDate = ((BitmapDrawable) mResources.getDrawable(R.drawable.date_dark)).getBitmap();
        }
        else if (mTheme.equalsIgnoreCase("Day")) {
            mDate = ((BitmapDrawable) mResources.getDrawable(R.drawable.date_light)).getBitmap();
        }
    }

    public Bitmap getDate() {

        return mDate;
    }

    public final int getWidth() {

        return mDate.getWidth();

    }

    public final int getHeight() {

        return mDate.getHeight();

    }
}
