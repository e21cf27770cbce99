/*
 * Loads the logo bitmap for a theme: "Night" and "Day" in any letter case select the dark and
 * light images. update reads mTheme, so a new theme takes effect only after update is called
 * again.
 */
package com.bravafen.androidwear.radarwatchface.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bravafen.androidwear.radarwatchface.R;

public class Logo {

    Resources mResources;

    Bitmap mLogo;

    String mTheme;

    public Logo(Resources resources, String theme) {

        mResources = resources;

        mTheme = theme;

        update();
    }

    /**
     * Any other theme name keeps the previous bitmap, so right after construction mLogo stays null
     * and getWidth and getHeight would throw.
     */
    public void update () {

        if (mTheme.equalsIgnoreCase("Night")) {

            mLogo = ((BitmapDrawable) mResources.getDrawable(R.drawable.logo_dark)).getBitmap();

        }
        else if (mTheme.equalsIgnoreCase("Day")) {

            mLogo = ((BitmapDrawable) mResources.getDrawable(R.drawable.logo_light)).getBitmap();

        }
    }

    public Bitmap getLogo() {

        return mLogo;
    }

    public final int getWidth() {

        return mLogo.getWidth();

    }

    public final int getHeight() {

        return mLogo.getHeight();

    }
}
