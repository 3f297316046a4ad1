/*
 * Runs the launcher's settings screen. Rows open system settings pages, the store listing, a share
 * sheet or the wallpaper list; two toggles save "1" or "0" strings in the "mypref" preferences;
 * and two dialogs pick theme and taskbar colors. onCreate binds views before attaching listeners
 * and restoring toggle states, and builds the color adapters before either dialog can open. The
 * adapters call back into onListColorClick and onGridColorClick, which keep one entry marked false
 * in the static selection lists, and each dialog's Done saves the color at that entry. The static
 * lists and currentColor outlive the activity, so a reopened screen keeps the last marked choice.
 */
package com.welnenix.computerclauncher;

import app.ads.AdCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.colors.ColorGridAdapter;
import app.colors.ColorListAdapter;
import app.colors.ColorSelectListener;
import app.colors.ColorSelectCallback;

import com.computerlauncher.winultimate.R;

import app.util.ColorLoader;
import app.util.ClickSource;
import app.util.AppUtils;

import app.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

public class UltimateLuncherSettingActivity extends Activity implements ColorSelectCallback, ColorSelectListener {

    ImageView backButton, shareButton, likeButton;

    LinearLayout defaultSettings, systemSettings, notificationSettings,
            backgroundSettings, statusNavSettings, notificationAlertSettings,
            showHASettings, lockScreenSettings, computerLayoutSettings,
            themePackSettings, themeColorsSettings, taskColorsSettings,
            personalizeSettings;


    ColorListAdapter themeAdapter;
    ColorGridAdapter taskbarAdapter;

    /**
     * Last clicked color as an ARGB int. It is -1 (opaque white) until a color is clicked, and it
     * serves as the taskbar dialog's preview background.
     */
    private int selectedColor = -1;
    ToggleButton showNotificationToggle, transparentTaskToggle, hideIconToggle;
    /**
     * Shared copy of the last clicked color, starting as opaque black; both click callbacks update
     * it together with selectedColor.
     */
    public static int currentColor = Color.argb(255, 0, 0, 0);

    private List colorList = new ArrayList();
    SharedPreferences prefs;
    /**
     * One flag per entry of colorList: one entry is false and marks the chosen color, all others
     * are true. Being static, the flags survive leaving and reopening this screen.
     */
    public static List themeSelections = new ArrayList();
    public static List taskbarSelections = new ArrayList();
    ArrayList colorPalette;
    String recycleBinPath = AppUtils.externalStorageDir+"/RecycleBin";
    /**
     * Builds an opaque color from a hue in degrees plus saturation and value between 0 and 1; for
     * example (0, 1, 1) gives red, 0xFFFF0000.
     */
    public static int hsvToColor(float h, float s, float v) {
        int alpha = 255;
        return android.graphics.Color.HSVToColor(alpha, new float[]{h, s, v});
    }

