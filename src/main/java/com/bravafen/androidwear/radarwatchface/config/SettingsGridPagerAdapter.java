/*
 * Builds the pages of a settings screen laid out as a grid: each row opens with an explanatory
 * card, followed by the settings fragments for that topic. Which rows and columns exist depends on
 * integer resources read once in the constructor, so row indices can shift between builds. The
 * pager asks for backgrounds through two LRU caches. On a miss, a cache hands back a placeholder
 * at once and starts a background task to load an image. When the image arrives, the task replaces
 * the cache entry with a fade from the placeholder to the image and tells the pager to ask again.
 */
package com.bravafen.androidwear.radarwatchface.config;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.support.wearable.view.CardFragment;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridPagerAdapter;
import android.util.Log;

import com.bravafen.androidwear.radarwatchface.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link android.support.wearable.view.GridPagerAdapter} which shows the settings fragments
 * (next to {@link android.support.wearable.view.CardFragment}s which are used to explain them)
 */
public class SettingsGridPagerAdapter extends FragmentGridPagerAdapter {
    /**
     * Length of the fade from placeholder to loaded image, used by both background caches.
     */
    private static final int TRANSITION_DURATION_MILLIS = 100;

    /**
     * Row images are picked cyclically by row index: with five entries, row 6 gives 6 % 5 = 1, the
     * second image.
     */
    static final int[] BG_IMAGES = {
            R.drawable.debug_background_1,
            R.drawable.debug_background_2,
            R.drawable.debug_background_3,
            R.drawable.debug_background_4,
            R.drawable.debug_background_5
    };

    private final Context mContext;

    private List<Row> mRows;

    /**
     * Holds at most three row backgrounds. create runs only on a cache miss and returns the grey
     * placeholder right away, which LruCache stores. The loaded image later overwrites that entry,
     * so an evicted row reloads its image the next time it is asked for.
     */
    LruCache<Integer, Drawable> mRowBackgrounds = new LruCache<Integer, Drawable>(3) {
        @Override
        protected Drawable create(final Integer row) {
            int resid = BG_IMAGES[row % BG_IMAGES.length];
            new DrawableLoadingTask(mContext) {
                @Override
                protected void onPostExecute(Drawable result) {
                    // Fades from the same placeholder that was shown, so the swap has no visible
                    // jump.
                    TransitionDrawable background = new TransitionDrawable(new Drawable[] {
                            mDefaultBg,
                            result
                    });
                    // The put must come before the notify so that the pager's next lookup finds
                    // the loaded image and not the placeholder.
                    mRowBackgrounds.put(row, background);
                    notifyRowBackgroundChanged(row);
                    // The transition starts after the pager has been told to refresh, so the fade
                    // is what the user sees.
                    background.startTransition(TRANSITION_DURATION_MILLIS);
                }
            }.execute(resid);
            return mDefaultBg;
        }
    };

    /**
     * Keys put the column in x and the row in y, matching the Point built in getBackgroundForPage.
     * Point compares by value, so a new Point per call still hits the cache.
     */
    LruCache<Point, Drawable> mPageBackgrounds = new LruCache<Point, Drawable>(3) {
        @Override
        protected Drawable create(final Point page) {
            // Only the page at row index 2, column index 1 loads an image; which settings page
            // that is depends on whether the optional theme row was added.
            if (page.y == 2 && page.x == 1) {
                int resid = BG_IMAGES[0];
                new DrawableLoadingTask(mContext) {
                    @Override
                    protected void onPostExecute(Drawable result) {
                        // Fades from transparent, so the row background shows through until the
                        // image has loaded.
                        TransitionDrawable background = new TransitionDrawable(new Drawable[] {
                                mClearBg,
                                result
                        });
                        mPageBackgrounds.put(page, background);
                        notifyPageBackgroundChanged(page.y, page.x);
                        background.startTransition(TRANSITION_DURATION_MILLIS);
                    }
                }.execute(resid);
            }
            // Every page, including the special one before its load finishes, starts with no page
            // background of its own.
            return GridPagerAdapter.BACKGROUND_NONE;
        }
    };

    /**
     * Both placeholders are set at the end of the constructor; the caches read them only inside
     * create, which runs from get calls made after construction.
     */
    private ColorDrawable mDefaultBg;
    private ColorDrawable mClearBg;

    /**
     * Rows are added in a fixed order: welcome card, an optional theme row, then date, weather and
     * battery.
     */
    public SettingsGridPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mContext = ctx;

        mRows = new ArrayList<SettingsGridPagerAdapter.Row>();

        mRows.add(new Row(cardFragment(R.string.welcome_title, R.string.welcome_text)));

