/*
 * Runs an analog watch face that draws bitmap parts from the ui package onto a canvas: dial,
 * ticks, hands, and optional logo, date, battery and weather widgets. Every part is scaled to the
 * surface width before drawing. A Handler loop repaints interactive mode on second, millisecond or
 * mute-rate boundaries. Ambient mode relies on the system's minute ticks instead. Style options
 * arrive as a DataMap, either from the config DataItem at "/watch_face_config/Analog" or from a
 * message. They are stored in the o-prefixed strings that onDraw reads. Weather data arrives
 * through the same message path, and requireWeatherInfo asks connected nodes for it at a throttled
 * rate.
 */
package com.bravafen.androidwear.radarwatchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.bravafen.androidwear.radarwatchface.ui.BatteryBack;
import com.bravafen.androidwear.radarwatchface.ui.BatteryGauge;
import com.bravafen.androidwear.radarwatchface.ui.BatteryHand;
import com.bravafen.androidwear.radarwatchface.ui.DateBack;
import com.bravafen.androidwear.radarwatchface.ui.Dial;
import com.bravafen.androidwear.radarwatchface.ui.DialTicks;
import com.bravafen.androidwear.radarwatchface.ui.HourHand;
import com.bravafen.androidwear.radarwatchface.ui.Logo;
import com.bravafen.androidwear.radarwatchface.ui.MinuteHand;
import com.bravafen.androidwear.radarwatchface.ui.SecondHand;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The service only hands out Engine instances; the engine holds all drawing, timer, receiver and
 * data-layer state.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {

    private static final String TAG = "AnalogWatchFaceService";
    /**
     * Interactive rate outside mute mode, in milliseconds. setInteractiveUpdateRateMs switches
     * between this value and MUTE_UPDATE_RATE_MS.
     */
    private static final long NORMAL_UPDATE_RATE_MS = 500;

    /**
     * Update rate in milliseconds for interactive mode. We update once a second to advance the
     * second hand.
     */
    private static final long TICK_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    private static final long SWEEP_UPDATE_RATE_MS = TimeUnit.MILLISECONDS.toMillis(1);

    /**
     * Update rate in milliseconds for mute mode. We update every minute, like in ambient mode.
     */
    private static final long MUTE_UPDATE_RATE_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Package used by Resources.getIdentifier to find the weather drawables by name in onDraw.
     */
    private static String PACKAGE_NAME = AnalogWatchFaceService.class.getPackage().getName();

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    /**
     * The engine listens to its own GoogleApiClient for connection, data, message and node events.
     * The client is connected while the face is visible and disconnected when it is hidden.
     */
    public class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener,
            MessageApi.MessageListener, NodeApi.NodeListener {

        // variables
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // MSG_UPDATE_TIME is the only message. It is first sent by updateTimer and then
                // re-sent here, so one pending message at a time keeps the loop alive.
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.v(TAG, "updating time");
                        }
                        // Repaint first; the reschedule below only decides when the next repaint
                        // happens.
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            long delayMs = 0;
                            // Mute mode reschedules at the stored mute rate. Otherwise only the
                            // exact option "Sweep" (any case) uses the 1 ms rate. Every other
                            // value, including "Tick", reschedules on whole seconds.
                            if (mMute) {
                                // Delay to the next multiple of the stored rate. With the mute
                                // rate of 60000 ms and timeMs % 60000 == 12345, the next message
                                // comes 47655 ms later, on the minute.
                                delayMs = mInteractiveUpdateRateMs - (timeMs % mInteractiveUpdateRateMs);
                            } else if (oSweep.equalsIgnoreCase("Sweep")){
                                delayMs = SWEEP_UPDATE_RATE_MS - (timeMs % SWEEP_UPDATE_RATE_MS);
                            } else {
                                 // Aligns to the next whole second. For example, timeMs % 1000 ==
                                 // 234 gives a delay of 766 ms.
                                 delayMs = TICK_UPDATE_RATE_MS - (timeMs % TICK_UPDATE_RATE_MS);
                            }
                            // Not rescheduled once shouldTimerBeRunning turns false, so entering
                            // ambient or going invisible stops the loop by itself.
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };
        /**
         * Starts at the normal rate. Only the mute branch of the handler reads it.
         */
        long mInteractiveUpdateRateMs = NORMAL_UPDATE_RATE_MS;
        boolean mRegisteredTimeZoneReceiver = false;
        boolean mLowBitAmbient;
        boolean mBurnInProtection;
        boolean mIsRound;
        /**
         * Set only in onInterruptionFilterChanged, and only when the filter is
         * INTERRUPTION_FILTER_NONE.
         */
        boolean mMute;

        // UI Elements
        Resources mResources;
        AssetManager mAssets;
        Dial mDial;
        DialTicks mDialTicks;
        Logo mLogo;
        Paint mPaint;
        DateBack mDateBack;
        BatteryBack mBatteryBack;
        BatteryHand mBattHand;
        BatteryGauge mBattGauge;
        Paint mDatePaint;
        Paint mBattPaint;
        Paint mTemperaturePaint;
        Paint mTemperatureSuffixPaint;
        /**
         * Minimum age, in milliseconds, of the last weather data before requireWeatherInfo asks
         * for more. It is compared against System.currentTimeMillis differences.
         */
        int mRequireInterval;

        // ui sizing
        float roundTextSize = 18f;
        /**
         * Round surfaces keep 18; onApplyWindowInsets switches all four text paints to this size
         * on square surfaces.
         */
        float squareTextSize = 16f;

        HourHand mHour;
        MinuteHand mMinute;
        SecondHand mSecond;

        // weather info
        private static final long WEATHER_INFO_TIME_OUT = DateUtils.HOUR_IN_MILLIS * 4;
        /**
         * Half-size weather icon, reused across frames. It is reloaded only when the computed
         * resource name differs from mWeatherConditionResourceName.
         */
        Bitmap mWeatherConditionDrawable;
        String mWeatherCondition;
        /**
         * Name of the drawable currently held in mWeatherConditionDrawable; null until the first
         * weather icon is drawn.
         */
        String mWeatherConditionResourceName;
        /**
         * Set only when a message arrives on "/watch_face_config/WeatherInfo". It starts at 0, so
         * no weather is drawn until such a message comes, and drawing stops four hours after the
         * last one.
         */
        long mWeatherInfoReceivedTime;
        /**
         * Time of the last request sent; it limits requests to one per minute.
         */
        long mWeatherInfoRequiredTime;
        Time mTime;
        /**
         * Integer.MAX_VALUE means no temperature has been received; onDraw skips the temperature
         * text in that case.
         */
        int mTemperature = Integer.MAX_VALUE;
        /**
         * Horizontal gap from center used to split the number and the unit. onDraw sets it to 13
         * for negative values and 10 otherwise.
         */
        int mTemperatureOffset = 10;
        Time mSunriseTime;
        Time mSunsetTime;

        // Options
        String oTheme = "Night";
        /**
         * These defaults match setDefaultValuesForMissingConfigKeys. Nearly all comparisons
         * against them ignore case; the "cloudy"/"clear" weather check is the one exception.
         */
        String oAccent = "Blue";
        String oSweep = "Sweep";
        String oLogo = "Hide";
        String oDate = "Show";
        String oDateLoc ="Left";
        String oBatt = "Show";
        String oBattType = "Text";
        String oBattLoc = "Right";
        String oTemp = "Show";
        String oTempScale = "Fahrenheit";

        // Scaled Bitmaps
        Bitmap mDialScaled;
        Bitmap mDialTicksScaled;
        Bitmap mLogoScaled;
        Bitmap mDateBackScaled;
        Bitmap mBatteryBackScaled;
        Bitmap mBattHandScaled;
        Bitmap mBattGaugeScaled;
        Bitmap mHourScaled;
        Bitmap mMinuteScaled;
        Bitmap mSecondScaled;

        // Battery Stats
        private BroadcastReceiver batteryReceiver;

        // Message
        static final int MSG_UPDATE_TIME = 0;

        // Google API client for communication
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(AnalogWatchFaceService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        ////////// create engine //////////
        public Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            // Engine setup: resources, battery receiver, system style, then every drawable part
            // and text paint. Nothing is scaled here; onDraw does the scaling on first draw.
            Log.i(TAG, "OnCreate");
            super.onCreate(holder);

            // get resource
            mResources = AnalogWatchFaceService.this.getResources();
            // Kept for later getIdentifier and getDrawable lookups of weather icons.
            mAssets = AnalogWatchFaceService.this.getAssets();

            // initialize battery reciever
            initializeBatteryReceiverIfNeeded();

            // adjust watchface
            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setHotwordIndicatorGravity(Gravity.TOP)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setPeekOpacityMode(WatchFaceStyle.PEEK_OPACITY_MODE_TRANSLUCENT)
                    .setShowSystemUiTime(false)
                    .build());

            // battery stats
            BatteryWrapper.init(AnalogWatchFaceService.this);

            // add dial && other ui elements
            mDial = new Dial(getResources(), oTheme, mIsRound);
            // The parts built here use the field defaults for theme and accent and the current
            // mIsRound value. setTheme and setAccent rebuild them when config arrives.
            mDialTicks = new DialTicks(getResources(), oAccent, mIsRound);
            mHour = new HourHand(getResources(), oAccent, oTheme);
            mMinute = new MinuteHand(getResources(), oAccent, oTheme);
            mSecond = new SecondHand(getResources(), oAccent);
            mLogo = new Logo(getResources(), oTheme);
            mDateBack = new DateBack(getResources(), oTheme);
            mBatteryBack = new BatteryBack(getResources(), oTheme);
            mBattHand = new BatteryHand(getResources(), oAccent, oTheme);
            mBattGauge = new BatteryGauge(getResources(), oTheme);

            mBattPaint = new Paint();
            // The same asset font is loaded separately for each of the four text paints, which
            // then differ only in colour and size.
            Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Light.ttf");
            mBattPaint.setTypeface(font);
            mBattPaint.setAntiAlias(true);
            mBattPaint.setTextAlign(Paint.Align.CENTER);
            mBattPaint.setTextSize(roundTextSize);
            mBattPaint.setStyle(Paint.Style.FILL);

            mDatePaint = new Paint();
            font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Light.ttf");
            mDatePaint.setTypeface(font);
            mDatePaint.setAntiAlias(true);
            mDatePaint.setTextAlign(Paint.Align.CENTER);
            mDatePaint.setTextSize(roundTextSize);
            mDatePaint.setStyle(Paint.Style.FILL);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);

            // mTime is refreshed at the top of every onDraw. Sunrise and sunset are filled from
            // config and compared with mTime to choose night weather icons.
            mTime = new Time();
            mSunriseTime = new Time();
            mSunsetTime = new Time();

            mTemperaturePaint = new Paint();
            font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Light.ttf");
            mTemperaturePaint.setTypeface(font);
            mTemperaturePaint.setAntiAlias(true);
            mTemperaturePaint.setTextAlign(Paint.Align.CENTER);
            mTemperaturePaint.setTextSize(roundTextSize);
            mTemperaturePaint.setStyle(Paint.Style.FILL);

            mTemperatureSuffixPaint = new Paint();
            font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Light.ttf");
            mTemperatureSuffixPaint.setTypeface(font);
            mTemperatureSuffixPaint.setAntiAlias(true);
            mTemperatureSuffixPaint.setTextAlign(Paint.Align.CENTER);
            mTemperatureSuffixPaint.setTextSize(roundTextSize);
            mTemperatureSuffixPaint.setStyle(Paint.Style.FILL);

            //Int for weather
            mRequireInterval = mResources.getInteger(R.integer.WeatherRequireInterval);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            // Stored for later Dial and DialTicks rebuilds in setTheme and setAccent.
            mIsRound = insets.isRound();
            // Only square screens change the text size. Round screens keep the 18 set in onCreate.
            if (!mIsRound){
                mDatePaint.setTextSize(squareTextSize);
                mBattPaint.setTextSize(squareTextSize);
                mTemperaturePaint.setTextSize(squareTextSize);
                mTemperatureSuffixPaint.setTextSize(squareTextSize);
            }
        }

        @Override
        public void onDestroy() {
            // Drops any pending tick so the handler cannot invalidate a destroyed engine.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            super.onDestroy();
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            // Read here and used in onAmbientModeChanged to decide whether anti-aliasing is turned
            // off in ambient.
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
            mBurnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient);
            }
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick: ambient = " + isInAmbientMode());
            }
            // In ambient mode the handler loop is stopped, so this per-minute callback is what
            // moves the hands.
            invalidate();
            // Also used as a periodic trigger for weather requests; requireWeatherInfo does its
            // own connection and rate checks.
            requireWeatherInfo();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onAmbientModeChanged: " + inAmbientMode);
            }

            // Anti-aliasing is toggled only on low-bit ambient screens. On other screens the
            // paints keep anti-aliasing in both modes.
            if (mLowBitAmbient) {
                boolean antiAlias = !inAmbientMode;
                mBattPaint.setAntiAlias(antiAlias);
                mDatePaint.setAntiAlias(antiAlias);
                mPaint.setAntiAlias(antiAlias);
                mTemperaturePaint.setAntiAlias(antiAlias);
                mTemperatureSuffixPaint.setAntiAlias(antiAlias);
            }

            // The next draw scales the other mode's dial and hands.
            mDialScaled = null;
            // whether the timer should be running
            invalidate();
            // Restarts the handler loop when leaving ambient and stops it when entering, since
            // shouldTimerBeRunning depends on ambient state.
            updateTimer();
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only the NONE filter counts as mute; PRIORITY and other filters leave the normal
            // rate.
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

            // Update the next update for mute mode
            setInteractiveUpdateRateMs(inMuteMode ? MUTE_UPDATE_RATE_MS : NORMAL_UPDATE_RATE_MS);

            // Repaints only on a real change of mute state. The rate change above restarts the
            // timer by itself.
            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                invalidate();
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds){

            // Stays 0 in "Tick" mode, so the second hand jumps in whole seconds.
            int milliseconds = 0;
            // Only the exact option "Tick" uses whole seconds here. Any other value, "Sweep"
            // included, adds the milliseconds below.
            if (oSweep.equalsIgnoreCase("Tick")) {
                // update time
                mTime.setToNow();
            } else {
                // update time
                long now = System.currentTimeMillis();
                mTime.set(now);
                // Fraction of the current second, 0 to 999, used for the smooth second-hand angle.
                milliseconds = (int) (now % 1000);
            }

            int width = bounds.width();
            int height = bounds.height();
            // All parts are scaled by the ratio of surface width to dial width. For example, a 400
            // px dial on a 320 px surface gives 0.8, so every part keeps its position relative to
            // the dial.
            float ratio = (float)width / mDial.getWidth();

            // Interactive parts include the widget backgrounds; ambient mode needs only the dial
            // and hands.
            if (!isInAmbientMode()) {
                // Scaled copies are rebuilt when none exist yet, or when the surface width has
                // changed since they were scaled.
                if (mDialScaled == null
                    || mDialScaled.getWidth() != (int) (mDial.getWidth() * ratio)){

                        mDialScaled = Bitmap.createScaledBitmap(mDial.getDial(),
                                (int) (mDial.getWidth() * ratio),
                                (int) (mDial.getHeight() * ratio), true);
                        mDialTicksScaled = Bitmap.createScaledBitmap(mDialTicks.getDialTicks(),
                                (int) (mDialTicks.getWidth() * ratio),
                                (int) (mDialTicks.getHeight() * ratio), true);
                        mMinuteScaled = Bitmap.createScaledBitmap(mMinute.getMinute(),
                                (int) (mMinute.getWidth() * ratio),
                                (int) (mMinute.getHeight() * ratio), true);
                        mHourScaled = Bitmap.createScaledBitmap(mHour.getHour(),
                                (int) (mHour.getWidth() * ratio),
                                (int) (mHour.getHeight() * ratio), true);
                        mSecondScaled = Bitmap.createScaledBitmap(mSecond.getSecond(),
                                (int) (mSecond.getWidth() * ratio),
                                (int) (mSecond.getHeight() * ratio), true);
                        mLogoScaled = Bitmap.createScaledBitmap(mLogo.getLogo(),
                                (int) (mLogo.getWidth() * ratio),
                                (int) (mLogo.getHeight() * ratio), true);
                        mDateBackScaled = Bitmap.createScaledBitmap(mDateBack.getDate(),
                                (int) (mDateBack.getWidth() * ratio),
                                (int) (mDateBack.getHeight() * ratio), true);
                        mBattHandScaled = Bitmap.createScaledBitmap(mBattHand.getBatteryHand(),
                                (int) (mBattHand.getWidth() * ratio),
                                (int) (mBattHand.getHeight() * ratio), true);
                        mBattGaugeScaled = Bitmap.createScaledBitmap(mBattGauge.getBatteryGauge(),
                                (int) (mBattGauge.getWidth() * ratio),
                                (int) (mBattGauge.getHeight() * ratio), true);
                        mBatteryBackScaled = Bitmap.createScaledBitmap(mBatteryBack.getBatteryBack(),
                                (int) (mBatteryBack.getWidth() * ratio),
                                (int) (mBatteryBack.getHeight() * ratio), true);
                 }
            }
            else {
                // Ambient scaling uses the ambient variants of the dial, minute and hour bitmaps.
                // Ticks, logo and widget bitmaps keep their previous scaled copies, and they are
                // not drawn in ambient.
                if (mDialScaled == null
                        || mDialScaled.getWidth() != (int) (mDial.getWidth() * ratio)){

                        mDialScaled = Bitmap.createScaledBitmap(mDial.getDialAmbient(),
                                (int) (mDial.getWidth() * ratio),
                                (int) (mDial.getHeight() * ratio), true);
                        mMinuteScaled = Bitmap.createScaledBitmap(mMinute.getMinuteAmbient(),
                                (int) (mMinute.getWidth() * ratio),
                                (int) (mMinute.getHeight() * ratio), true);
                        mHourScaled = Bitmap.createScaledBitmap(mHour.getHourAmbient(),
                                (int) (mHour.getWidth() * ratio),
                                (int) (mHour.getHeight() * ratio), true);
                        mSecondScaled = Bitmap.createScaledBitmap(mSecond.getSecond(),
                                (int) (mSecond.getWidth() * ratio),
                                (int) (mSecond.getHeight() * ratio), true);
                 }
            }

            // draw dial
            canvas.drawBitmap(mDialScaled, 0, 0, null);
            // find center
            float centerX = width / 2f;
            // Hands rotate around this point and the bottom widgets center on it horizontally.
            float centerY = height / 2f;

            // Only "Night" and "Day" set text colours; any other theme value leaves the colours
            // from the previous frame.
            if (oTheme.equalsIgnoreCase("Night")) {
                mDatePaint.setColor(getResources().getColor(R.color.date_text_dark));
                mBattPaint.setColor(getResources().getColor(R.color.date_text_dark));
                mTemperaturePaint.setColor(getResources().getColor(R.color.date_text_dark));
                mTemperatureSuffixPaint.setColor(getResources().getColor(R.color.date_text_dark));
            } else if (oTheme.equalsIgnoreCase("Day")){
                mDatePaint.setColor(getResources().getColor(R.color.date_text_light));
                mBattPaint.setColor(getResources().getColor(R.color.date_text_light));
                mTemperaturePaint.setColor(getResources().getColor(R.color.date_text_light));
                mTemperatureSuffixPaint.setColor(getResources().getColor(R.color.date_text_light));
            }

            // Ticks and all widgets except the temperature are drawn only in interactive mode.
            if (!isInAmbientMode()){
                // draw dial ticks
                canvas.save();
                canvas.drawBitmap(mDialTicksScaled, 0, 0, null);
                canvas.restore();
            }

            // draw logo
            if (!isInAmbientMode() & oLogo.equalsIgnoreCase("Show")) {
                // Free space around the logo. It is centered horizontally and placed at 1/3.75 of
                // the free height, toward the top.
                int logoOffsetX = width - mLogoScaled.getWidth();
                int logoOffsetY = height - mLogoScaled.getHeight();

                canvas.save();
                canvas.drawBitmap(mLogoScaled, logoOffsetX / 2,
                                (logoOffsetY / 3.75f), mPaint);
                canvas.restore();
            }

            if (!isInAmbientMode() & oDate.equalsIgnoreCase("Show")) {
                // draw date information
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd");
                // Formats the current day as a short weekday plus a two-digit day of month, in the
                // default locale.
                String date = simpleDateFormat.format(new Date());
                // Widget positions are fractions of the free space left by the background bitmap.
                // With width 320 and an 80 px background, the offset is 240: left places it at x
                // 48, right at 240/1.25 = 192, bottom-center at 120.
                int dateOffsetX = width - mDateBackScaled.getWidth();
                int dateOffsetY = height - mDateBackScaled.getHeight();
                float dateTextOffsetX = width - mDatePaint.getTextSize();

                canvas.save();
                if (oDateLoc.equalsIgnoreCase("Left")) {
                    // Integer division here: dateOffsetX / 5 and dateOffsetY / 2 drop fractions.
                    canvas.drawBitmap(mDateBackScaled, dateOffsetX / 5,
                            dateOffsetY / 2, mPaint);

                    // adjust text location based on width and height of the arc
                    RectF dateRectF = new RectF(dateOffsetX / 5, dateOffsetY / 2,
                            (dateOffsetX / 5) + mDateBackScaled.getWidth(),
                            (dateOffsetY / 2) + mDateBackScaled.getHeight());

                    // Only the y of the returned point is used. The x comes from dateTextOffsetX,
                    // e.g. (320 - 18) * 1.1 / 4 ≈ 83 on the left.
                    PointF datePointF = getTextCenterToDraw(date, dateRectF, mDatePaint);

                    // draw the date
                    canvas.drawText(date, (dateTextOffsetX * 1.1f) / 4, datePointF.y, mDatePaint);
                } else if (oDateLoc.equalsIgnoreCase("Right")){
                    // Right placement sits at 80 % of the free width. The text x is (width - text
                    // size) / 1.28, about 236 for width 320 and size 18.
                    canvas.drawBitmap(mDateBackScaled, dateOffsetX / 1.25f,
                            dateOffsetY / 2, mPaint);

                    // adjust text location based on width and height of the arc
                    RectF dateRectF = new RectF(dateOffsetX / 1.25f, dateOffsetY / 2,
                            (dateOffsetX / 1.25f) + mDateBackScaled.getWidth(),
                            (dateOffsetY / 2) + mDateBackScaled.getHeight());

                    PointF datePointF = getTextCenterToDraw(date, dateRectF, mDatePaint);

                    // draw the date
                    canvas.drawText(date, dateTextOffsetX / 1.28f, datePointF.y, mDatePaint);

                } else {
                    // Any value other than "Left" or "Right" puts the date lower down, centered
                    // horizontally.
                    canvas.drawBitmap(mDateBackScaled, dateOffsetX / 2,
                            dateOffsetY / 1.35f, mPaint);
                    // draw the date
                    canvas.drawText(date, centerX, (height - mDatePaint.getTextSize()) / 1.27f, mDatePaint);
                }
                canvas.restore();
            }

            if (!isInAmbientMode() & oBatt.equalsIgnoreCase("Show")) {
                // draw image based on level
                int batterylevel = BatteryWrapper.getBatteryPct();
                int battOffsetX = width - mBatteryBackScaled.getWidth();
                int battOffsetY = height - mBatteryBackScaled.getHeight();
                float battTextOffsetX = width - mBattPaint.getTextSize();
                if (oBattType.equalsIgnoreCase("Text")) {
                    // Renders, for example, 87 as "87%"; the doubled percent sign is a literal
                    // percent in the format.
                    String battString = String.format("%d%%", batterylevel);
                    canvas.save();
                    if (oBattLoc.equalsIgnoreCase("Left")) {
                        canvas.drawBitmap(mBatteryBackScaled, battOffsetX / 5,
                                battOffsetY / 2, mPaint);

                        // adjust text location based on width and height of the arc
                        RectF battRectF = new RectF(battOffsetX / 5, battOffsetY / 2,
                                (battOffsetX / 5) + mBatteryBackScaled.getWidth(),
                                (battOffsetY / 2) + mBatteryBackScaled.getHeight());

                        // The battery text follows the same layout rules as the date, with
                        // slightly different x factors: 1.03/4 on the left and 1/1.265 on the
                        // right.
                        PointF battPointF = getTextCenterToDraw(battString, battRectF, mBattPaint);

                        // draw the batt
                        canvas.drawText(battString, (battTextOffsetX * 1.03f) / 4, battPointF.y, mBattPaint);
                    } else if (oBattLoc.equalsIgnoreCase("Right")) {
                        canvas.drawBitmap(mBatteryBackScaled, battOffsetX / 1.25f,
                                battOffsetY / 2, mPaint);
                        // adjust text location based on width and height of the arc
                        RectF battRectF = new RectF(battOffsetX / 1.25f, battOffsetY / 2,
                                (battOffsetX / 1.25f) + mBatteryBackScaled.getWidth(),
                                (battOffsetY / 2) + mBatteryBackScaled.getHeight());

                        PointF battPointF = getTextCenterToDraw(battString, battRectF, mBattPaint);

                        // draw the batt
                        canvas.drawText(battString, battTextOffsetX / 1.265f, battPointF.y, mBattPaint);
                    } else {
                        // draw top
                        canvas.drawBitmap(mBatteryBackScaled, battOffsetX / 2,
                                battOffsetY / 1.35f, mPaint);
                        // draw the batt
                        canvas.drawText(battString, centerX, (height - mBattPaint.getTextSize()) / 1.27f, mBattPaint);
                    }
                    canvas.restore();

                } else {

                    // Pivot of the battery hand inside its bitmap, as fractions of width and
                    // height: 48 % across, 84 % down.
                    float xCenter = 0.48f;
                    float yCenter = 0.84f;

                    int gaugeOffsetX = width - mBattGaugeScaled.getWidth();
                    int gaugeOffsetY = height - mBattGaugeScaled.getHeight();

                    canvas.save();
                    // Each branch draws the gauge, then moves the origin to the gauge's center
                    // point so the hand rotates about it.
                    if (oBattLoc.equalsIgnoreCase("Left")) {
                        //Draw Gauge
                        canvas.drawBitmap(mBattGaugeScaled, gaugeOffsetX / 5,
                                gaugeOffsetY / 2, mPaint);
                        // translate for rotation
                        canvas.translate((gaugeOffsetX / 5) + mBattGaugeScaled.getWidth() / 2, centerY);
                    } else if (oBattLoc.equalsIgnoreCase("Right")){
                        //Draw Gauge
                        canvas.drawBitmap(mBattGaugeScaled, gaugeOffsetX / 1.25f,
                                gaugeOffsetY / 2, mPaint);
                        // translate for rotation
                        canvas.translate((gaugeOffsetX / 1.25f) + mBattGaugeScaled.getWidth() / 2, centerY);
                    }else {
                        //Draw Gauge
                        canvas.drawBitmap(mBattGaugeScaled, gaugeOffsetX / 2,
                                gaugeOffsetY / 1.25f, mPaint);
                        // translate for rotation
                        canvas.translate(centerX / 1.01f, (gaugeOffsetY / 1.25f) + mBattGaugeScaled.getHeight() / 2);
                    }

                    // rotate the hand based on battery level
                    canvas.rotate(210);
                    // The hand sweeps 300 degrees, starting at 210. Level 0 gives 210°, 50 gives
                    // 360° (straight up), and 100 gives 510°, the same as 150°.
                    canvas.rotate(3 * batterylevel);

                    // move according to image center
                    canvas.translate(- xCenter * mBattHandScaled.getWidth(),
                            - yCenter * mBattHandScaled.getHeight());
                    canvas.drawBitmap(mBattHandScaled, 0, 0, mPaint);

                    canvas.restore();
                }
            }

            //draw temp
            if (oTemp.equalsIgnoreCase("Show")) {
                canvas.save();

                // check weather information
                long now = System.currentTimeMillis();
                // Weather and temperature are drawn only within four hours of the last WeatherInfo
                // message, and they show in ambient mode too.
                if (now - mWeatherInfoReceivedTime <= WEATHER_INFO_TIME_OUT) {
                    // here start to draw
                    if (!TextUtils.isEmpty(mWeatherCondition)) {
                        StringBuilder resourceName = new StringBuilder();
                        // The drawable name is built as "weather_" + condition, then optional
                        // "night", then optional "_gray". For example, clear weather after sunset
                        // in ambient gives "weather_clearnight_gray".
                        resourceName.append("weather_").append(mWeatherCondition);

                        // Only "cloudy" and "clear" have night variants. This test is
                        // case-sensitive, and it counts a time as night if it is before sunrise or
                        // after sunset on the stored Time values.
                        if ((mWeatherCondition.equals("cloudy") || mWeatherCondition.equals("clear"))
                                && (Time.compare(mTime, mSunriseTime) < 0
                                || Time.compare(mTime, mSunsetTime) > 0)) {
                            resourceName.append("night");
                        }

                        if (isInAmbientMode()) {
                            resourceName.append("_gray");
                        }

                        String targetWeatherConditionResName = resourceName.toString();
                        // The drawable is looked up and scaled only when the name changes, so
                        // unchanged weather costs no allocation per frame.
                        if (!targetWeatherConditionResName.equals(mWeatherConditionResourceName)) {
                            log("CreateScaledBitmap: " + targetWeatherConditionResName);
                            mWeatherConditionResourceName = targetWeatherConditionResName;
                            int resID = mResources.getIdentifier(targetWeatherConditionResName,
                                    "drawable", PACKAGE_NAME);
                            // Assumes the named drawable is a BitmapDrawable. The cast takes its
                            // Bitmap, which is then halved in both dimensions.
                            mWeatherConditionDrawable = ((BitmapDrawable) mResources.getDrawable(resID)).getBitmap();

                            // scale down
                            mWeatherConditionDrawable = Bitmap.createScaledBitmap(mWeatherConditionDrawable,
                                    mWeatherConditionDrawable.getWidth() / 2, mWeatherConditionDrawable.getHeight() / 2, true);
                        }

                        // The icon is centered horizontally and placed at 1/1.45 of the free
                        // height, in the lower half.
                        int weatherOffsetX = width - mWeatherConditionDrawable.getWidth();
                        int weatherOffsetY = height - mWeatherConditionDrawable.getHeight();

                        // draw image
                        canvas.drawBitmap(mWeatherConditionDrawable, weatherOffsetX / 2 , weatherOffsetY / 1.45f, null);
                    }

                    // Skips the text until a Temperature value has replaced the sentinel.
                    if (mTemperature != Integer.MAX_VALUE) {

                        // adjust centering for negative temps
                        if (mTemperature < 0){
                            // Both strings are center-aligned, so a wider offset moves the number
                            // left to make room for a minus sign.
                            mTemperatureOffset = 13;
                        } else {
                            mTemperatureOffset = 10;
                        }

                        String temperature = String.valueOf(mTemperature);
                        String temperatureExtension = "";
                        if (oTempScale.equalsIgnoreCase("Fahrenheit")) {
                            temperatureExtension = "\u00B0F";
                        }else {
                            temperatureExtension = "\u00B0C";
                        }

                        // The number and its unit are drawn as two center-aligned strings either
                        // side of centerX. For example, 72 with an offset of 10 sits at centerX -
                        // 10, and "°F" sits at centerX + 10.
                        canvas.drawText(temperature , (centerX - mTemperatureOffset),
                                (height - mTemperaturePaint.getTextSize()) / 1.2f, mTemperaturePaint);
                        canvas.drawText(temperatureExtension, (centerX + mTemperatureOffset),
                                (height - mTemperatureSuffixPaint.getTextSize()) / 1.2f, mTemperatureSuffixPaint);

                    }
                }

                canvas.restore();
            }

            // coordinates of the whole circle
            // we need to get the seconds. include milliseconds conditional
            float seconds;

            if (oSweep.equalsIgnoreCase("Tick")){
                // Angles are in radians: seconds / 30 * π, so 15 s gives π/2.
                seconds = mTime.second / 30f * (float) Math.PI;
            } else {
                // Sweep adds the millisecond fraction: 15.5 s gives 15.5/30 π ≈ 0.517π, about 93°.
                seconds = (mTime.second + (milliseconds / 1000f)) / 30f * (float) Math.PI;
            }

            // The minute hand moves in whole minutes, with no seconds fraction.
            float minutes = (mTime.minute) / 30f * (float) Math.PI;
            // The hour angle includes the minute fraction. At 3:30 it is 3.5/6 π, or 105°. A
            // 24-hour value such as 15:30 gives 465°, which draws the same as 105°.
            float hour = ((mTime.hour) + (mTime.minute / 60f)) / 6f * (float) Math.PI;

            // draw minutes
            float xCenter = 0.5f;
            // Pivot point inside the hand bitmaps: horizontally centered, 78.5 % down the height.
            // For a 20×200 hand that is the pixel (10, 157).
            float yCenter = 0.785f;

            canvas.save();
            canvas.translate(centerX, centerY);
            // Converts radians back to the degrees Canvas.rotate expects, e.g. π/2 → 90°.
            canvas.rotate(minutes / (float) Math.PI * 180f);

            // move according to image center
            canvas.translate(- xCenter * mMinuteScaled.getWidth(),
                    - yCenter * mMinuteScaled.getHeight());
            // Each hand is bracketed by save and restore, so its translate and rotate do not
            // affect the next hand.
            canvas.drawBitmap(mMinuteScaled, 0, 0, mPaint);
            canvas.restore();

            // draw hour
            xCenter = 0.5f;
            yCenter = 0.785f;

            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate(hour / (float) Math.PI * 180f);

            // move according to image center
            canvas.translate(- xCenter * mHourScaled.getWidth(),
                    - yCenter * mHourScaled.getHeight());
            canvas.drawBitmap(mHourScaled, 0, 0, mPaint);
            canvas.restore();

            // The second hand is hidden in ambient, where the screen updates only once a minute.
            if (!isInAmbientMode()) {
                // seconds
                xCenter = 0.5f;
                yCenter = 0.785f;

                canvas.save();
                canvas.translate(centerX, centerY);

                // rotate the hands
                canvas.rotate(seconds / (float) Math.PI * 180f);

                // move according to image center
                canvas.translate(- xCenter * mSecondScaled.getWidth(),
                        - yCenter * mSecondScaled.getHeight());
                canvas.drawBitmap(mSecondScaled, 0, 0, mPaint);
                canvas.restore();
            }

        }

        /**
         * Returns a point inside the container, offset by 40 % of the text's measured width to the
         * left and 40 % of its height downward. For example, a container centered at y 160 with 14
         * px tall text gives y = 165.6.
         */
        public PointF getTextCenterToDraw(String text, RectF container, Paint textPaint){
            Rect textBound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBound);

            /*
                Center the text horizontally and vertically in container
             */
            float x = container.centerX() - (textBound.width() * 0.4f);
            float y = container.centerY() + (textBound.height() * 0.4f);
           return new PointF(x,y);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.i(TAG, "onVisibilityChanged");
            super.onVisibilityChanged(visible);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onVisibilityChanged: " + visible);
            }
            if (visible) {
                // Connecting leads to onConnected, which registers listeners and loads config.
                // Hiding the face disconnects again, so connection exists only while visible.
                mGoogleApiClient.connect();
                registerReceiver();
                // Update time zone in case it changed while we weren't visible.
                mTime.clear(TimeZone.getDefault().getID());
                // Resets mTime to the current default zone, since zone broadcasts are not received
                // while unregistered.
                mTime.setToNow();
            } else {
                unregisterReceiver();

                // Listeners are removed before disconnecting because onConnected adds them again
                // on the next connection.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Wearable.DataApi.removeListener(mGoogleApiClient, this);
                    Wearable.MessageApi.removeListener(mGoogleApiClient, this);
                    Wearable.NodeApi.removeListener(mGoogleApiClient, this);
                    mGoogleApiClient.disconnect();
                }
            }
            updateTimer();
        }

        private void registerReceiver() {
            // The flag guards both receivers together, so repeated visibility events do not
            // register them twice through this path.
            if (mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
            IntentFilter batteryReceiverFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering returns the latest
            // battery Intent at once.
            Intent batteryStatus = AnalogWatchFaceService.this.registerReceiver(batteryReceiver, batteryReceiverFilter);

            // Seeds the battery percentage right away instead of waiting for the next battery
            // broadcast.
            readBatteryStats(batteryStatus);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);
        }
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches mTime to the zone named in the broadcast and reloads the current time
                // in it.
                mTime.clear(intent.getStringExtra("time-zone"));
                mTime.setToNow();
            }
        };

        private void unregisterReceiver() {
            // The same flag covers both receivers, so both are unregistered together.
            if (!mRegisteredTimeZoneReceiver) {
                return;
            }
            mRegisteredTimeZoneReceiver = false;
            AnalogWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
            AnalogWatchFaceService.this.unregisterReceiver(batteryReceiver);
        }

        /**
         * Returns whether the {@link #mUpdateTimeHandler} timer should be running. The timer should
         * only run when we're visible and in interactive mode.
         */
        private boolean shouldTimerBeRunning() {
            // Visible and interactive only; ambient relies on onTimeTick.
            return isVisible() && !isInAmbientMode();
        }

        // Battery Reciever
        private void initializeBatteryReceiverIfNeeded() {
            // Created once in onCreate and registered or unregistered with visibility in
            // registerReceiver and unregisterReceiver.
            batteryReceiver = createBatteryEventReceiver();
        }

        private BroadcastReceiver createBatteryEventReceiver(){
            // Each battery broadcast updates the stored percentage and repaints.
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    readBatteryStats(intent);
                    invalidate();
                }
            };
        }

        private void readBatteryStats(final Intent intent){
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int batteryMaxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Converts the raw level to a percentage of the scale. For example, a level of 45 on a
            // scale of 50 gives 90. A missing level gives -1 * 100 / 100 = -1.
            int level = batteryLevel * 100 / batteryMaxLevel;

            BatteryWrapper.onBatteryLevelChanged(level);
        }

        /**
         * Starts / stops the {@link #mUpdateTimeHandler} timer based on the state of the watch face.
         */
        private void updateTimer() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "updateTimer");
            }
            // Clearing first keeps at most one MSG_UPDATE_TIME pending. The immediate send then
            // repaints and realigns the schedule.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }


        public void setInteractiveUpdateRateMs(long updateRateMs) {
            // No-op for an unchanged rate, so repeated interruption callbacks do not restart the
            // loop.
            if (updateRateMs == mInteractiveUpdateRateMs) {
                return;
            }
            mInteractiveUpdateRateMs = updateRateMs;

            // Stop and restart the timer so the new update rate takes effect immediately.
            if (shouldTimerBeRunning()) {
                // Only restarts a loop that should already be running. A stopped loop picks up the
                // new rate when updateTimer next starts it.
                updateTimer();
            }
        }

        // Google API client callbacks
        @Override
        public void onConnected(Bundle connectionHint) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnected: " + connectionHint);
            }
            // Each listener is added on every connect and removed before disconnect in
            // onVisibilityChanged.
            Wearable.DataApi.addListener(mGoogleApiClient, this);
            Wearable.MessageApi.addListener(mGoogleApiClient, this);
            Wearable.NodeApi.addListener(mGoogleApiClient, this);
            // A fresh connection is a chance to request weather; requireWeatherInfo still applies
            // its age and one-minute limits.
            requireWeatherInfo();

            // Loads the stored config asynchronously; the UI keeps the field defaults until the
            // callback runs.
            updateConfigDataItemAndUiOnStartup();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionSuspended: " + cause);
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult result) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionFailed: " + result);
            }
        }

        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            // Any message path is decoded as a DataMap config, whether it carries style options,
            // weather data, or both.
            byte[] rawData = messageEvent.getData();
            // It's allowed that the message carries only some of the keys used in the config DataItem
            // and skips the ones that we don't want to change.
            DataMap config = DataMap.fromByteArray(rawData);
            log("onMessageReceived: " + config);
            updateUiForConfigDataMap(config);

            // Only this path counts as fresh weather. It enables weather drawing for the next four
            // hours and delays new requests by mRequireInterval.
            if (messageEvent.getPath().equals("/watch_face_config/WeatherInfo"))
                mWeatherInfoReceivedTime = System.currentTimeMillis();
        }

        @Override
        public void onPeerConnected(Node node) {
            log("PeerConnected: " + node);
            // A newly connected node is asked for weather, subject to the same throttling.
            requireWeatherInfo();
        }

        @Override
        public void onPeerDisconnected(Node node) {
            log("PeerDisconnected: " + node);
        }

        private void updateConfigDataItemAndUiOnStartup() {
            // Writes back the fetched map with defaults filled in, then applies it. Later edits to
            // that DataItem arrive through onDataChanged.
            AnalogWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient,
                    new AnalogWatchFaceUtil.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {
                            // used to ensure all keys are written once to config
                            setDefaultValuesForMissingConfigKeys(startupConfig);
                            // Persists the completed map, so every option key exists in the stored
                            // DataItem from now on.
                            AnalogWatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig);
                            updateUiForConfigDataMap(startupConfig);
                        }
                    }
            );
        }

        private void setDefaultValuesForMissingConfigKeys(DataMap config) {
            // Each key is added only when absent, so user choices already in the map are kept.
            addStringKeyIfMissing(config, "SWEEP", "Sweep");
            addStringKeyIfMissing(config, "THEME", "Night");
            addStringKeyIfMissing(config, "ACCENT", "Blue");
            addStringKeyIfMissing(config, "LOGO", "Hide");
            addStringKeyIfMissing(config, "WIDGET_DATE", "Show");
            addStringKeyIfMissing(config, "WIDGET_DATE_LOC", "Left");
            addStringKeyIfMissing(config, "WIDGET_BATT", "Show");
            addStringKeyIfMissing(config, "WIDGET_BATT_TYPE", "Text");
            addStringKeyIfMissing(config, "WIDGET_BATT_LOC", "Right");
            addStringKeyIfMissing(config, "TEMP", "Show");
            addStringKeyIfMissing(config, "TEMP_SCALE", "Fahrenheit");
        }

        private void addStringKeyIfMissing(DataMap config, String key, String value) {
            // Only a missing key is filled; a key present with any value, even an empty one, is
            // left as is.
            if (!config.containsKey(key)) {
                config.putString(key, value);
            }
        }

        @Override  // DataApi.DataListener
        public void onDataChanged(DataEventBuffer dataEvents) {
            Log.i(TAG, "onDataChanged");
            try {
                for (DataEvent dataEvent : dataEvents) {
                    // Deletions and other event types are skipped; only changed items are applied.
                    if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                        continue;
                    }

                    DataItem dataItem = dataEvent.getDataItem();
                    // Ignores DataItems from other paths that share the same data layer.
                    if (!dataItem.getUri().getPath().equals("/watch_face_config/Analog")) {
                        continue;
                    }

                    DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                    DataMap config = dataMapItem.getDataMap();
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Config DataItem updated:" + config);
                    }
                    updateUiForConfigDataMap(config);
                }
            } finally {
                // Releases the buffer even if applying a config throws.
                dataEvents.close();
            }
        }

        private void updateUiForConfigDataMap(DataMap config) {
            Log.i(TAG, "updateUiForConfigDataMap");
            boolean uiUpdated = false;

            // An empty or missing condition string clears the condition, so no weather icon is
            // drawn.
            if (config.containsKey("Condition")) {
                String condition = config.getString("Condition");
                if (TextUtils.isEmpty(condition))
                    mWeatherCondition = null;
                else
                    mWeatherCondition = condition;
            }

            if (config.containsKey("Temperature")) {
                mTemperature = config.getInt("Temperature");
                // The incoming temperature is taken as Fahrenheit and converted when the scale
                // held before this map is not "Fahrenheit".
                if (!oTempScale.equalsIgnoreCase("Fahrenheit")) {
                    mTemperature = ConverterUtil.convertFahrenheitToCelsius(mTemperature);
                }
            }

            if (config.containsKey("Sunrise")) {
                // Config times are in seconds; they are multiplied by 1000 because Time.set takes
                // milliseconds.
                mSunriseTime.set(1000 * config.getLong("Sunrise"));
                log("SunriseTime: " + mSunriseTime);
            }
            if (config.containsKey("Sunset")) {
                mSunsetTime.set(1000 * config.getLong("Sunset"));
                log("SunsetTime: " + mSunsetTime);
            }
            if (config.containsKey("TEMP_SCALE")) {
                String scale = config.getString("TEMP_SCALE");
                // Converts the stored temperature only when the scale actually changes, so a
                // repeated TEMP_SCALE leaves the value alone.
                if (!scale.equalsIgnoreCase(oTempScale)) {
                    if (scale.equalsIgnoreCase("Fahrenheit")) {
                        mTemperature = ConverterUtil.convertCelsiusToFahrenheit(mTemperature);
                    } else {
                        mTemperature = ConverterUtil.convertFahrenheitToCelsius(mTemperature);
                    }
                }
                oTempScale = scale;
            }
            // Every key, including weather keys already handled above, is passed to
            // updateUiForKey. Keys without a case there are logged and ignored.
            for (String configKey : config.keySet()) {
                if (!config.containsKey(configKey)) {
                    continue;
                }
                String option = config.getString(configKey);
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Found watch face config key: " + configKey + " -> "
                            + option);
                }
                // A null option returns from the whole method. Keys not yet visited are skipped,
                // and so is the final invalidate.
                if (option == null) return;
                if (updateUiForKey(configKey, option)) {
                    uiUpdated = true;
                }
            }
            if (uiUpdated) {
                invalidate();
            }
        }

        private boolean updateUiForKey(String configKey, String option) {
            Log.i(TAG, "updateUiForKey");
            // TEMP_SCALE and the weather keys have no case here. They are handled in
            // updateUiForConfigDataMap and fall to default, which returns false.
            switch (configKey) {
                case "SWEEP":
                    setSecondSweep(option);
                    break;
                case "THEME":
                    setTheme(option);
                    break;
                case "ACCENT":
                    setAccent(option);
                    break;
                case "LOGO":
                    setLogo(option);
                    break;
                case "WIDGET_DATE":
                    setDate(option);
                    break;
                case "WIDGET_DATE_LOC":
                    setDateLoc(option);
                    break;
                case "WIDGET_BATT":
                    setBattery(option);
                    break;
                case "WIDGET_BATT_TYPE":
                    setBatteryType(option);
                    break;
                case "WIDGET_BATT_LOC":
                    setBatteryLoc(option);
                    break;
                case "TEMP":
                    setTemp(option);
                    break;
                // Returning false keeps an unknown key from counting toward the repaint.
                default:
                    Log.w(TAG, "Ignoring unknown config key: " + configKey);
                    return false;
            }
            return true;
        }

        // UI Config Updates
        private void setSecondSweep(String secondSweep) {
            Log.i(TAG, "setSecondSweep");
            // The timer restart makes the handler use the new mode's 1 ms or 1 s rescheduling at
            // once.
            oSweep = secondSweep;
            updateTimer();
            invalidate();
        }

        private void setTheme(String theme){
            Log.i(TAG, "setTheme");
            oTheme = theme;
            // Rebuilds every part that takes the theme; DialTicks and SecondHand take only the
            // accent and are kept.
            mDial = new Dial(getResources(), oTheme, mIsRound);
            mLogo = new Logo(getResources(), oTheme);
            mDateBack = new DateBack(getResources(), oTheme);
            mBatteryBack = new BatteryBack(getResources(), oTheme);
            mHour = new HourHand(getResources(), oAccent, oTheme);
            mMinute = new MinuteHand(getResources(), oAccent, oTheme);
            mBattHand = new BatteryHand(getResources(), oAccent, oTheme);
            mBattGauge = new BatteryGauge(getResources(), oTheme);
            // The next draw scales the new parts.
            mDialScaled = null;
            // Setting mDialScaled to null above makes the next onDraw rescale all parts of the
            // current mode from the new bitmaps.
            invalidate();
        }

        private void setAccent(String accent){
            Log.i(TAG, "setAccent");
            oAccent = accent;
            // Rebuilds every part that takes the accent, plus the Dial, then forces a rescale
            // through mDialScaled.
            mDial = new Dial(getResources(), oTheme, mIsRound);
            mDialTicks = new DialTicks(getResources(), oAccent, mIsRound);
            mHour = new HourHand(getResources(), oAccent, oTheme);
            mMinute = new MinuteHand(getResources(), oAccent, oTheme);
            mSecond = new SecondHand(getResources(), oAccent);
            mBattHand = new BatteryHand(getResources(), oAccent, oTheme);
            // The next draw scales the new parts.
            mDialScaled = null;
            invalidate();
        }

        private void setLogo(String logo){
            Log.i(TAG, "setLogo");
            oLogo = logo;
            // Only the flag and the Logo object change here; onDraw reads oLogo to decide whether
            // the logo is drawn at all.
            mLogo = new Logo(getResources(), oTheme);
            invalidate();
        }

        private void setDate(String date){
            Log.i(TAG, "setDate");
            oDate = date;
            invalidate();
        }

        private void setDateLoc(String dateLoc){
            Log.i(TAG, "setDateLoc");
            oDateLoc = dateLoc;
            invalidate();
        }

        private void setBattery(String battery){
            Log.i(TAG, "setBattery");
            oBatt = battery;
            invalidate();
        }

        private void setBatteryType(String battType){
            Log.i(TAG, "setBatteryType");
            oBattType = battType;
            // Rebuilds both battery backgrounds; onDraw picks between text and gauge by oBattType
            // on each frame.
            mBatteryBack = new BatteryBack(getResources(), oTheme);
            mBattGauge = new BatteryGauge(getResources(), oTheme);
            invalidate();
        }

        private void setBatteryLoc(String battLoc){
            Log.i(TAG, "setBatteryLoc");
            oBattLoc = battLoc;
            invalidate();
        }

        private void setTemp(String temp){
            Log.i(TAG, "setTemp");
            oTemp = temp;
            invalidate();
        }
        private void log(String message) {
            // Logs at debug level without the isLoggable check used elsewhere.
            Log.d(TAG, message);
        }

        private void requireWeatherInfo() {
            // Without a connection there is no node list to send to, so the request is skipped.
            if (!mGoogleApiClient.isConnected())
                return;

            long now = System.currentTimeMillis();
            // Asks again only when the last data is older than the configured interval.
            if (now - mWeatherInfoReceivedTime > mRequireInterval) {
                // Also sends at most one request per minute, however often this is called, e.g. on
                // each tick while data stays missing.
                if (now - mWeatherInfoRequiredTime > DateUtils.MINUTE_IN_MILLIS) {
                    mWeatherInfoRequiredTime = now;
                    // The request goes to every connected node, the paired phone among them.
                    Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                            new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                                @Override
                                public void onResult(NodeApi.GetConnectedNodesResult nodesResult) {
                                    for (Node node : nodesResult.getNodes()) {
                                        // A request has no payload; the answer is expected as a
                                        // message on "/watch_face_config/WeatherInfo", handled in
                                        // onMessageReceived.
                                        Wearable.MessageApi.sendMessage(mGoogleApiClient,
                                                node.getId(), "/WeatherService/Require", null).
                                                setResultCallback(
                                                        new ResultCallback<MessageApi.SendMessageResult>() {
                                                            @Override
                                                            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                                                log("SendStartMessage:" + sendMessageResult.getStatus());
                                                            }
                                                        }
                                                );
                                    }
                                }
                            });
                }
            }
        }
    }

}