    /**
     * Hue steps of 20 from 0 to 360 give 19 hues per loop. Each hue yields one full-strength
     * color, then three tints at saturation 0.25, 0.5 and 0.75, then two shades at value 0.5 and
     * 0.75, for 114 colors before the grays. The gray loop raises value from 0 in float steps of
     * 0.1 with saturation 0.
     */
    public static ArrayList buildColorPalette() {
        ArrayList colors = new ArrayList();

        // Add rainbow colors
        for (int i = 0; i <= 360; i+=20) {
            float hue = i;
            float saturation = 1.0f;
            float value = 1.0f;
            colors.add(hsvToColor(hue, saturation, value));
        }

        // Add lighter tints
        for (int i = 0; i <= 360; i+=20) {
            float hue = i;
            float saturation = 1.0f;
            float value = 1.0f;
            colors.add(hsvToColor(hue, 0.25f, value));
            colors.add(hsvToColor(hue, 0.5f, value));
            colors.add(hsvToColor(hue, 0.75f, value));
        }

        // Add darker shades
        for (int i = 0; i <= 360; i+=20) {
            colors.add(hsvToColor(i, 1.0f, 0.5f));
            colors.add(hsvToColor(i, 1.0f, 0.75f));
        }
        //grayscale
        for (float i = 0; i <= 1; i+=0.1f) {
            colors.add(hsvToColor(0, 0, i));
        }

        return colors;
    }
    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the store listing through a market: Uri. If no app handles it, startActivity
        // throws and the exception is only logged.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browserIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Shares a plain-text store link through the system chooser; failures are only logged.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final String appName = getString(R.string.app_name);
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Download " + appName + "- https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share Application"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the system page for choosing the default home app.
        defaultSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                startActivity(intent);
            }
        });
        systemSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });
        // Opens the system list where notification access is granted.
        notificationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });

        backgroundSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallpaper screen opens only once the ad callback reports completion, and
                // this screen then finishes. loadInterstitial already ran in onCreate before any
                // click can arrive here.
                AdManager.showInterstitial(UltimateLuncherSettingActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(UltimateLuncherSettingActivity.this, UltimateWallpaperOfflineGridListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        statusNavSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        notificationAlertSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        showHASettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lockScreenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        computerLayoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        themePackSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        themeColorsSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showThemeColorDialog();
            }
        });

        taskColorsSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskbarColorDialog();
            }
        });

        personalizeSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the Pesonalize value is stored before the screen
                // finishes.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Pesonalize", "1");
                editor.commit();
                finish();
            }
        });

        showNotificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        transparentTaskToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler runs after the toggle has flipped, so isChecked is the new
                // state, stored as "1" or "0" under TaskTrans.
                if (transparentTaskToggle.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("TaskTrans", "1");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("TaskTrans", "0");
                    editor.commit();
                }
            }
        });

        hideIconToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme as TaskTrans, under the HideIcon key.
                if (hideIconToggle.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("HideIcon", "1");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("HideIcon", "0");
                    editor.commit();
                }
            }
        });
    }


    private void bindViews() {
       backButton = findViewById(R.id.imgBackBtn);
       shareButton = findViewById(R.id.imgShare);
       likeButton = findViewById(R.id.imgLike);

       defaultSettings = findViewById(R.id.linDefaultLS);
       systemSettings = findViewById(R.id.linSystemS);
       notificationSettings = findViewById(R.id.linNotificationS);
       backgroundSettings = findViewById(R.id.linBackgroundS);
       statusNavSettings = findViewById(R.id.linStatusNav);
       notificationAlertSettings = findViewById(R.id.linNotificationA);
       showHASettings = findViewById(R.id.linShowHA);
       lockScreenSettings = findViewById(R.id.linLockScreen);
       computerLayoutSettings = findViewById(R.id.linComputerL);
       themePackSettings = findViewById(R.id.linThemePack);
       themeColorsSettings = findViewById(R.id.linThemeColors);
       taskColorsSettings = findViewById(R.id.linTaskColors);
       personalizeSettings = findViewById(R.id.LinPersonalize);

       showNotificationToggle = findViewById(R.id.togShowSN);
       transparentTaskToggle = findViewById(R.id.togTranspTask);
       hideIconToggle = findViewById(R.id.togHideIcon);
    }

    private void setupAdapters() {

        colorList.clear();
        // colorList is replaced by the loader's list, and the selection lists are sized from it,
        // so their indexes match colorList.
        colorList = ColorLoader.loadColors();

        // Filled only while empty, that is on first use in the process: index 0 starts as the
        // chosen color (false) and the rest are true. Later calls reuse the existing flags.
        if (themeSelections.size() == 0) {
            for (int i = 0; i < colorList.size(); i++) {
                themeSelections.add(i,((i==0)? false: true));
            }
        }
        themeAdapter = new ColorListAdapter(this, colorList, themeSelections);

        if (taskbarSelections.size() == 0) {
            for (int i = 0; i < colorList.size(); i++) {
                taskbarSelections.add(i,((i==0)? false: true));
            }
        }
        taskbarAdapter = new ColorGridAdapter(this, colorList, taskbarSelections);
    }



    /**
     * Reads the strings written by the toggle listeners; a missing key leaves the toggle as the
     * layout sets it. Integer.parseInt throws NumberFormatException if a stored value is not
     * numeric.
     */
    private void restoreToggleStates() {
        if (prefs.contains("TaskTrans")) {
            int value = Integer.parseInt(prefs.getString("TaskTrans", "0"));
            if (value == 1) {
                transparentTaskToggle.setChecked(true);
            } else {
                transparentTaskToggle.setChecked(false);
            }
        }
        if (prefs.contains("HideIcon")) {
            int value = Integer.parseInt(prefs.getString("HideIcon", "0"));
            if (value == 1) {
                hideIconToggle.setChecked(true);
            } else {
                hideIconToggle.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        AdManager.showBanner(this,findViewById(R.id.adView),true);
        AdManager.loadInterstitial(this);

        // Views must be bound before the listeners and the toggle restore use them, and prefs must
        // already be set for restoreToggleStates.
        bindViews();
        setClickListeners();
        restoreToggleStates();

        // Builds the adapters here so the color dialogs opened later have them ready.
        setupAdapters();

        AppUtils.canShowAd(UltimateLuncherSettingActivity.this);

    }

    /**
     * Only a taskbar-grid click moves the mark: the first false flag is reset to true, then the
     * clicked position becomes false. Example: flags [false, true, true] and a click on 2 give
     * [true, true, false]. The loop is bounded by themeSelections.size(), which equals the taskbar
     * list's size because both are filled from the same colorList. Every click also sets
     * selectedColor and currentColor.
     */
    @Override
    public void onGridColorClick(int position, String title, boolean isSelected, int clickSource, View view) {

        if (clickSource == ClickSource.TASKBAR_COLOR) {

            for (int i = 0; i < themeSelections.size(); i++) {
                if (!(boolean) taskbarSelections.get(i)) {
                    taskbarSelections.set(i, true);
                    break;
                }
            }

            taskbarSelections.set(position, false);
            taskbarAdapter.notifyDataSetChanged();
            Log.e("positionss=>" ,position+"");
        }
        selectedColor = currentColor = (int) colorList.get(position);
    }


    /**
     * Same marking scheme as onGridColorClick, applied to themeSelections when the click comes
     * from the theme list.
     */
    @Override
    public void onListColorClick(int position, View view, String title, boolean isSelected, int clickSource) {

        if (clickSource == ClickSource.THEME_COLOR) {

            for (int i = 0; i < themeSelections.size(); i++) {
                if (!(boolean) themeSelections.get(i)) {
                    themeSelections.set(i, true);
                    break;
                }
            }

            themeSelections.set(position, false);
            themeAdapter.notifyDataSetChanged();
            Log.e("positionss=>" ,position+"");
        }
        selectedColor = currentColor = (int) colorList.get(position);
    }

   /**
    * Opens a dialog with the shared taskbar adapter in a five-column grid and registers this
    * activity as its listener, so clicks reach onGridColorClick. Set Default stores -16777216, the
    * int value of opaque black; Done stores the color at the false flag; Cancel only closes the
    * dialog.
    */
   protected void showTaskbarColorDialog() {
        colorPalette = buildColorPalette();
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Computer Launcher");
        dialog.setContentView(R.layout.color_row_alertdialog);
        TextView textAlert = dialog.findViewById(R.id.textalert);
        RecyclerView recyclerView = dialog.findViewById(R.id.ColorRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(taskbarAdapter);
        taskbarAdapter.setListener(this);

        Button cancel = dialog.findViewById(R.id.btncancel);
        Button done = dialog.findViewById(R.id.btnok);
        Button setDefult = dialog.findViewById(R.id.btnSetdefoult);
        TextView title = dialog.findViewById(R.id.texttitle);
        textAlert.setBackgroundColor(selectedColor);
        title.setText("Text Background Color");
        dialog.show();

        setDefult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Taskbar", "-16777216");
                editor.commit();
                dialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Colors are stored as signed decimal strings because ARGB ints with alpha 255 are
                // negative. The colour saved is the one marked in the grid (false).
                editor.putString("Taskbar", ""+colorList.get(taskbarSelections.indexOf(false)));
                editor.commit();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

   /**
    * Same dialog as the taskbar one, but bound to the theme adapter and the nameKey preference.
    * Set Default stores -1, opaque white, and no preview color is set.
    */
   protected void showThemeColorDialog() {
        colorPalette = buildColorPalette();
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Computer Launcher");
        dialog.setContentView(R.layout.color_row_alertdialog);
        TextView textAlert = dialog.findViewById(R.id.textalert);
        RecyclerView recyclerView = dialog.findViewById(R.id.ColorRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(themeAdapter);
        themeAdapter.setListener(this);

        Button cancel = dialog.findViewById(R.id.btncancel);
        Button done = dialog.findViewById(R.id.btnok);
        Button setDefult = dialog.findViewById(R.id.btnSetdefoult);
        TextView title = dialog.findViewById(R.id.texttitle);
        title.setText("Text Background Color");
        dialog.show();

        setDefult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("nameKey", "-1");
                editor.commit();
                dialog.dismiss();
            }
        });


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // indexOf(false) finds the single marked entry, and the colorList value at that
                // index is what gets saved.
                editor.putString("nameKey", ""+colorList.get(themeSelections.indexOf(false)));
                editor.commit();
                dialog.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



}
