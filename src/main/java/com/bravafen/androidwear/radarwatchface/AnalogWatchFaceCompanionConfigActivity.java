/*
 * Lets the phone user pick the analog watch face's options and pushes each choice to the paired
 * watch. onCreate sets up the toolbar, a ViewPager of fragments and a Wearable API client, and
 * reads the peer id from the launching intent. Each onStart connects the client. onConnected then
 * fetches the watch's stored config data item, and onResult passes it (or null, on failure) to
 * setUpAllPickers, which selects each spinner and then attaches its listener. After that, each
 * spinner change sends one key/value message to the peer and refreshes the preview through
 * PreviewHelper.
 */
package com.bravafen.androidwear.radarwatchface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

/**
 * The phone-side config activity for configuring an analog watch face.
 */
public class AnalogWatchFaceCompanionConfigActivity extends ActionBarActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<DataApi.DataItemResult> {


    // A path to fetch ANALOG Watch face config only
    private static final String PATH_WITH_FEATURE = "/watch_face_config/Analog";
    /**
     * PATH_WITH_FEATURE is the data item path read in onConnected and also the message path in
     * sendConfigUpdateMessage, so reads and writes use one path.
     */
    private static final String TAG = "AnalogWatchFace";
    /**
     * Static, so every onCreate replaces the peer id shared by all instances of this activity. The
     * client is each instance's own, so it holds no finished activity.
     */
    private static String mPeerId;
    private GoogleApiClient mGoogleApiClient;
    public Toolbar mToolbar;
    public FragmentAdapter mSectionsPagerAdapter;
    public ViewPager mViewPager;
    /**
     * Each value below is matched case-insensitively against the entries of its picker's string
     * array in setUpPickerSelection, so a default selects something only if it equals one of those
     * entries.
     */
    public static final String KEY_SWEEP = "SWEEP";
    public static final String DEFAULT_VALUE_SWEEP_ENABLED = "Tick";
    public static final String KEY_THEME = "THEME";
    public static final String DEFAULT_VALUE_THEME_ENABLED = "Day";
    public static final String KEY_ACCENT = "ACCENT";
    public static final String DEFAULT_VALUE_ACCENT_ENABLED = "Blue";
    public static final String KEY_LOGO = "LOGO";
    public static final String DEFAULT_VALUE_LOGO_ENABLED = "Show";
    public static final String KEY_DATE_WIDGET = "WIDGET_DATE";
    public static final String DEFAULT_VALUE_DATE_WIDGET_ENABLED = "Show";
    public static final String KEY_DATE_LOC = "WIDGET_DATE_LOC";
    public static final String DEFAULT_VALUE_DATE_WIDGET_LOC_ENABLED = "Left";
    public static final String KEY_BATT_WIDGET = "WIDGET_BATT";
    public static final String DEFAULT_VALUE_BATT_WIDGET_ENABLED = "Show";
    public static final String KEY_BATT_TYPE_WIDGET = "WIDGET_BATT_TYPE";
    public static final String DEFAULT_VALUE_BATT_WIDGET_TYPE_ENABLED = "Text";
    public static final String KEY_BATT_LOC = "WIDGET_BATT_LOC";
    public static final String DEFAULT_VALUE_BATT_WIDGET_LOC_ENABLED = "Right";
    public static final String KEY_TEMP = "TEMP";
    public static final String DEFAULT_VALUE_TEMP_ENABLED = "Show";
    public static final String KEY_TEMP_SCALE = "TEMP_SCALE";
    public static final String DEFAULT_VALUE_TEMP_SCALE_ENABLED = "Fahrenheit";

