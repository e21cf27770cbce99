/*
 * Stand-in for the Wear OS watch-face host's WatchFaceService (the wearable support library is
 * not served). It is a plain Service; whoever hosts the face creates the engine with
 * onCreateEngine(), hands it a SurfaceHolder through onCreate, and tells it of insets, visibility,
 * ambient mode, properties, time ticks and interruption filters. isVisible() and
 * isInAmbientMode() report what the host last told the engine.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class WatchFaceService extends Service {
    public static final int INTERRUPTION_FILTER_ALL = 1;
    public static final int INTERRUPTION_FILTER_NONE = 3;
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private SurfaceHolder mSurfaceHolder;
        private boolean mVisible;
        private boolean mInAmbientMode;

        public void onCreate(SurfaceHolder holder) {
            mSurfaceHolder = holder;
        }

        public SurfaceHolder getSurfaceHolder() {
            return mSurfaceHolder;
        }

        public void onDestroy() {
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mInAmbientMode = inAmbientMode;
        }

        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        public boolean isVisible() {
            return mVisible;
        }

        public boolean isInAmbientMode() {
            return mInAmbientMode;
        }
    }
}
