package com.bravafen.androidwear.radarwatchface;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Keeps the last battery percentage, which the watch face draws.
 */
public class BatteryWrapper {
    private static int mBatteryPct;

    /**
     * Starts from the sticky ACTION_BATTERY_CHANGED broadcast, when the device has sent one.
     */
    public static void init(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            onBatteryLevelChanged(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                    / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
    }

    public static void onBatteryLevelChanged(int batteryPct) {
        mBatteryPct = batteryPct;
    }

    public static int getBatteryPct() {
        return mBatteryPct;
    }
}
