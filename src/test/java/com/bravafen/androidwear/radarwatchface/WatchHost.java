/*
 * Plays the host's part for the watch face and exposes the drawn frame for checks. As the engine's
 * SurfaceHolder, lockCanvas clears one shared 320x320 bitmap and returns a canvas on it, and
 * unlockCanvasAndPost does nothing. The bitmap therefore holds the most recent frame for pixel
 * reads. Static helpers post the sticky battery broadcast, build DataMaps from key/value pairs,
 * store the config item and drain the main looper. Draining the looper is what delivers
 * asynchronous results, messages and broadcasts, so callers idle after any action whose effect
 * they check.
 */
package com.bravafen.androidwear.radarwatchface;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the watch face, for the example and the tests: starts the service,
 * creates its engine on a 320x320 surface (round unless told otherwise) whose frames are drawn
 * onto one bitmap, and makes it visible.
 */
class WatchHost implements SurfaceHolder {
    final Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
    final AnalogWatchFaceService.Engine engine;

    WatchHost() {
        this(true);
    }

    WatchHost(boolean round) {
        // Calls follow the host's order: onCreate with this holder, then insets that set round or
        // square, then visibility.
        engine = Robolectric.setupService(AnalogWatchFaceService.class).onCreateEngine();
        engine.onCreate(this);
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
        engine.onVisibilityChanged(true);
        // Runs the queued work, such as the config fetch and the first frame, before the
        // constructor returns.
        idle();
    }

    /** The device's sticky battery broadcast, which every device has. */
    static void battery(int level, int scale) {
        // Sticky, so a later registerReceiver with a null receiver, as in BatteryWrapper.init,
        // returns this intent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    static DataMap map(Object... pairs) {
        DataMap map = new DataMap();
        // Even indexes are keys and odd ones values; an odd count fails at pairs[i + 1]. For
        // example, ("Temperature", 50, "Sunrise", 0L) puts an int and a long, and every other
        // value is cast to String.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) {
                map.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Long) {
                map.putLong((String) pairs[i], (Long) pairs[i + 1]);
            } else {
                map.putString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return map;
    }

    /** Stores the watch's config item as the phone would. */
    static void putConfig(GoogleApiClient client, Object... config) {
        // Same path as AnalogWatchFaceUtil, under the calling client's local node, which the
        // engine in this process reads.
        Wearable.DataApi.putDataItem(client, PutDataRequest.create("/watch_face_config/Analog")
                .setData(map(config).toByteArray()));
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper up to the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int pixel(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    @Override public Canvas lockCanvas() {
        // Clearing to transparent means parts left out of a new frame do not linger from earlier
        // ones.
        bitmap.eraseColor(0);
        return new Canvas(bitmap);
    }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    /**
     * Nothing to post, since the frame was drawn straight into the bitmap.
     */
    @Override public void unlockCanvasAndPost(Canvas canvas) { }
    /**
     * The frame equals the bitmap's 320x320 size, which the engine takes as its surface.
     */
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
}
