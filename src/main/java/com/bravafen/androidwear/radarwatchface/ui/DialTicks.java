/*
 * Loads the dial tick-mark bitmap for one of twelve variants: round or square, each in six colors
 * chosen by name. update reads the stored color and shape, so changes take effect only after
 * update is called again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class DialTicks {

    Resources mResources;

    Bitmap mDialTicks;

    String mColor;

    Boolean mIsRound;

    /**
     * The shape is a boxed Boolean, so a null round makes update throw NullPointerException when
     * it is unboxed.
     */
    public DialTicks(Resources resources, String color, Boolean round) {

        mResources = resources;

        mColor = color;

        mIsRound = round;

        update();
    }

    /**
     * The shape picks the round or square resource set, and the color picks the image within that
     * set; both switches list the same six names.
     */
    public void update () {

        if (mIsRound) {

            // The match is exact and case-sensitive. A name outside the six keeps the previous
            // bitmap, which is null right after construction, and a null color makes the switch
            // throw.
            switch (mColor) {

                case "Blue":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_round_blue)).getBitmap();

                    break;

                case "Grey":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_round_grey)).getBitmap();

                    break;

                case "Green":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_round_green)).getBitmap();

                    break;

                case "Red":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_round_red)).getBitmap();

                    break;

                case "Orange":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_round_orange)).getBitmap();

                    break;

                case "Gold":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_round_gold)).getBitmap();

                    break;

            }
        }

        else {

            // Same six names as the round branch; a new color has to be added to both switches, or
            // one shape will keep the stale bitmap.
            switch (mColor) {

                case "Blue":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_square_blue)).getBitmap();

                    break;

                case "Grey":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_square_grey)).getBitmap();

                    break;

                case "Green":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_square_green)).getBitmap();

                    break;

                case "Red":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_square_red)).getBitmap();

                    break;

                case "Orange":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_square_orange)).getBitmap();

                    break;

                case "Gold":
                    mDialTicks = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_ticks_square_gold)).getBitmap();

                    break;

            }
        }
    }

    /**
     * Returns the bitmap chosen by the most recent update that matched a color.
     */
    public Bitmap getDialTicks() {

        return mDialTicks;
    }

    /**
     * Width and height are those of the current bitmap and throw while mDialTicks is still null.
     */
    public final int getWidth() {

        return mDialTicks.getWidth();

    }

    public final int getHeight() {

        return mDialTicks.getHeight();

    }
}
