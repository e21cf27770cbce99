/*
 * Loads the battery background bitmap for a theme: the name "Night" in any letter case selects the
 * dark image, and any other name selects the light one. update reads mTheme, so a new theme takes
 * effect only after update is called again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class BatteryBack {

    Resources mResources;

    Bitmap mBattBack;

    String mTheme;

    public BatteryBack(Resources resources, String theme) {

        mResources = resources;

        mTheme = theme;

        update();
    }

    public void update () {

        if (mTheme.equalsIgnoreCase("Night")) {
            mBattBack = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_back_dark)).getBitmap();
        }

        else {
            mBattBack = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_back_light)).getBitmap();
        }
    }

    /**
     * Returns the bitmap chosen by the most recent update.
     */
    public Bitmap getBatteryBack() {

        return mBattBack;
    }

    /**
     * Width and height are those of the current bitmap, so they change when update switches to the
     * other theme.
     */
    public final int getWidth() {

        return mBattBack.getWidth();

    }

    public final int getHeight() {

        return mBattBack.getHeight();

    }
}
