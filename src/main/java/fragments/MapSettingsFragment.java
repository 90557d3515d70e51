/*
 * Builds the panel when the view is created: one colour swatch per LineColor, a radio group of
 * three thicknesses and a dark mode switch. Each control reads the current setting from
 * MapActivity, changes one field and passes it to save. save stores the setting, publishes it on
 * the EventBus and repaints the panel. The fragment holds no setting of its own, so it has to be
 * hosted by a MapActivity.
 */
package fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.activities.MapActivity;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.BaseFragment;
import cz.elvodor.dotmania.app.EventBus;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting.LineColor;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting.LineThickness;

/**
 * Settings panel of the map screen: line colour, line thickness and dark mode. It marks and changes
 * the setting that the picture is drawn with; every change is saved as the app-wide map setting and
 * published, so open screens apply it at once.
 */
public class MapSettingsFragment extends BaseFragment {
    /**
     * The radio ids follow LineThickness ordinal order, and the array index is used as the ordinal
     * in both directions. So the array has to match LineThickness.values() in length and order, or
     * the check at start-up indexes past its end.
     */
    private static final int[] THICKNESS_IDS = {
            R.id.map_settings_line_thickness_small,
            R.id.map_settings_line_thickness_normal,
            R.id.map_settings_line_thickness_medium};

    /**
     * Kept so that updateViews can walk the swatches. Each swatch carries its LineColor as its
     * tag.
     */
    private LinearLayout colorsView;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        setContentLayout(R.layout.map_settings_fragment);
        MapWidgetSetting setting = getMapSetting();

        colorsView = (LinearLayout) findView(R.id.map_settings_line_colors);
        // Swatches get their colour in updateViews, not here, so a dark mode change recolours them
        // as well.
        for (final LineColor color : LineColor.values()) {
            View swatch = new View(getContext());
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetched again on every click rather than captured, so the click always edits
                    // the setting MapActivity holds at that moment.
                    MapWidgetSetting setting = getMapSetting();
                    setting.setLineColor(color);
                    save(setting);
                }
            });
            // Width 0 with weight 1 shares the row equally among the swatches. The margins are raw
            // pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 4, 4, 4);
            colorsView.addView(swatch, params);
        }

        RadioGroup thicknessView = (RadioGroup) findView(R.id.map_settings_line_thickness);
        // Checked before the listener is attached, so setting the initial selection does not
        // trigger a save.
        thicknessView.check(THICKNESS_IDS[setting.getLineThickness().ordinal()]);
        thicknessView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that is not in the array, for example -1 when the group is cleared,
                // matches nothing and saves nothing.
                for (int i = 0; i < THICKNESS_IDS.length; i++) {
                    if (THICKNESS_IDS[i] == checkedId) {
                        MapWidgetSetting setting = getMapSetting();
                        setting.setLineThickness(LineThickness.values()[i]);
                        save(setting);
                    }
                }
            }
        });

        CompoundButton darkModeView = (CompoundButton) findView(R.id.map_settings_dark_mode);
        // Set before its listener exists, so showing the current state saves nothing.
        darkModeView.setChecked(getApp().isDarkMode());
        darkModeView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Dark mode is stored in the App, not in the map setting. The unchanged setting is
                // still saved and published so that the panel and the subscribers get an update.
                getApp().setDarkMode(isChecked);
                save(getMapSetting());
            }
        });
        // Paints the panel once for the starting state, after all swatches exist.
        updateViews(setting);
    }

    /**
     * The setting that the map screen draws with: the picture's own, else the app-wide one.
     */
    private MapWidgetSetting getMapSetting() {
        // The cast fails with ClassCastException if any other activity hosts the fragment.
        return ((MapActivity) getActivity()).getMapSetting();
    }

    private void save(MapWidgetSetting setting) {
        // The order is: store, then publish, then repaint the panel with the same object.
        App.MapWidgetSettings.saveMapWidgetSetting(setting);
        EventBus.getInstance().publishMapSetting(setting);
        updateViews(setting);
    }

    /**
     * Marks the chosen colour and follows dark mode with the panel's colours.
     */
    private void updateViews(MapWidgetSetting setting) {
        boolean darkMode = getApp().isDarkMode();
        for (int i = 0; i < colorsView.getChildCount(); i++) {
            View swatch = colorsView.getChildAt(i);
            LineColor color = (LineColor) swatch.getTag();
            swatch.setBackgroundColor(ContextCompat.getColor(getContext(), color.getColorRes(darkMode)));
            // Swatches that are not chosen are dimmed to 35% opacity. The chosen one stays fully
            // opaque.
            swatch.setAlpha(color == setting.getLineColor() ? 1f : 0.35f);
        }
        int textColor = ContextCompat.getColor(getContext(), darkMode ? R.color.text_color_white : R.color.text_color_default);
        findView(R.id.map_settings_panel).setBackgroundResource(darkMode ? R.color.background_dark : R.color.background_white);
        ((TextView) findView(R.id.map_settings_line_color_title)).setTextColor(textColor);
        ((TextView) findView(R.id.map_settings_line_thickness_title)).setTextColor(textColor);
        // RadioButtons are TextViews, so their labels take the same text colour.
        for (int id : THICKNESS_IDS) {
            ((TextView) findView(id)).setTextColor(textColor);
        }
        ((TextView) findView(R.id.map_settings_dark_mode)).setTextColor(textColor);
    }
}
