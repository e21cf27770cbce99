/*
 * Builds a static image preview of the watch face by layering drawables onto image views held as
 * static fields of SettingsFrag, and saves the chosen options through PrefHelper. setupPref takes
 * a whole DataMap, saves each key that is present and draws the preview from the values it read
 * from the map. setupPreviewFromPrefs saves one option named by a key, then reads every option
 * back from PrefHelper and draws the same preview. Both methods choose images in the same order:
 * dial and hands, accent ticks and second hand, date, logo, weather, and the battery widget last.
 * SettingsFrag's image views must be assigned before either method runs, because every branch
 * dereferences them.
 */
package com.bravafen.androidwear.radarwatchface;

import android.content.res.Resources;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.wearable.DataMap;

/**
 * A stateless holder of two static methods. It keeps no state of its own; it only reads and writes
 * PrefHelper and the shared SettingsFrag views.
 */
public class PreviewHelper {
    private static final String TAG = "PreviewHelper";
    /**
     * Applies a full configuration map to the preferences and the preview in one pass. The preview
     * is drawn from the local copies read out of the map, not from PrefHelper. A key missing from
     * the map therefore renders its default branch, even if a preference already holds an earlier
     * value. For example, THEME="day", WIDGET_BATT="Show", WIDGET_BATT_TYPE="Text" and no other
     * keys gives the light dial and the bottom light battery background with the hand hidden. The
     * ticks and second hand keep whatever images they already had.
     */
    public static void setupPref(ActionBarActivity activity,
                                 Resources resources, DataMap config){
        Log.i(TAG, "setupPref");
        // Every option starts as an empty string rather than null, so the equalsIgnoreCase tests
        // further down never run on null. An absent key falls into each test's else branch: dark
        // theme, bottom placement, Celsius, and hidden widgets.
        String oTheme = "";
        String oAccent = "";
        String oLogo = "";
        String oWidgetDate = "";
        String oWidgetDateLoc = "";
        String oWidgetBattery = "";
        String oWidgetBatteryType = "";
        String oWidgetBatteryLoc = "";
        String oTemp = "";
        String oTempScale = "";

        // Each key is checked for null before it is copied and saved. PrefHelper is written only
        // for keys the map actually carries, so absent keys leave their stored preference
        // untouched.
        if(null != config.getString("THEME")){
            oTheme = config.getString("THEME");
            // Saving here keeps the preferences in step with the map. setupPreviewFromPrefs later
            // rebuilds the preview from these stored values.
            PrefHelper.setConfigTheme(activity, oTheme);
        }

        if(null != config.getString("ACCENT")){
            oAccent = config.getString("ACCENT");
            PrefHelper.setConfigAccent(activity, oAccent);
        }

        if(null != config.getString("LOGO")){
            oLogo = config.getString("LOGO");
            PrefHelper.setConfigLogo(activity, oLogo);
        }

        // The date widget has two keys. WIDGET_DATE controls visibility and WIDGET_DATE_LOC
        // controls placement; both are consumed by the date block below.
        if(null != config.getString("WIDGET_DATE")){
            oWidgetDate = config.getString("WIDGET_DATE");
            PrefHelper.setConfigDateWidget(activity, oWidgetDate);
        }

        if(null != config.getString("WIDGET_DATE_LOC")){
            oWidgetDateLoc = config.getString("WIDGET_DATE_LOC");
            PrefHelper.setConfigDateWidgetLoc(activity, oWidgetDateLoc);
        }

        // The battery widget uses three keys, for visibility, type and location. Only the final
        // battery block combines all three; the accent block uses visibility and location.
        if(null != config.getString("WIDGET_BATT")){
            oWidgetBattery = config.getString("WIDGET_BATT");
            PrefHelper.setConfigBattWidget(activity, oWidgetBattery);
        }

        if(null != config.getString("WIDGET_BATT_TYPE")){
            oWidgetBatteryType = config.getString("WIDGET_BATT_TYPE");
            PrefHelper.setConfigBattWidgetType(activity, oWidgetBatteryType);
        }

        if(null != config.getString("WIDGET_BATT_LOC")){
            oWidgetBatteryLoc = config.getString("WIDGET_BATT_LOC");
            PrefHelper.setConfigBattWidgetLoc(activity, oWidgetBatteryLoc);
        }

        // TEMP and TEMP_SCALE are saved through the weather setters. Below they decide whether the
        // weather icon and text show, and which temperature scale image the text uses.
        if(null != config.getString("TEMP")){
            oTemp = config.getString("TEMP");
            PrefHelper.setConfigWeather(activity, oTemp);
        }

        if(null != config.getString("TEMP_SCALE")){
            oTempScale = config.getString("TEMP_SCALE");
            PrefHelper.setConfigWeatherScale(activity, oTempScale);
        }


        // The theme is matched case-insensitively against "Day", so "day" and "DAY" both give the
        // light images. Every other value, including the empty default, selects the dark set. The
        // square or round dial comes from PrefHelper, not from the map.
        if(oTheme.equalsIgnoreCase("Day")) {
            //Dial
            if(PrefHelper.getConfigSquare(activity)){
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_light_square));
            }else{
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_light));
            }

            // The hour and minute hands depend only on the theme. There is no square variant, so
            // they are set after the dial shape has been chosen.
            SettingsFrag.hourmin_hands.setImageDrawable(resources.getDrawable(R.drawable.preview_hour_min_hands_light));
        }else{
            //Dial
            if(PrefHelper.getConfigSquare(activity)){
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_dark_square));
            }else{
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_dark));
            }
            SettingsFrag.hourmin_hands.setImageDrawable(resources.getDrawable(R.drawable.preview_hour_min_hands_dark));
        }

        // Six accent names are recognised. An accent matching none of them, including an absent
        // one, changes neither the ticks nor the second hand, and leaves them showing their
        // previous images.
        if(oAccent.equalsIgnoreCase("Blue")){
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_blue));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_blue));

            // The battery hand is coloured by the accent, so its drawable is picked inside each
            // accent branch. The VISIBLE set here is provisional, because the battery block near
            // the end runs later and hides the hand again when the widget type is "Text".
            if(oWidgetBattery.equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                // Placement is tested as "Right", then "Left", and anything else falls to the
                // bottom image. An empty or unknown location therefore draws the hand at the
                // bottom.
                if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_right_blue));

                }else if (oWidgetBatteryLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_left_blue));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_bottom_blue));
                }
            }

        }else if(oAccent.equalsIgnoreCase("Red")){
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_red));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_red));
            // Same pattern for the red accent: the hand image follows the accent colour and the
            // location. Its final visibility is left to the battery block below.
            if(oWidgetBattery.equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_right_red));

                }else if (oWidgetBatteryLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_left_red));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_bottom_red));
                }
            }

        }else if(oAccent.equalsIgnoreCase("Green")){
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_green));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_green));
            // Same pattern for green. The three location images differ only in position, chosen
            // with the same Right, Left, otherwise bottom order.
            if(oWidgetBattery.equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_right_green));

                }else if (oWidgetBatteryLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_left_green));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_bottom_green));
                }
            }

        }else if(oAccent.equalsIgnoreCase("Grey")){
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_grey));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_grey));
            // Same pattern for grey, with the hand placement resolved in the same order as the
            // other accents.
            if(oWidgetBattery.equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_right_grey));

                }else if (oWidgetBatteryLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_left_grey));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_bottom_grey));
                }
            }

        }else if(oAccent.equalsIgnoreCase("Orange")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_orange));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_orange));
            // Same pattern for orange. Each accent branch sets the ticks and second hand
            // unconditionally, but touches the battery hand only when the battery widget is shown.
            if(oWidgetBattery.equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_right_orange));

                }else if (oWidgetBatteryLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_left_orange));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_bottom_orange));
                }
            }
        }
        else if(oAccent.equalsIgnoreCase("Gold")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_gold));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_gold));
            // Gold is the last accent tested. If nothing up to here matched, the battery hand
            // keeps its old drawable, and the battery block may still make it visible.
            if(oWidgetBattery.equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_right_gold));

                }else if (oWidgetBatteryLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_left_gold));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_batt_hand_bottom_gold));
                }
            }
        }



        // The date background depends on both theme and location, which gives six possible images.
        // It is shown only for "Show"; any other value hides it.
        if(oWidgetDate.equalsIgnoreCase("Show")) {
            SettingsFrag.date_back.setVisibility(View.VISIBLE);
            if (oTheme.equalsIgnoreCase("Day")) {
                if (oWidgetDateLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_left_light));
                } else if (oWidgetDateLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_right_light));
                } else {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_bottom_light));
                }
            } else {
                if (oWidgetDateLoc.equalsIgnoreCase("Left")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_left_dark));
                } else if (oWidgetDateLoc.equalsIgnoreCase("Right")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_right_dark));
                } else {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_bottom_dark));
                }
            }
        }else{
            // GONE, rather than INVISIBLE, removes the view from layout as well as from sight.
            SettingsFrag.date_back.setVisibility(View.GONE);
        }

        // The logo shows only for "Show", using a light or dark image picked by the same "Day"
        // test as the dial.
        if(oLogo.equalsIgnoreCase("Show")){
            SettingsFrag.logo.setVisibility(View.VISIBLE);
            if(oTheme.equalsIgnoreCase("Day")){
                SettingsFrag.logo.setImageDrawable(resources.getDrawable(R.drawable.preview_logo_light));
            }else{
                SettingsFrag.logo.setImageDrawable(resources.getDrawable(R.drawable.preview_logo_dark));
            }
        }else{
            SettingsFrag.logo.setVisibility(View.GONE);
        }


        // The weather icon uses one image for every theme. The text image varies with both theme
        // and scale, so there are four text variants.
        if(oTemp.equalsIgnoreCase("Show")){
            SettingsFrag.weather.setVisibility(View.VISIBLE);
            SettingsFrag.weather_text.setVisibility(View.VISIBLE);

            SettingsFrag.weather.setImageDrawable(resources.getDrawable(R.drawable.preview_weather));

            // Only "Fahrenheit" selects the F images. Every other scale value, including the empty
            // default, uses the C images.
            if (oTempScale.equalsIgnoreCase("Fahrenheit")){
                if(oTheme.equalsIgnoreCase("Day")){
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_light_f));
                }else{
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_dark_f));
                }

            }else{
                if(oTheme.equalsIgnoreCase("Day")){
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_light_c));
                }else{
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_dark_c));
                }
            }

        }else{
            SettingsFrag.weather.setVisibility(View.GONE);
            SettingsFrag.weather_text.setVisibility(View.GONE);
        }



        // The battery block runs after the accent block, so its decisions about the hand's
        // visibility are the ones that stand. Type "Text" uses a background image without the
        // hand. Any other type, including empty, uses a gauge background with the accent-coloured
        // hand on top.
        if(oWidgetBattery.equalsIgnoreCase("Show")){
            SettingsFrag.battery_back.setVisibility(View.VISIBLE);
            if (oWidgetBatteryType.equalsIgnoreCase("Text")) {
                // Overrides the VISIBLE set in the accent block, because the text style draws no
                // hand.
                SettingsFrag.battery_hand.setVisibility(View.GONE);

                // The text background follows the theme and then the location, with the same Left,
                // Right, otherwise bottom order as the date widget.
                if(oTheme.equalsIgnoreCase("Day")){
                    if(oWidgetBatteryLoc.equalsIgnoreCase("Left")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_left_light));
                    }else if(oWidgetBatteryLoc.equalsIgnoreCase("Right")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_right_light));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_bottom_light));
                    }
                }else{
                    if(oWidgetBatteryLoc.equalsIgnoreCase("Left")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_left_dark));
                    }else if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_right_dark));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_bottom_dark));
                    }
                }

            }else{
                // For the gauge style the hand is shown. Its image is whatever the accent block
                // assigned, or its previous image if the accent matched no branch.
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                // Gauge backgrounds also come in light and dark versions for each of the three
                // placements.
                if(oTheme.equalsIgnoreCase("Day")){
                    if(oWidgetBatteryLoc.equalsIgnoreCase("Left")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_left_light));
                    }else if(oWidgetBatteryLoc.equalsIgnoreCase("Right")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_right_light));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_bottom_light));
                    }
                }else{
                    if(oWidgetBatteryLoc.equalsIgnoreCase("Left")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_left_dark));
                    }else if (oWidgetBatteryLoc.equalsIgnoreCase("Right")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_right_dark));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_bottom_dark));
                    }
                }
            }
        }else{
            // With the widget hidden, both battery layers are removed. This also undoes the
            // provisional VISIBLE set on the hand in the accent block.
            SettingsFrag.battery_back.setVisibility(View.GONE);
            SettingsFrag.battery_hand.setVisibility(View.GONE);
        }





        // Asks each preview layer to redraw, so the changed images and visibilities appear on the
        // next frame.
        SettingsFrag.battery_back.invalidate();
        SettingsFrag.dial_ticks.invalidate();
        SettingsFrag.second_hand.invalidate();
        SettingsFrag.battery_hand.invalidate();
        SettingsFrag.date_back.invalidate();
        SettingsFrag.dial.invalidate();
        SettingsFrag.logo.invalidate();
        SettingsFrag.weather.invalidate();
        SettingsFrag.weather_text.invalidate();
    }

    /**
     * Records one changed option and then redraws the whole preview from PrefHelper, instead of
     * from a map. The save happens before any getter is read, so the redraw below works from the
     * preferences after this change. Unlike setupPref, every value here comes from PrefHelper, so
     * options not named by the key are shown with their stored values.
     */
    public static void setupPreviewFromPrefs(ActionBarActivity activity,
                                             Resources resources, String optionName, String key){
        Log.i(TAG, "setupPreviewFromPrefs");
        // The key is matched case-insensitively against the same ten names that setupPref reads
        // from the map. A key that matches none of them saves nothing, but the preview is still
        // redrawn from the stored preferences.
        if(key.equalsIgnoreCase("THEME")) {
            // The option value is stored as passed. Whether it takes effect depends on the same
            // case-insensitive comparisons used in the drawing code below.
            PrefHelper.setConfigTheme(activity, optionName);
        }else if (key.equalsIgnoreCase("ACCENT")){
            PrefHelper.setConfigAccent(activity, optionName);
        }else if(key.equalsIgnoreCase("LOGO")){
            PrefHelper.setConfigLogo(activity, optionName);
        }else if(key.equalsIgnoreCase("WIDGET_DATE")){
            PrefHelper.setConfigDateWidget(activity, optionName);
        }else if(key.equalsIgnoreCase("WIDGET_DATE_LOC")){
            PrefHelper.setConfigDateWidgetLoc(activity, optionName);
        }else if(key.equalsIgnoreCase("WIDGET_BATT")){
            PrefHelper.setConfigBattWidget(activity, optionName);
        }else if(key.equalsIgnoreCase("WIDGET_BATT_TYPE")){
            PrefHelper.setConfigBattWidgetType(activity, optionName);
        }else if(key.equalsIgnoreCase("WIDGET_BATT_LOC")){
            PrefHelper.setConfigBattWidgetLoc(activity, optionName);
        }else if(key.equalsIgnoreCase("TEMP")){
            PrefHelper.setConfigWeather(activity, optionName);
        }else if(key.equalsIgnoreCase("TEMP_SCALE")){
            PrefHelper.setConfigWeatherScale(activity, optionName);
        }


        // As in setupPref, the theme sets the dial and the hour and minute hands.
        if(PrefHelper.getConfigTheme(activity).equalsIgnoreCase("Day")){
            //Dial
            if(PrefHelper.getConfigSquare(activity)){
                // The dial shape comes from getConfigSquare, the same source setupPref uses, so
                // both methods draw the same outline for the same stored setting.
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_light_square));
            }else{
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_light));
            }
            SettingsFrag.hourmin_hands.setImageDrawable(resources.getDrawable(R.drawable.preview_hour_min_hands_light));
        }else{
            //Dial
            if(PrefHelper.getConfigSquare(activity)){
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_dark_square));
            }else {
                SettingsFrag.dial.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_dark));
            }
            SettingsFrag.hourmin_hands.setImageDrawable(resources.getDrawable(R.drawable.preview_hour_min_hands_dark));
        }

        // Each comparison calls PrefHelper again rather than reading a local variable. The accent
        // chain matches the same six names as setupPref, and an unmatched accent leaves the ticks
        // and second hand unchanged.
        if (PrefHelper.getConfigAccent(activity).equalsIgnoreCase("Blue")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_blue));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_blue));
            // As in setupPref, the hand drawable is chosen here because its colour follows the
            // accent. The battery block at the end settles whether the hand stays visible.
            if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")){
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                // Placement is tested as "Right", then "Left", and anything else gives the bottom
                // image.
                if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")){
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_right_blue));
                }else if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")){
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_left_blue));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_bottom_blue));
                }
            }
        } else if (PrefHelper.getConfigAccent(activity).equalsIgnoreCase("Red")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_red));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_red));
            // Red accent: the same hand placement rules, with red images.
            if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")){
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")){
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_right_red));
                }else if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")){
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_left_red));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_bottom_red));
                }
            }
        }else if (PrefHelper.getConfigAccent(activity).equalsIgnoreCase("Green")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_green));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_green));
            // Green accent: the same hand placement rules, with green images.
            if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")){
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")){
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_right_green));
                }else if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")){
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_left_green));
                }else{
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_bottom_green));
                }
            }
        }else if (PrefHelper.getConfigAccent(activity).equalsIgnoreCase("Grey")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_grey));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_grey));
            // Grey accent: the same hand placement rules, with grey images.
            if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_right_grey));
                } else if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_left_grey));
                } else {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_bottom_grey));
                }
            }
        }else if (PrefHelper.getConfigAccent(activity).equalsIgnoreCase("Orange")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_orange));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_orange));
            // Orange accent: the same hand placement rules, with orange images.
            if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_right_orange));
                } else if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_left_orange));
                } else {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_bottom_orange));
                }
            }
        }
        else if (PrefHelper.getConfigAccent(activity).equalsIgnoreCase("Gold")) {
            //Ticks
            SettingsFrag.dial_ticks.setImageDrawable(resources.getDrawable(R.drawable.preview_dial_ticks_gold));
            //Second
            SettingsFrag.second_hand.setImageDrawable(resources.getDrawable(R.drawable.preview_second_gold));
            // Gold is the last accent checked. With no match, the ticks, second hand and battery
            // hand drawables are left as they were.
            if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")) {
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_right_gold));
                } else if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")) {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_left_gold));
                } else {
                    SettingsFrag.battery_hand.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_batt_hand_bottom_gold));
                }
            }
        }


        // The date background uses the stored date settings and theme, with the same six-way
        // choice as setupPref. Any value other than "Show" hides it with GONE.
        if(PrefHelper.getConfigDateWidget(activity).equalsIgnoreCase("Show")) {
            SettingsFrag.date_back.setVisibility(View.VISIBLE);
            if (PrefHelper.getConfigTheme(activity)
                    .equalsIgnoreCase("Day")) {
                if (PrefHelper.getConfigDateWidgetLoc(activity)
                        .equalsIgnoreCase("Left")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_left_light));
                } else if (PrefHelper.getConfigDateWidgetLoc(activity)
                        .equalsIgnoreCase("Right")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_right_light));
                } else {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_bottom_light));
                }
            } else {
                if (PrefHelper.getConfigDateWidgetLoc(activity)
                        .equalsIgnoreCase("Left")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_left_dark));
                } else if (PrefHelper.getConfigDateWidgetLoc(activity)
                        .equalsIgnoreCase("Right")) {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_right_dark));
                } else {
                    SettingsFrag.date_back.setImageDrawable(resources.getDrawable(R.drawable.preview_date_back_bottom_dark));
                }
            }
        }else{
            SettingsFrag.date_back.setVisibility(View.GONE);
        }


        // The logo visibility and its light or dark image follow the stored logo and theme
        // preferences.
        if(PrefHelper.getConfigLogo(activity).equalsIgnoreCase("Show")){
            SettingsFrag.logo.setVisibility(View.VISIBLE);
            if(PrefHelper.getConfigTheme(activity).equalsIgnoreCase("Day")){
                SettingsFrag.logo.setImageDrawable(resources.getDrawable(R.drawable.preview_logo_light));
            }else{
                SettingsFrag.logo.setImageDrawable(resources.getDrawable(R.drawable.preview_logo_dark));
            }
        }else{
            SettingsFrag.logo.setVisibility(View.GONE);
        }

        // As in setupPref, the weather icon image is fixed. Only the text image depends on the
        // stored scale and theme.
        if(PrefHelper.getConfigWeather(activity).equalsIgnoreCase("Show")){
            SettingsFrag.weather.setVisibility(View.VISIBLE);
            SettingsFrag.weather_text.setVisibility(View.VISIBLE);

            SettingsFrag.weather.setImageDrawable(resources.getDrawable(R.drawable.preview_weather));

            // Any stored scale other than "Fahrenheit" shows the Celsius text image.
            if (PrefHelper.getConfigWeatherScale(activity).equalsIgnoreCase("Fahrenheit")){
                if(PrefHelper.getConfigTheme(activity).equalsIgnoreCase("Day")){
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_light_f));
                }else{
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_dark_f));
                }

            }else{
                if(PrefHelper.getConfigTheme(activity).equalsIgnoreCase("Day")){
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_light_c));
                }else{
                    SettingsFrag.weather_text.setImageDrawable(resources.
                            getDrawable(R.drawable.preview_weather_text_dark_c));
                }
            }

        }else{
            SettingsFrag.weather.setVisibility(View.GONE);
            SettingsFrag.weather_text.setVisibility(View.GONE);
        }

        // Runs last so that it decides the final visibility of the battery hand, after the accent
        // block above has set it.
        if(PrefHelper.getConfigBattWidget(activity).equalsIgnoreCase("Show")){
            SettingsFrag.battery_back.setVisibility(View.VISIBLE);
            // The "Text" type hides the hand and uses a plain background. Any other stored type
            // uses the gauge background with the hand shown.
            if (PrefHelper.getConfigBattWidgetType(activity).equalsIgnoreCase("Text")) {
                SettingsFrag.battery_hand.setVisibility(View.GONE);

                if(PrefHelper.getConfigTheme(activity).equalsIgnoreCase("Day")){
                    if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_left_light));
                    } else if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_right_light));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_bottom_light));
                    }
                }else{
                    if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_left_dark));
                    } else if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_right_dark));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_back_bottom_dark));
                    }
                }

            }else{
                // The gauge keeps the accent-coloured hand image picked earlier in this method, or
                // its previous image if no accent matched.
                SettingsFrag.battery_hand.setVisibility(View.VISIBLE);
                if(PrefHelper.getConfigTheme(activity).equalsIgnoreCase("Day")){

                    if (PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Left")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_left_light));
                    } else if(PrefHelper.getConfigBattWidgetLoc(activity).equalsIgnoreCase("Right")){
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_right_light));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_bottom_light));
                    }
                }else{
                    if (PrefHelper.getConfigBattWidgetLoc(activity)
                            .equalsIgnoreCase("Left")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_left_dark));
                    } else if (PrefHelper.getConfigBattWidgetLoc(activity)
                            .equalsIgnoreCase("Right")) {
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_right_dark));
                    }else{
                        SettingsFrag.battery_back.setImageDrawable(resources.
                                getDrawable(R.drawable.preview_batt_gauge_bottom_dark));
                    }
                }

            }
        }else{
            // Hiding the widget removes both layers, reversing the VISIBLE the accent block may
            // have set on the hand.
            SettingsFrag.battery_hand.setVisibility(View.GONE);
            SettingsFrag.battery_back.setVisibility(View.GONE);
        }

        // Requests a redraw of each layer, as at the end of setupPref, so the new state appears on
        // screen.
        SettingsFrag.battery_back.invalidate();
        SettingsFrag.dial_ticks.invalidate();
        SettingsFrag.second_hand.invalidate();
        SettingsFrag.battery_hand.invalidate();
        SettingsFrag.date_back.invalidate();
        SettingsFrag.dial.invalidate();
        SettingsFrag.logo.invalidate();
        SettingsFrag.weather.invalidate();
        SettingsFrag.weather_text.invalidate();
    }
}
