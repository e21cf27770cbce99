/*
 * Builds the watch face settings screen: it inflates the settings layout, grabs the preview images
 * and option sections, and sets the preview to match the stored face shape and theme. Preview
 * images and the square-face checkbox are kept in static fields, so they are reachable class-wide
 * and are reassigned each time the view is built. Toggling the checkbox saves the choice through
 * PrefHelper, then swaps the bezel and dial images. Integer resources decide which option sections
 * are shown.
 */
package com.bravafen.androidwear.radarwatchface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class SettingsFrag extends Fragment {
    /**
     * These references outlive any single fragment instance and are replaced on each onCreateView;
     * in this class only watch_back and dial get new images.
     */
    static ImageView watch_back;
    static ImageView dial;
    static ImageView dial_ticks;
    static ImageView second_hand;
    static ImageView hourmin_hands;
    static ImageView battery_back;
    static ImageView battery_hand;
    static ImageView date_back;
    static ImageView logo;
    static ImageView weather;
    static ImageView weather_text;
    /**
     * Static like the preview images; it is the square-face toggle whose state is saved through
     * PrefHelper.setConfigSquare.
     */
    static CheckBox checkBox;
    private final String TAG = "SettingsFrag";
    private Spinner battery_type;
    private LinearLayout section_theme;
    private LinearLayout section_accent;
    private LinearLayout section_logo;
    private LinearLayout section_sweep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // The fragment object is kept across configuration changes, but its views are still
        // rebuilt by onCreateView, which refreshes every static reference.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        if (view != null) {
            /*
            Image on preview
             */
            watch_back = (ImageView) view.findViewById(R.id.watchback);
            dial = (ImageView) view.findViewById(R.id.dial);
            dial_ticks = (ImageView) view.findViewById(R.id.dial_ticks);
            second_hand = (ImageView) view.findViewById(R.id.second_hand);
            hourmin_hands = (ImageView) view.findViewById(R.id.hour_minute_hands);
            battery_back = (ImageView) view.findViewById(R.id.battery_back);
            battery_hand = (ImageView) view.findViewById(R.id.battery_hand);
            date_back = (ImageView) view.findViewById(R.id.date_back);
            logo = (ImageView) view.findViewById(R.id.dial_logo);
            weather = (ImageView) view.findViewById(R.id.weather);
            weather_text = (ImageView) view.findViewById(R.id.weather_text);
            /*
            Sections
             */
            section_theme=(LinearLayout) view.findViewById(R.id.section_theme);
            section_accent=(LinearLayout) view.findViewById(R.id.section_accent);
            section_logo=(LinearLayout) view.findViewById(R.id.section_logo);
            section_sweep=(LinearLayout) view.findViewById(R.id.section_sweep);
            /*
            Battery type widget
             */
            battery_type=(Spinner) view.findViewById(R.id.widget_battery_type);
            /*
            Square face?
             */
            checkBox=(CheckBox) view.findViewById(R.id.chkbox);
        }
        // On a toggle the choice is saved first, then the bezel and dial are picked; a theme of
        // "Day" in any letter case gives the light dial, and any other value gives the dark one.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefHelper.setConfigSquare(getActivity(),isChecked);
                if(isChecked) {
                    watch_back.setImageDrawable(getResources().getDrawable(R.drawable.sony));
                    if(PrefHelper.getConfigTheme(getActivity()).equalsIgnoreCase("Day")) {
                        dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_light_square));
                    }else{
                        dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_dark_square));
                    }
                } else {
                    watch_back.setImageDrawable(getResources().getDrawable(R.drawable.moto360));
                    if(PrefHelper.getConfigTheme(getActivity()).equalsIgnoreCase("Day")) {
                        dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_light));
                    }else{
                        dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_dark));
                    }
                }
            }
        });
        // The listener is attached before the stored value is applied, so if setChecked changes
        // the box state, the listener runs, writes the same value back and sets the same images as
        // this branch does.
        if(PrefHelper.getConfigSquare(getActivity())){
            checkBox.setChecked(true);
            watch_back.setImageDrawable(getResources().getDrawable(R.drawable.sony));
            if(PrefHelper.getConfigTheme(getActivity()).equalsIgnoreCase("Day")) {
                dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_light_square));
            }else{
                dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_dark_square));
            }
        }else{
            checkBox.setChecked(false);
            watch_back.setImageDrawable(getResources().getDrawable(R.drawable.moto360));
            if(PrefHelper.getConfigTheme(getActivity()).equalsIgnoreCase("Day")) {
                dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_light));
            }else{
                dial.setImageDrawable(getResources().getDrawable(R.drawable.preview_dial_dark));
            }
        }
        // Each integer resource works as a flag: 0 shows the section, and any other value hides it
        // with GONE so it takes no layout space. For example, theme_options = 1 hides the theme
        // section.
        if(getResources().getInteger(R.integer.theme_options)==0){
            section_theme.setVisibility(View.VISIBLE);
        }else{
            section_theme.setVisibility(View.GONE);
        }
        if(getResources().getInteger(R.integer.accent_options)==0){
            section_accent.setVisibility(View.VISIBLE);
        }else{
            section_accent.setVisibility(View.GONE);
        }
        if(getResources().getInteger(R.integer.logo_options)==0){
            section_logo.setVisibility(View.VISIBLE);
        }else{
            section_logo.setVisibility(View.GONE);
        }
        if(getResources().getInteger(R.integer.sweep_options)==0){
            section_sweep.setVisibility(View.VISIBLE);
        }else{
            section_sweep.setVisibility(View.GONE);
        }
        // Unlike the blocks above, this toggles only the battery type spinner, not a whole section
        // layout.
        if(getResources().getInteger(R.integer.battery_gauge_options)==0){
            battery_type.setVisibility(View.VISIBLE);
        }else{
            battery_type.setVisibility(View.GONE);
        }
        return view;
    }
}
