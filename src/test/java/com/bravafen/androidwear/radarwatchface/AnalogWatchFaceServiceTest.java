/*
 * Robolectric tests that drive the watch-face engine through WatchHost. They check pixels drawn at
 * fixed points, the stored config and engine fields. Before each test the clock is set to 15 s
 * past the epoch and the sticky battery broadcast to 45 of 50. The phone client shares this
 * process's node, so items it writes and messages it sends reach the engine. Most tests store a
 * config and only then start the watch, because the engine reads the item at start; later changes
 * come as item updates or as messages on the config path. at() asks for a fresh frame before
 * reading a pixel.
 */
package com.bravafen.androidwear.radarwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.WatchFaceService;
import android.text.format.DateUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch face as the host starts it, at 00:00:15 UTC: hour and minute hands up, the second
 * hand to the right. The pixels read lie clear of the hands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogWatchFaceServiceTest {
    /**
     * Exact ARGB colours expected at the sampled points, compared with whole pixel values.
     */
    static final int NIGHT_DIAL = 0xFF101820, DAY_DIAL = 0xFFF0F0E8, AMBIENT_DIAL = 0xFF2A2A2A;
    static final int NIGHT_PART = 0xFF3A4A5A, DAY_PART = 0xFFC8CCD0;
    static final int BLUE = 0xFF2979FF, RED = 0xFFE53935, GREEN = 0xFF43A047;
    static final int MINUTE_NIGHT_RED = 0xFFFF8A80, MINUTE_AMBIENT = 0xFFBDBDBD;
    static final int SUN = 0xFFFFC107, MOON = 0xFFC5CAE9, MOON_GRAY = 0xFF757575;
    // Where each part is drawn on the 320 px face.
    static final int[] DIAL = {20, 160}, TICKS = {312, 160}, LOGO = {135, 91}, LEFT = {52, 146},
            RIGHT = {266, 146}, BOTTOM = {128, 240}, WEATHER = {148, 215}, SECOND = {260, 160},
            MINUTE = {160, 60}, GAUGE_TOP = {234, 140};
    /**
     * Four hours plus a minute; moving the weather's receive time back by this much makes the
     * weather stop drawing.
     */
    static final long WEATHER_TIME_OUT_PLUS_A_MINUTE = 4 * DateUtils.HOUR_IN_MILLIS + DateUtils.MINUTE_IN_MILLIS;

    GoogleApiClient phone;
    WatchHost watch;

    @Before
    public void setUp() {
        // 15 000 ms past the epoch is 00:00:15 UTC, which puts the second hand on SECOND at
        // (260,160) and the hour and minute hands straight up.
        SystemClock.setCurrentTimeMillis(15_000);
        // 45 of 50: the percentage is computed as 45 * 100 / 50 = 90, which the gauge test
        // asserts.
        WatchHost.battery(45, 50);
        phone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        phone.connect();
        WatchHost.idle();
    }

    /** Stores a config item as the phone would, then starts the watch. */
    private void startWith(Object... config) {
        // Storing first matters, because the engine reads the item only as it starts.
        putConfig(config);
        watch = new WatchHost();
    }

    private void putConfig(Object... config) {
        WatchHost.putConfig(phone, config);
    }

    private void send(String path, Object... pairs) {
        // Sent to this process's own node, where the engine's message listener receives it.
        Wearable.MessageApi.sendMessage(phone, node(), path, WatchHost.map(pairs).toByteArray());
        WatchHost.idle();
    }

    private String node() {
        return Wearable.NodeApi.getLocalNode(phone).await().getNode().getId();
    }

    private DataMap storedConfig() {
        // Same path and local-node authority as the fetch in AnalogWatchFaceUtil, so this reads
        // what the engine wrote back.
        Uri uri = new Uri.Builder().scheme("wear").path("/watch_face_config/Analog")
                .authority(node()).build();
        return DataMapItem.fromDataItem(Wearable.DataApi.getDataItem(phone, uri).await().getDataItem())
                .getDataMap();
    }

    private int at(int[] point) {
        // Asks the engine to redraw before the read, so the pixel reflects the latest state and
        // not an older frame.
        watch.engine.invalidate();
        return watch.pixel(point[0], point[1]);
    }

    private List<String> requests() {
        final List<String> paths = new ArrayList<>();
        Wearable.MessageApi.addListener(phone, new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                paths.add(messageEvent.getPath());
            }
        });
        return paths;
    }

    private long nextTickDelay() {
        // Time until the next task due on the main looper, which the timer tests take to be the
        // engine's tick.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis();
    }

    @Test
    public void startupWithoutConfigWritesEveryDefaultBackAndDrawsWithThem() {
        watch = new WatchHost();

        DataMap stored = storedConfig();
        // Eleven keys: starting with no item, the engine wrote every default back.
        assertEquals(11, stored.keySet().size());
        assertEquals("Sweep", stored.getString("SWEEP"));
        assertEquals("Night", stored.getString("THEME"));
        assertEquals("Blue", stored.getString("ACCENT"));
        assertEquals("Hide", stored.getString("LOGO"));
        assertEquals("Left", stored.getString("WIDGET_DATE_LOC"));
        assertEquals("Right", stored.getString("WIDGET_BATT_LOC"));
        assertEquals("Fahrenheit", stored.getString("TEMP_SCALE"));
        // The engine's defaults, Night and Blue, are already on the first frame.
        assertEquals(NIGHT_DIAL, watch.pixel(DIAL[0], DIAL[1]));
        assertEquals(BLUE, watch.pixel(TICKS[0], TICKS[1]));
    }

    @Test
    public void startupAppliesTheStoredConfigAndFillsOnlyTheMissingKeys() {
        // Only four keys are stored; the other seven are filled with defaults and written back.
        startWith("THEME", "Day", "ACCENT", "Red", "SWEEP", "Tick", "LOGO", "Show");

        DataMap stored = storedConfig();
        assertEquals(11, stored.keySet().size());
        assertEquals("Day", stored.getString("THEME"));
        assertEquals("Red", stored.getString("ACCENT"));
        // WIDGET_DATE was missing and came back with its default, Show.
        assertEquals("Show", stored.getString("WIDGET_DATE"));
        assertEquals(DAY_DIAL, at(DIAL));
        assertEquals(RED, at(TICKS));
        // With the default locations (date left, battery right) the logo and both widgets are
        // drawn in the day part colour.
        assertEquals(DAY_PART, at(LOGO));
        assertEquals(DAY_PART, at(LEFT));
        assertEquals(DAY_PART, at(RIGHT));
    }

    @Test
    public void squareScreenDrawsTheSquareDialAndSmallerText() {
        putConfig("SWEEP", "Tick");
        watch = new WatchHost(false);

        // Both corner points lie outside a round dial, so they are only coloured when the square
        // dial is drawn; the square layout also uses 16 px date text.
        assertEquals(NIGHT_DIAL, watch.pixel(20, 20));
        assertEquals(BLUE, watch.pixel(5, 5));
        assertEquals(16f, watch.engine.mDatePaint.getTextSize(), 0f);
    }

    @Test
    public void changedItemAndPartialMessagesChangeOnlyTheirKeys() {
        startWith("SWEEP", "Tick", "ACCENT", "Red");
        // The 400 px parts are scaled to the 320 px surface once, not on every frame.
        Bitmap scaledDial = watch.engine.mDialScaled;
        at(DIAL);
        assertSame(scaledDial, watch.engine.mDialScaled);

        // Night to Day rebuilds every themed part, the date and battery backgrounds included.
        putConfig("THEME", "Day");
        assertEquals("Red", watch.engine.oAccent);
        assertEquals(DAY_DIAL, at(DIAL));
        assertEquals(DAY_PART, at(LEFT));
        assertEquals(DAY_PART, at(RIGHT));

        // A message on the config path is a partial map too, and changes only ACCENT.
        send("/watch_face_config/Analog", "ACCENT", "Green");
        assertEquals("Day", watch.engine.oTheme);
        assertEquals(GREEN, at(TICKS));

        send("/watch_face_config/Analog", "LOGO", "Show", "WIDGET_DATE", "Hide", "WIDGET_BATT_LOC", "Left");
        assertEquals(DAY_PART, at(LOGO));
        assertEquals(DAY_PART, at(LEFT));
        // Battery moved to the left and the date hidden, so the right point shows bare dial.
        assertEquals(DAY_DIAL, at(RIGHT));

        send("/watch_face_config/Analog", "WIDGET_BATT", "Hide", "WIDGET_DATE", "Show", "WIDGET_DATE_LOC", "Bottom");
        assertEquals(DAY_DIAL, at(LEFT));
        // Battery hidden and the date moved to the bottom: the left is bare and the bottom shows
        // the date background.
        assertEquals(DAY_PART, at(BOTTOM));

        // An unknown key changes neither accent nor theme nor the drawing.
        send("/watch_face_config/Analog", "COLOUR", "Purple");
        assertEquals("Green", watch.engine.oAccent);
        assertEquals("Day", watch.engine.oTheme);
        assertEquals(DAY_PART, at(BOTTOM));
    }

    @Test
    public void batteryLevelComesFromTheBroadcastAsTextOrGauge() {
        startWith("SWEEP", "Tick", "WIDGET_BATT_TYPE", "Gauge");
        // From setUp's broadcast, 45 * 100 / 50 = 90.
        assertEquals(90, BatteryWrapper.getBatteryPct());
        // 90% turns the hand past the top of the gauge, so the gauge's own colour shows there.
        assertEquals(NIGHT_PART, at(GAUGE_TOP));

        // A new sticky broadcast of 25 of 50; once delivered the level reads 25 * 100 / 50 = 50.
        WatchHost.battery(25, 50);
        WatchHost.idle();
        assertEquals(50, BatteryWrapper.getBatteryPct());
        // At 50 percent the blue accent hand lies over the gauge's top point.
        assertEquals(BLUE, at(GAUGE_TOP));

        send("/watch_face_config/Analog", "WIDGET_BATT_TYPE", "Text");
        // The Text type draws no gauge, so the gauge point is bare and the text sits at the right
        // location.
        assertEquals(NIGHT_DIAL, at(GAUGE_TOP));
        assertEquals(NIGHT_PART, at(RIGHT));
    }

    @Test
    public void weatherShowsItsIconAndTemperatureWhileFresh() {
        startWith("SWEEP", "Tick");
        // With the clock at 15 s, between the sunrise and sunset values, the day icon is drawn.
        send("/watch_face_config/WeatherInfo", "Condition", "clear", "Temperature", 50,
                "Sunrise", 0L, "Sunset", 3600L);
        assertEquals(SUN, at(WEATHER));
        assertEquals("weather_clear", watch.engine.mWeatherConditionResourceName);
        assertEquals(50, watch.engine.mTemperature);

        send("/watch_face_config/WeatherInfo", "Condition", "clear", "Sunrise", 3600L, "Sunset", 7200L);
        // Now 15 s falls before sunrise, so the night icon is drawn.
        assertEquals(MOON, at(WEATHER));

        watch.engine.onAmbientModeChanged(true);
        // In ambient mode the moon is drawn in grey.
        assertEquals(MOON_GRAY, at(WEATHER));
    }

    @Test
    public void weatherRulesConditionScaleAndTimeOut() {
        startWith("SWEEP", "Tick");
        send("/watch_face_config/WeatherInfo", "Condition", "clear", "Temperature", 50,
                "Sunrise", 0L, "Sunset", 3600L);

        send("/watch_face_config/Analog", "TEMP_SCALE", "Celsius");
        // 50 °F becomes (50 - 32) * 5 / 9 = 10 °C.
        assertEquals(10, watch.engine.mTemperature);
        // A new reading is given in Fahrenheit and converted: (212 - 32) * 5 / 9 = 100.
        send("/watch_face_config/WeatherInfo", "Temperature", 212);
        assertEquals(100, watch.engine.mTemperature);
        send("/watch_face_config/Analog", "TEMP_SCALE", "Fahrenheit");
        // Back in Fahrenheit the value is 212, which 100 °C also gives: 100 * 9 / 5 + 32 = 212.
        assertEquals(212, watch.engine.mTemperature);
        assertEquals(-40, ConverterUtil.convertFahrenheitToCelsius(-40));
        // -40 is the same on both scales; -20 °C gives -36 + 32 = -4 °F.
        assertEquals(-4, ConverterUtil.convertCelsiusToFahrenheit(-20));

        send("/watch_face_config/Analog", "TEMP", "Hide");
        // Hiding the temperature removes the whole weather drawing, icon included.
        assertEquals(NIGHT_DIAL, at(WEATHER));
        send("/watch_face_config/Analog", "TEMP", "Show");
        assertEquals(SUN, at(WEATHER));

        // Backdating the receive time past the time-out makes the weather stale, so nothing is
        // drawn.
        watch.engine.mWeatherInfoReceivedTime -= WEATHER_TIME_OUT_PLUS_A_MINUTE;
        assertEquals(NIGHT_DIAL, at(WEATHER));

        send("/watch_face_config/WeatherInfo", "Condition", "");
        // A message with an empty condition also leaves the spot bare.
        assertEquals(NIGHT_DIAL, at(WEATHER));
    }

    @Test
    public void weatherIsAskedForAtMostOnceAMinute() {
        // Registered before the watch starts, so the request sent at startup is captured.
        List<String> requests = requests();
        startWith("SWEEP", "Tick");
        assertEquals("/WeatherService/Require", requests.get(0));
        watch.engine.onTimeTick();
        WatchHost.idle();
        // A tick within a minute of the last request sends nothing.
        assertEquals(1, requests.size());

        // Backdates the last request to just over a minute ago, so the next tick asks again.
        watch.engine.mWeatherInfoRequiredTime -= DateUtils.MINUTE_IN_MILLIS + 1;
        watch.engine.onTimeTick();
        WatchHost.idle();
        assertEquals(2, requests.size());
    }

    @Test
    public void ambientDrawsTheAmbientDialAndHandsWithoutSecondHandOrWidgets() {
        startWith("SWEEP", "Tick", "ACCENT", "Red", "LOGO", "Show");
        // Interactive at night with a red accent: the minute hand is light red and the second hand
        // red.
        assertEquals(MINUTE_NIGHT_RED, at(MINUTE));
        assertEquals(RED, at(SECOND));

        watch.engine.onAmbientModeChanged(true);
        assertEquals(AMBIENT_DIAL, at(DIAL));
        assertEquals(MINUTE_AMBIENT, at(MINUTE));
        // Ambient mode draws no second hand, no ticks, no logo and no widgets, only the ambient
        // dial and hands.
        assertEquals(AMBIENT_DIAL, at(SECOND));
        assertEquals(AMBIENT_DIAL, at(TICKS));
        assertEquals(AMBIENT_DIAL, at(LOGO));
        assertEquals(AMBIENT_DIAL, at(LEFT));
        assertEquals(AMBIENT_DIAL, at(RIGHT));
    }

    @Test
    public void lowBitAmbientDropsAntiAliasingOnlyWhileAmbient() {
        watch = new WatchHost();
        Bundle properties = new Bundle();
        properties.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
        // The same property the host sends for screens with few colour bits in ambient mode.
        watch.engine.onPropertiesChanged(properties);

        watch.engine.onAmbientModeChanged(true);
        // Anti-aliasing is off only while ambient; leaving ambient turns it back on.
        assertFalse(watch.engine.mPaint.isAntiAlias());
        assertFalse(watch.engine.mDatePaint.isAntiAlias());
        watch.engine.onAmbientModeChanged(false);
        assertTrue(watch.engine.mPaint.isAntiAlias());
    }

    @Test
    public void timerRunsOnlyWhileVisibleAndInteractiveOnWholeSecondsOrSweeping() {
        startWith("SWEEP", "Tick");
        long before = System.currentTimeMillis();
        watch.engine.onVisibilityChanged(true);
        WatchHost.idle();
        long after = System.currentTimeMillis();
        long delay = nextTickDelay();
        boolean onWholeSecond = false;
        for (long now = before; now <= after; now++) {
            // The tick is scheduled at some millisecond between before and after, so the test
            // accepts a delay to the next whole second from any of them; for example, at 15 123 ms
            // the delay is 877.
            onWholeSecond |= delay == 1000 - now % 1000;
        }
        assertTrue("delay " + delay, onWholeSecond);

        send("/watch_face_config/Analog", "SWEEP", "Sweep");
        // Sweep redraws continuously, so the next frame is due 1 ms later.
        assertEquals(1, nextTickDelay());

        watch.engine.onAmbientModeChanged(true);
        // Ambient stops the timer, returning to interactive restarts it, and going invisible stops
        // it again.
        assertFalse(watch.engine.mUpdateTimeHandler.hasMessages(AnalogWatchFaceService.Engine.MSG_UPDATE_TIME));
        watch.engine.onAmbientModeChanged(false);
        assertTrue(watch.engine.mUpdateTimeHandler.hasMessages(AnalogWatchFaceService.Engine.MSG_UPDATE_TIME));
        watch.engine.onVisibilityChanged(false);
        assertFalse(watch.engine.mUpdateTimeHandler.hasMessages(AnalogWatchFaceService.Engine.MSG_UPDATE_TIME));
    }

    @Test
    public void muteModeSetsTheMuteRateUntilItEnds() {
        watch = new WatchHost();
        // INTERRUPTION_FILTER_NONE turns mute on and slows the interactive update to once a
        // minute.
        watch.engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_NONE);
        assertTrue(watch.engine.mMute);
        assertEquals(DateUtils.MINUTE_IN_MILLIS, watch.engine.mInteractiveUpdateRateMs);

        watch.engine.onInterruptionFilterChanged(WatchFaceService.INTERRUPTION_FILTER_ALL);
        assertFalse(watch.engine.mMute);
        // Ending mute restores the 500 ms rate.
        assertEquals(500, watch.engine.mInteractiveUpdateRateMs);
    }

    @Test
    public void timeZoneBroadcastMovesTheHandsToThatZone() {
        startWith("SWEEP", "Tick");
        // At 00:00 UTC the minute hand covers the MINUTE point.
        assertNotEquals(NIGHT_DIAL, at(MINUTE));

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Kolkata"));
        WatchHost.idle();
        watch.engine.invalidate();

        assertEquals("Asia/Kolkata", watch.engine.mTime.timezone);
        assertEquals(5, watch.engine.mTime.hour);
        assertEquals(30, watch.engine.mTime.minute);
        // At 05:30 the minute hand points down, away from the top.
        assertEquals(NIGHT_DIAL, at(MINUTE));
    }
}
