/*
 * Stand-in for the Wear OS watch-face host's CanvasWatchFaceService (the wearable support
 * library is not served): invalidate() draws a frame at once through onDraw onto the canvas of
 * the SurfaceHolder that the engine was created with.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {
    public class Engine extends WatchFaceService.Engine {
        public void invalidate() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