        Fragment theme = new SettingsTheme();
        Fragment accent = new SettingsAccent();
        Fragment sweep = new SettingsSecond();
        Fragment logo = new SettingsLogoVisibility();

        SettingsGridPagerAdapter.Row mRow = new SettingsGridPagerAdapter.Row();

        mRow.add(cardFragment(R.string.settings_title, R.string.settings_text));

        // A resource value of 0 includes the setting; any other value leaves it out of the row.
        if (mContext.getResources().getInteger(R.integer.theme_options) == 0) {
            mRow.add(theme);
        }

        if (mContext.getResources().getInteger(R.integer.accent_options) == 0) {
            mRow.add(accent);
        }

        if (mContext.getResources().getInteger(R.integer.sweep_options) == 0) {
            mRow.add(sweep);
        }

        if (mContext.getResources().getInteger(R.integer.logo_options) == 0) {
            mRow.add(logo);
        }

        // The row is skipped only when all four values are exactly 1. A value such as 2 still adds
        // the row without that setting, which can leave only the card.
        if (mContext.getResources().getInteger(R.integer.theme_options) != 1 || mContext.getResources().getInteger(R.integer.accent_options) != 1 || mContext.getResources().getInteger(R.integer.sweep_options) != 1 || mContext.getResources().getInteger(R.integer.logo_options) != 1) {
            mRows.add(mRow);
        }

        mRows.add(new Row(cardFragment(R.string.date_title, R.string.date_text),
                new SettingsDateVisibility(), new SettingsDateLocation()));

        mRows.add(new Row(cardFragment(R.string.weather_title, R.string.weather_text),
                new SettingsTempVisibility(), new SettingsTempScale()));

        // The battery row gets its type picker only when accent_options is 0; otherwise it has two
        // settings after the card.
        if (mContext.getResources().getInteger(R.integer.accent_options) == 0) {
            mRows.add(new Row(cardFragment(R.string.battery_title, R.string.battery_text),
                    new SettingsBatteryVisibility(), new SettingsBatteryType(), new SettingsBatteryLocation()));
        }
        else {
            mRows.add(new Row(cardFragment(R.string.battery_title, R.string.battery_text),
                    new SettingsBatteryVisibility(), new SettingsBatteryLocation()));
        }

        mDefaultBg = new ColorDrawable(mContext.getResources().getColor(R.color.dark_grey));
        mClearBg = new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Makes an explanatory card from a title and a text string resource, using the bottom margin
     * from a dimension resource.
     */
    private Fragment cardFragment(int titleRes, int textRes) {
        Resources res = mContext.getResources();
        CardFragment fragment =
                CardFragment.create(res.getText(titleRes), res.getText(textRes));
        fragment.setCardMarginBottom(res.getDimensionPixelSize(R.dimen.card_margin_bottom));
        return fragment;
    }

    @Override
    public Fragment getFragment(int row, int col) {
        // List.get throws IndexOutOfBoundsException for a row or column outside the built grid.
        SettingsGridPagerAdapter.Row adapterRow = mRows.get(row);
        return adapterRow.getColumn(col);
    }

    @Override
    public Drawable getBackgroundForRow(final int row) {
        return mRowBackgrounds.get(row);
    }

    @Override
    public Drawable getBackgroundForPage(final int row, final int column) {
        return mPageBackgrounds.get(new Point(column, row));
    }

    @Override
    public int getRowCount() {
        return mRows.size();
    }

    @Override
    public int getColumnCount(int rowNum) {
        return mRows.get(rowNum).getColumnCount();
    }

    /**
     * Fragments in column order; column 0 of every row built here is the explanatory card.
     */
    private class Row {
        final List<Fragment> columns = new ArrayList<Fragment>();

        public Row(Fragment... fragments) {
            for (Fragment f : fragments) {
                add(f);
            }
        }
        public void add(Fragment f) {
            columns.add(f);
        }

        Fragment getColumn(int i) {
            return columns.get(i);
        }

        public int getColumnCount() {
            return columns.size();
        }
    }

    /**
     * doInBackground runs off the main thread; callers subclass this to handle the result in
     * onPostExecute, which runs on the main thread.
     */
    class DrawableLoadingTask extends AsyncTask<Integer, Void, Drawable> {
        private static final String TAG = "Loader";
        private Context context;

        DrawableLoadingTask(Context context) {
            this.context = context;
        }

        @Override
        protected Drawable doInBackground(Integer... params) {
            // Logs the requested resource id in hex before loading it.
            Log.d(TAG, "Loading asset 0x" + Integer.toHexString(params[0]));
            return context.getResources().getDrawable(params[0]);
        }
    }
}
