/*
 * Robolectric tests for the phone-side config activity. A test may first store a config item
 * through a second client, which in this process sees the same node as the activity, and may start
 * a WatchHost so a live engine reacts to messages. It then opens the activity with or without the
 * peer-id extra and drains the main looper. Assertions check spinner selections, stored
 * preferences, the preview drawables held in SettingsFrag's static views, and DataMaps captured
 * from messages sent to the watch.
 */
package com.bravafen.androidwear.radarwatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalogWatchFaceCompanionConfigActivityTest {
    /**
     * The intent extra from which the activity takes the watch's node id; opened without it, the
     * activity shows its no-device dialog.
     */
    static final String PEER_ID = "android.support.wearable.watchface.extra.PEER_ID";

    Application app;
    /**
     * A second client that plays the watch's side: it writes the config item and listens for
     * messages the activity sends.
     */
    GoogleApiClient other;
    AnalogWatchFaceCompanionConfigActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        other = new GoogleApiClient.Builder(app).build();
        other.connect();
        // Sticky broadcast of 76 out of 100, posted before any watch starts so its battery read
        // finds a level.
        WatchHost.battery(76, 100);
        // Drains the looper so the connect and broadcast work finishes before a test begins.
        WatchHost.idle();
    }

    /** A watch whose config item holds the given values, running in this process. */
    private WatchHost watchWith(String... config) {
        // The Strings are passed as an Object[] so map() reads them as alternating key/value
        // pairs, all stored as strings.
        WatchHost.putConfig(other, (Object[]) config);
        // Building the host starts an engine, which reads the item just stored.
        return new WatchHost();
    }

    private void open(boolean withPeerId) {
        Intent intent = new Intent(app, AnalogWatchFaceCompanionConfigActivity.class);
        if (withPeerId) {
            // The peer is this process's own node, where watchWith stored the item, so the
            // activity fetches that item.
            intent.putExtra(PEER_ID, Wearable.NodeApi.getLocalNode(other).await().getNode().getId());
        }
        activity = Robolectric.buildActivity(AnalogWatchFaceCompanionConfigActivity.class, intent)
                .setup().get();
        // Lets the asynchronous fetch finish so spinners, preferences and preview are filled
        // before any assertion.
        WatchHost.idle();
    }

    private String selected(int spinnerId) {
        return (String) ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
    }

    private void select(int spinnerId, String option) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (option.equals(spinner.getItemAtPosition(i))) {
                // Each match is selected without animation; the loop goes on past a match, so if
                // an option appeared twice the last one would win.
                spinner.setSelection(i, false);
            }
        }
        // Runs the selection listener and any message it sends before the caller checks results.
        WatchHost.idle();
    }

    private static int shown(ImageView view) {
        // Reads, through Robolectric's shadow, which drawable resource the view was given, since
        // the drawable alone carries no resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private List<DataMap> messagesToTheWatch() {
        final List<DataMap> messages = new ArrayList<>();
        // Only messages sent after this registration are collected, so where a test calls it
        // decides whether startup messages count.
        Wearable.MessageApi.addListener(other, new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                // Each payload is decoded back into a DataMap so tests can inspect the keys it
                // carried.
                messages.add(DataMap.fromByteArray(messageEvent.getData()));
            }
        });
        return messages;
    }

    @Test
    public void withoutPeerIdShowsTheNoDeviceDialogAndSendsNothing() {
        List<DataMap> messages = messagesToTheWatch();
        open(false);

        // The most recent dialog shown, expected to be the no-device one because no peer id was
        // given.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.title_no_device_connected), shadowOf(dialog).getMessage());
        assertEquals(app.getString(R.string.ok_no_device_connected),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The listener was registered before opening, so any message sent during startup would
        // have been counted here.
        assertEquals(0, messages.size());
    }

    @Test
    public void withPeerIdShowsTheWatchConfigInSpinnersPrefsAndPreview() {
        // SWEEP is not given; the engine started here writes its default, Sweep, back into the
        // item, and that is what the sweep spinner shows.
        watchWith("THEME", "Day", "ACCENT", "Red", "WIDGET_BATT_TYPE", "Gauge", "WIDGET_BATT_LOC", "Left",
                "LOGO", "Show", "WIDGET_DATE_LOC", "Right", "TEMP_SCALE", "Celsius");
        open(true);

        assertEquals("Day", selected(R.id.theme));
        assertEquals("Red", selected(R.id.accent));
        assertEquals("Gauge", selected(R.id.widget_battery_type));
        assertEquals("Left", selected(R.id.widget_battery_location));
        assertEquals("Show", selected(R.id.logo));
        assertEquals("Right", selected(R.id.widget_date_location));
        assertEquals("Celsius", selected(R.id.temp_scale));
        assertEquals("Sweep", selected(R.id.sweep));
        assertEquals("Day", PrefHelper.getConfigTheme(activity));
        assertEquals("Red", PrefHelper.getConfigAccent(activity));
        assertEquals("Gauge", PrefHelper.getConfigBattWidgetType(activity));
        assertEquals("Celsius", PrefHelper.getConfigWeatherScale(activity));
        // Day maps to the light preview images, and Red to the red ticks and battery hand.
        assertEquals(R.drawable.preview_dial_light, shown(SettingsFrag.dial));
        assertEquals(R.drawable.preview_hour_min_hands_light, shown(SettingsFrag.hourmin_hands));
        assertEquals(R.drawable.preview_dial_ticks_red, shown(SettingsFrag.dial_ticks));
        // Gauge at Left selects the left gauge background in the light theme.
        assertEquals(R.drawable.preview_batt_gauge_left_light, shown(SettingsFrag.battery_back));
        assertEquals(R.drawable.preview_batt_hand_left_red, shown(SettingsFrag.battery_hand));
        assertEquals(View.VISIBLE, SettingsFrag.battery_hand.getVisibility());
        assertEquals(R.drawable.preview_date_back_right_light, shown(SettingsFrag.date_back));
        assertEquals(R.drawable.preview_logo_light, shown(SettingsFrag.logo));
        assertEquals(R.drawable.preview_weather_text_light_c, shown(SettingsFrag.weather_text));
    }

    @Test
    public void withoutConfigItemTheSpinnersTakeTheDefaults() {
        // No watch is started and no item stored, so these are the activity's own spinner
        // defaults, which differ from the engine's defaults (Night, Sweep, Hide).
        open(true);

        assertEquals("Tick", selected(R.id.sweep));
        assertEquals("Day", selected(R.id.theme));
        assertEquals("Blue", selected(R.id.accent));
        assertEquals("Show", selected(R.id.logo));
        assertEquals("Left", selected(R.id.widget_date_location));
        assertEquals("Text", selected(R.id.widget_battery_type));
        assertEquals("Right", selected(R.id.widget_battery_location));
        assertEquals("Fahrenheit", selected(R.id.temp_scale));
    }

    @Test
    public void pickingAValueSendsItToTheWatchStoresItAndRedrawsThePreview() {
        WatchHost watch = watchWith("THEME", "Day", "ACCENT", "Red");
        open(true);
        // Registered after opening so only the message caused by the selection below is captured.
        List<DataMap> messages = messagesToTheWatch();

        select(R.id.accent, "Green");

        assertEquals(1, messages.size());
        // The message carries only the changed key, not the whole config.
        assertEquals(1, messages.get(0).keySet().size());
        assertEquals("Green", messages.get(0).getString("ACCENT"));
        // The running engine applied that partial message to its accent.
        assertEquals("Green", watch.engine.oAccent);
        assertEquals("Green", PrefHelper.getConfigAccent(activity));
        assertEquals(R.drawable.preview_dial_ticks_green, shown(SettingsFrag.dial_ticks));
        // An accent change leaves the theme-dependent dial unchanged.
        assertEquals(R.drawable.preview_dial_light, shown(SettingsFrag.dial));

        select(R.id.theme, "Night");
        // Switching to Night swaps both the dial and the hands to their dark images.
        assertEquals(R.drawable.preview_dial_dark, shown(SettingsFrag.dial));
        assertEquals(R.drawable.preview_hour_min_hands_dark, shown(SettingsFrag.hourmin_hands));
    }

    @Test
    public void squareCheckBoxStoresTheShapeAndSwapsBodyAndDial() {
        watchWith("THEME", "Day");
        open(true);

        // Toggling the box runs its listener during the call, so the checks follow without idling
        // the looper.
        SettingsFrag.checkBox.setChecked(true);
        assertTrue(PrefHelper.getConfigSquare(activity));
        // Square selects the square body and square dial; unchecking restores the round body and
        // round dial.
        assertEquals(R.drawable.sony, shown(SettingsFrag.watch_back));
        assertEquals(R.drawable.preview_dial_light_square, shown(SettingsFrag.dial));

        SettingsFrag.checkBox.setChecked(false);
        assertFalse(PrefHelper.getConfigSquare(activity));
        assertEquals(R.drawable.moto360, shown(SettingsFrag.watch_back));
        assertEquals(R.drawable.preview_dial_light, shown(SettingsFrag.dial));
    }

    @Test
    public void shippedOptionIntegersShowEverySection() {
        // Opened with whatever option values the resources define; every listed section is
        // expected to be shown.
        open(true);

        for (int id : new int[] {R.id.section_theme, R.id.section_accent, R.id.section_logo,
                R.id.section_sweep, R.id.widget_battery_type}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void previewRules() {
        // Without a peer id no fetch runs, so the preferences still hold PrefHelper's defaults.
        open(false);
        // Nothing stored yet: PrefHelper's own defaults.
        assertEquals("Dark", PrefHelper.getConfigTheme(activity));
        assertEquals("Blue", PrefHelper.getConfigAccent(activity));
        assertEquals("Tick", PrefHelper.getConfigSweep(activity));
        assertEquals("Right", PrefHelper.getConfigBattWidgetLoc(activity));
        assertFalse(PrefHelper.getConfigSquare(activity));

        DataMap config = new DataMap();
        config.putString("ACCENT", "Red");
        config.putString("WIDGET_BATT", "Show");
        config.putString("WIDGET_BATT_TYPE", "Text");
        PrefHelper.setConfigLogo(activity, "Show");
        // setupPref applies the config directly to the preferences and preview views, without
        // going through the activity's spinners.
        PreviewHelper.setupPref(activity, activity.getResources(), config);
        // The accent branch showed the hand; Text hides it again.
        assertEquals(View.GONE, SettingsFrag.battery_hand.getVisibility());
        // A key missing from the config leaves its stored preference alone.
        assertEquals("Show", PrefHelper.getConfigLogo(activity));
        assertEquals("Text", PrefHelper.getConfigBattWidgetType(activity));

        config.putString("ACCENT", "Purple");
        // An accent value with no matching image leaves the red ticks from the earlier call in
        // place.
        PreviewHelper.setupPref(activity, activity.getResources(), config);
        assertEquals(R.drawable.preview_dial_ticks_red, shown(SettingsFrag.dial_ticks));
    }
}
