/*
 * Renders the watch face and its companion screen to PNG files for viewing. The watch starts
 * first, so its engine writes the default config item. The activity then opens with the local node
 * id as its peer and reads that item within the same process. The screen is drawn after the looper
 * drains.
 */
package com.bravafen.androidwear.radarwatchface;


import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the host's part for the watch face and its companion screen, and writes what
 * each shows to target/watch-face.png and target/companion.png. Run with
 * mvn -q test -Dtest=WatchFaceExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceExample {

    @Test
    public void showWatchFaceAndCompanion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every device has the sticky battery broadcast.
        WatchHost.battery(76, 100);

        WatchHost watch = new WatchHost();
        // The host's bitmap already holds the frame drawn while the watch started.
        write(watch.bitmap, "target/watch-face.png");

        // The id of this process's node, where the watch's engine stored its item.
        String watchNode = Wearable.NodeApi.getLocalNode(new GoogleApiClient.Builder(app).build())
                .await().getNode().getId();
        Intent open = new Intent(app, AnalogWatchFaceCompanionConfigActivity.class)
                .putExtra("android.support.wearable.watchface.extra.PEER_ID", watchNode);
        View screen = Robolectric.buildActivity(AnalogWatchFaceCompanionConfigActivity.class, open)
                .setup().get().getWindow().getDecorView();
        // Lets the config fetch finish, so the screen shows the loaded values when it is drawn.
        WatchHost.idle();
        // The decor view already has its size from the layout pass done by setup().
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        write(shot, "target/companion.png");
    }

    private static void write(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path);
    }
}
