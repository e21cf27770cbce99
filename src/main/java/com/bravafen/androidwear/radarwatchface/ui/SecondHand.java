/*
 * Picks the second-hand bitmap from drawable resources for one of six colors and exposes it with
 * its width and height. The constructor calls update() right away, so the bitmap is set before any
 * getter. Unlike the minute hand there is no theme, so the choice depends on color alone.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class SecondHand {
    Bitmap mSecond;
    String mColor;

    Resources mResources;

    public SecondHand(Resources res, String color) {
        mResources = res;
        mColor = color;
        update();
    }

    public void update() {
        // The match is case-sensitive. An unknown color leaves mSecond unchanged, which is null on
        // the first call, and a null color throws NullPointerException.
        switch (mColor) {
            case "Gold":
                mSecond = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_sec_gold)).getBitmap();
                break;
            case "Orange":
                mSecond = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_sec_orange)).getBitmap();
                break;
            case "Red":
                mSecond = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_sec_red)).getBitmap();
                break;
            case "Green":
                mSecond = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_sec_green)).getBitmap();
                break;
            case "Grey":
                mSecond = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_sec_grey)).getBitmap();
                break;
            case "Blue":
                mSecond = ((BitmapDrawable) mResources.getDrawable(R.drawable.dial_sec_blue)).getBitmap();
                break;
        }
    }

    public Bitmap getSecond() {
        return mSecond;
    }

    /**
     * Throws NullPointerException if no color has ever matched.
     */
    public final int getWidth() {
        return mSecond.getWidth();
    }

    public final int getHeight() {
        return mSecond.getHeight();
    }
}
