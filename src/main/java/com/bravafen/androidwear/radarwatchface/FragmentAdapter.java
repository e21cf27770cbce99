/*
 * Gives the config activity's pager exactly one page, a newly built SettingsFrag each time the
 * pager asks for it.
 */
package com.bravafen.androidwear.radarwatchface;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the companion config activity: a single page, the settings.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored; with a count of one the pager only asks for position 0.
        return new SettingsFrag();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
