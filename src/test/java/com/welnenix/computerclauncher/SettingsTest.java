/*
 * Exercises the launcher settings screen: its toggles, its two colour dialogs, the entries that
 * leave the screen and the entries that fire system intents. Each test gets a fresh screen after
 * the static selection lists and the interstitial counter are reset. Results are read back from
 * the mypref preferences, the same store the launcher applies on resume. pickColor drives one
 * colour dialog by laying out its swatch grid, tapping a swatch and pressing a button.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.computerlauncher.winultimate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.AdManager;
import app.util.ColorLoader;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    ActivityController<UltimateLuncherSettingActivity> controller;
    UltimateLuncherSettingActivity settings;

    @Before
    public void open() {
        // These lists are static, so they are replaced before every build; otherwise marks from an
        // earlier test would remain.
        UltimateLuncherSettingActivity.themeSelections = new ArrayList();
        UltimateLuncherSettingActivity.taskbarSelections = new ArrayList();
        // Static as well, so it is set to the same starting value before every test.
        AdManager.interstitialCounter = 1;
        controller = Robolectric.buildActivity(UltimateLuncherSettingActivity.class).setup();
        settings = controller.get();
    }

    SharedPreferences prefs() {
        return settings.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    /** Opens a colour dialog, taps the swatch at position, and presses the given button. */
    Dialog pickColor(int entry, int position, int button) {
        settings.findViewById(entry).performClick();
        // Takes whatever dialog was shown last, so it must follow directly after the click that
        // opens the wanted one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.ColorRecyclerView);
        // The grid has no size inside the dialog until it is measured and laid out. Swatch
        // positions 3, 5 and 6, used below, fall inside the 500 by 1000 area.
        grid.measure(0, 0);
        grid.layout(0, 0, 500, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.color_Iv).performClick();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void togglesAreSavedAndRestored() {
        // The first click on each toggle writes 1. A reopened screen reads the keys back, so a
        // further click on HideIcon writes 0.
        settings.findViewById(R.id.togTranspTask).performClick();
        settings.findViewById(R.id.togHideIcon).performClick();
        assertEquals("1", prefs().getString("TaskTrans", null));
        assertEquals("1", prefs().getString("HideIcon", null));

        UltimateLuncherSettingActivity reopened = Robolectric.buildActivity(UltimateLuncherSettingActivity.class).setup().get();
        assertTrue(((ToggleButton) reopened.findViewById(R.id.togTranspTask)).isChecked());
        reopened.findViewById(R.id.togHideIcon).performClick();
        assertEquals("0", prefs().getString("HideIcon", null));
    }

    @Test
    public void colorDialogsKeepOneSelectionAndSave() {
        int[] entries = {R.id.linThemeColors, R.id.linTaskColors};
        String[] keys = {"nameKey", "Taskbar"};
        // Set Default writes a fixed value for each key rather than any swatch's colour.
        String[] defaults = {"-1", "-16777216"};
        // Taken after setUp assigned the lists, so these are the same objects the screen fills.
        List[] selections = {UltimateLuncherSettingActivity.themeSelections, UltimateLuncherSettingActivity.taskbarSelections};
        for (int i = 0; i < entries.length; i++) {
            pickColor(entries[i], 3, R.id.btnok);
            // Done saves the tapped swatch's colour as the decimal string of its int, indexed in
            // ColorLoader.loadColors order.
            assertEquals("" + ColorLoader.loadColors().get(3), prefs().getString(keys[i], null));
            // false marks the selected swatch, and only the tapped one is selected
            assertEquals(1, Collections.frequency(selections[i], false));
            assertFalse((boolean) selections[i].get(3));

            pickColor(entries[i], 5, R.id.btnSetdefoult);
            assertEquals(defaults[i], prefs().getString(keys[i], null));
            // Cancel after tapping swatch 6 leaves the default from the previous step untouched.
            pickColor(entries[i], 6, R.id.btncancel);
            assertEquals(defaults[i], prefs().getString(keys[i], null));
        }
    }

    @Test
    public void doneWithoutATapSavesTheMarkedColour() {
        List colors = ColorLoader.loadColors();
        pickColor(R.id.linTaskColors, 3, R.id.btnok);
        // the theme dialog still marks its first colour, not the taskbar pick
        settings.findViewById(R.id.linThemeColors).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // With no tap, Done saves whichever swatch is marked, here colour 0.
        assertEquals("" + colors.get(0), prefs().getString("nameKey", null));

        // A reopened screen marks the saved taskbar colour 3 again, so Done without a tap keeps
        // that colour.
        UltimateLuncherSettingActivity reopened = Robolectric.buildActivity(UltimateLuncherSettingActivity.class).setup().get();
        reopened.findViewById(R.id.linTaskColors).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        assertEquals("" + colors.get(3), prefs().getString("Taskbar", null));
    }

    @Test
    public void personalizeAndBackgroundLeaveTheScreen() {
        settings.findViewById(R.id.linBackgroundS).performClick();
        assertEquals(UltimateWallpaperOfflineGridListActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Opening the offline wallpaper grid also finishes the settings screen.
        assertTrue(settings.isFinishing());

        UltimateLuncherSettingActivity again = Robolectric.buildActivity(UltimateLuncherSettingActivity.class).setup().get();
        again.findViewById(R.id.LinPersonalize).performClick();
        // Personalize only sets the flag and finishes; LauncherTest shows the launcher opening the
        // theme grid on resume when this flag is 1.
        assertEquals("1", prefs().getString("Pesonalize", null));
        assertTrue(again.isFinishing());
    }

    @Test
    public void entriesSendTheirIntents() {
        // Entries and expected actions are paired by index: share goes out through a chooser, and
        // like opens a VIEW intent.
        int[] entries = {R.id.imgShare, R.id.imgLike, R.id.linDefaultLS, R.id.linSystemS, R.id.linNotificationS};
        String[] actions = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Settings.ACTION_HOME_SETTINGS,
                Settings.ACTION_SETTINGS, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            assertEquals(actions[i], shadowOf(settings).getNextStartedActivity().getAction());
        }
    }
}
