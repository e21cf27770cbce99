/*
 * Loads the dial bitmap for one of four variants: round or square, each dark for the theme "Night"
 * (any letter case) and light for any other name. update reads the stored theme and shape, so
 * changes take effect only after update is called again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class Dial {

    Resources mResources;

    Bitmap mDial;

    String mTheme;

    Boolean mIsRound;

    /**
     * The shape is a boxed Boolean, so passing null makes update throw NullPointerException when
     * it is unboxed.
     */
    public Dial(Resources resources, String theme, Boolean round) {

        mResources = resources;

        mTheme = theme;

        mIsRound = round;

        update();
    }

    public void update () {

        if (mIsRound) {
            if (mTheme.equalsIgnoreCase("Night")) {
                mDial = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_round_dark)).getBitmap();
            }

            else {
                mDial = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_round_light)).getBitmap();
            }
        }

        else {
            if (mTheme.equalsIgnoreCase("Night")) {
                mDial = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_square_dark)).getBitmap();
            }

            else {
                mDial = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_square_light)).getBitmap();
            }
        }
    }

    public Bitmap getDial() {
        return mDial;
    }

    /**
     * Loads the ambient dial anew on every call rather than keeping it in a field; the shape picks
     * it and the theme is ignored.
     */
    public Bitmap getDialAmbient() {

        return mIsRound ? ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_round_ambient)).getBitmap() : ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_square_ambient)).getBitmap();
    }

    /**
     * Width and height describe the themed dial in mDial, not the bitmap that getDialAmbient
     * returns.
     */
    public final int getWidth() {

        return mDial.getWidth();

    }

    public final int getHeight() {

        return mDial.getHeight();

    }
}
