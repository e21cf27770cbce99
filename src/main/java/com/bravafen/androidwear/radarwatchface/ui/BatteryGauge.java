/*
 * Loads the battery gauge bitmap for a theme: the name "Night" in any letter case selects the dark
 * image, and any other name selects the light one. update reads mTheme, so a new theme takes
 * effect only after update is called again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class BatteryGauge {

    Resources mResources;

    Bitmap mBattGauge;

    String mTheme;

    public BatteryGauge(Resources resources, String theme) {

        mResources = resources;

        mTheme = theme;

        update();
    }

    public void update () {

        if (mTheme.equalsIgnoreCase("Night")) {
            mBattGauge = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_gauge_dark)).getBitmap();
        }

        else {
            mBattGauge = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_gauge_light)).getBitmap();
        }
    }

    /**
     * Returns the bitmap chosen by the most recent update.
     */
    public Bitmap getBatteryGauge() {

        return mBattGauge;
    }

    /**
     * Width and height are those of the current bitmap, so they change when update switches to the
     * other theme.
     */
    public final int getWidth() {

        return mBattGauge.getWidth();

    }

    public final int getHeight() {

        return mBattGauge.getHeight();

    }
}