    @Override  // ActionBarActivity
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Create the adapter that will return a fragment for each section of the activity.
        mViewPager = (ViewPager)findViewById(R.id.pager);
        mSectionsPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), this);
        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Null when the activity is opened without this extra; onConnected then shows the
        // no-device dialog and sendConfigUpdateMessage sends nothing.
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");
        // Built here but not connected until onStart; this activity receives both the connection
        // callbacks and the failure callback.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override  // ActionBarActivity
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        // Runs on every start, so each return to the activity reaches onConnected again, which
        // refetches the config and sets up all pickers anew.
        mGoogleApiClient.connect();
    }

    @Override  // ActionBarActivity
    protected void onStop() {
        Log.i(TAG, "onStop");
        if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    // Mandatory callbacks for the Connections
    // Connected to Google Api Service
    @Override  // GoogleApiClient.ConnectionCallbacks
    public void onConnected(Bundle connectionHint) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnected: " + connectionHint);
        }
        if (mPeerId != null) {
            Uri.Builder builder = new Uri.Builder();
            Uri uri = builder.scheme("wear").path(PATH_WITH_FEATURE).authority(mPeerId).build();
            Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(this);
        } else{
            displayNoConnectedDeviceDialog();
        }
    }

    @Override  // ResultCallback
    public void onResult(final DataApi.DataItemResult result) {
        // A failed status and a successful lookup with no item both take the default path:
        // setUpAllPickers(null) makes each picker use its DEFAULT_VALUE_ constant, e.g. the theme
        // spinner selects the theme_options entry equal to "Day", ignoring case.
        if (result.getStatus().isSuccess() && result.getDataItem() != null) {
            DataItem dataItem = result.getDataItem();
            DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
            DataMap config = dataMapItem.getDataMap();
            setUpAllPickers(config);
            // Runs only when the watch returned a config; the default path does not call
            // PreviewHelper here.
            PreviewHelper.setupPref(this,getResources(),config);
        } else {
            setUpAllPickers(null);
        }
    }

    @Override  // GoogleApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnectionSuspended: " + cause);
        }
    }

    @Override  // GoogleApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult result) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnectionFailed: " + result);
        }
    }

    private void displayNoConnectedDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this /*context*/);
        String messageText = getResources().getString(R.string.title_no_device_connected);
        String okText = getResources().getString(R.string.ok_no_device_connected);
        // Not cancelable, so back or an outside tap won't close it; only the OK button, whose
        // listener adds nothing to the default dismiss, closes it.
        builder.setMessage(messageText)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every selection is set before any listener is attached. Each spinner is found with
     * findViewById on the activity, so the spinners must already be in the view hierarchy when
     * onResult arrives.
     */
    private void setUpAllPickers(DataMap config) {
        setUpPickerSelection(R.id.sweep, KEY_SWEEP, config, R.array.sweep_options, DEFAULT_VALUE_SWEEP_ENABLED);
        setUpPickerSelection(R.id.theme, KEY_THEME, config, R.array.theme_options, DEFAULT_VALUE_THEME_ENABLED);
        setUpPickerSelection(R.id.accent, KEY_ACCENT, config, R.array.accent_options, DEFAULT_VALUE_ACCENT_ENABLED);
        setUpPickerSelection(R.id.logo, KEY_LOGO, config, R.array.logo_options, DEFAULT_VALUE_LOGO_ENABLED);
        setUpPickerSelection(R.id.widget_date, KEY_DATE_WIDGET, config, R.array.widget_date_options, DEFAULT_VALUE_DATE_WIDGET_ENABLED);
        setUpPickerSelection(R.id.widget_date_location, KEY_DATE_LOC, config, R.array.widget_date_location_options, DEFAULT_VALUE_DATE_WIDGET_LOC_ENABLED);
        setUpPickerSelection(R.id.widget_battery, KEY_BATT_WIDGET, config, R.array.widget_battery_options, DEFAULT_VALUE_BATT_WIDGET_ENABLED);
        setUpPickerSelection(R.id.widget_battery_type, KEY_BATT_TYPE_WIDGET, config, R.array.widget_battery_type_options, DEFAULT_VALUE_BATT_WIDGET_TYPE_ENABLED);
        setUpPickerSelection(R.id.widget_battery_location, KEY_BATT_LOC, config, R.array.widget_battery_location_options, DEFAULT_VALUE_BATT_WIDGET_LOC_ENABLED);
        setUpPickerSelection(R.id.temp, KEY_TEMP, config, R.array.temp_options, DEFAULT_VALUE_TEMP_ENABLED);
        setUpPickerSelection(R.id.temp_scale, KEY_TEMP_SCALE, config, R.array.temp_scale, DEFAULT_VALUE_TEMP_SCALE_ENABLED);
        setUpPickerListener(R.id.sweep, KEY_SWEEP);
        setUpPickerListener(R.id.theme, KEY_THEME);
        setUpPickerListener(R.id.accent, KEY_ACCENT);
        setUpPickerListener(R.id.logo, KEY_LOGO);
        setUpPickerListener(R.id.widget_date, KEY_DATE_WIDGET);
        setUpPickerListener(R.id.widget_date_location, KEY_DATE_LOC);
        setUpPickerListener(R.id.widget_battery, KEY_BATT_WIDGET);
        setUpPickerListener(R.id.widget_battery_type, KEY_BATT_TYPE_WIDGET);
        setUpPickerListener(R.id.widget_battery_location, KEY_BATT_LOC);
        setUpPickerListener(R.id.temp, KEY_TEMP);
        setUpPickerListener(R.id.temp_scale, KEY_TEMP_SCALE);
    }

    private void setUpPickerSelection(int pickerId, String configKey, DataMap config, int optionsResourceID, String defaultValue) {
        String option;
        // With a config, a key missing from it gives a null option that no entry matches, so that
        // spinner keeps its current selection; the default is used only when there is no config at
        // all.
        if (config != null) {
            option = config.getString(configKey);
        } else {
            option = defaultValue;
        }
        Spinner spinner = (Spinner) findViewById(pickerId);
        String[] options = getResources().getStringArray(optionsResourceID);
        // Linear, case-insensitive scan that stops at the first match: with options {A, B} and
        // option "b", index 1 is selected.
        for (int i = 0; i < options.length; i++) {
            String configOption = options[i];
            if (configOption.equalsIgnoreCase(option)) {
                spinner.setSelection(i);
                Log.i(TAG + "  setup  ", configKey);
                Log.i(TAG + "  setup  ", configOption);
                break;
            }
        }
    }

    private void setUpPickerListener(int pickerId, final String configKey) {
        Log.i(TAG, "setUpPickerListener");
        Spinner spinner = (Spinner) findViewById(pickerId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are cast to String, so the adapter must hold strings; the
                // same text is sent to the watch and given to PreviewHelper with its key.
                String optionName = (String) parent.getItemAtPosition(position);
                Log.d(TAG + "  Selected  ", configKey);
                Log.d(TAG + "  Selected  ", optionName);
                sendConfigUpdateMessage(configKey, optionName);
                PreviewHelper.setupPreviewFromPrefs(AnalogWatchFaceCompanionConfigActivity.this, getResources(), optionName, configKey);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Each call sends a DataMap holding only the one changed key, serialized to bytes on
     * PATH_WITH_FEATURE. The PendingResult from sendMessage is not checked, and without a peer id
     * nothing is sent or logged.
     */
    public void sendConfigUpdateMessage(String configKey, String optionName) {
        if (mPeerId != null) {
            DataMap config = new DataMap();
            config.putString(configKey, optionName);
            byte[] rawData = config.toByteArray();
            Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, PATH_WITH_FEATURE, rawData);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Sent watch face config message: " + configKey + " -> "
                        + optionName);
            }
        }
    }



}
