/*
 * Loads the battery hand bitmap in one of six colors chosen by name. update reads mColor, so a new
 * color takes effect only after update is called again. The stored theme is never read when
 * picking the image.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class BatteryHand {

    Resources mResources;

    Bitmap mBattHand;

    String mColor;

    String mTheme;

    public BatteryHand(Resources resources, String color, String theme) {

        mResources = resources;

        mColor = color;

        mTheme = theme;

        update();
    }

    /**
     * The switch needs an exact, case-sensitive match. A name such as "blue" matches no case and
     * keeps the previous bitmap, which is still null right after construction, so getWidth would
     * then throw. A null color makes the switch throw NullPointerException.
     */
    public void update () {

        switch (mColor) {

            case "Blue":
                mBattHand = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_hand_blue)).getBitmap();

                break;

            case "Grey":
                mBattHand = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_hand_grey)).getBitmap();

                break;

            case "Green":
                mBattHand = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_hand_green)).getBitmap();

                break;

            case "Red":
                mBattHand = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_hand_red)).getBitmap();

                break;

            case "Orange":
                mBattHand = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_hand_orange)).getBitmap();

                break;

            case "Gold":
                mBattHand = ((BitmapDrawable) mResources.getDrawable(R.drawable.battery_hand_gold)).getBitmap();

                break;
        }

    }

    /**
     * Returns the bitmap chosen by the most recent update that matched a color.
     */
    public Bitmap getBatteryHand() {

        return mBattHand;
    }

    /**
     * Width and height are those of the current bitmap and throw if no color has matched yet.
     */
    public final int getWidth() {

        return mBattHand.getWidth();

    }

    public final int getHeight() {

        return mBattHand.getHeight();

    }
}
