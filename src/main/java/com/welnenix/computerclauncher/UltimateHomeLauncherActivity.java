/*
 * Builds the launcher's home screen in onCreate and reapplies the saved appearance in each
 * onResume. onCreate binds the views first, then creates the desktop adapter before it restores
 * shortcuts, because restoring adds icons to that adapter. Shortcut rows and desktop icons stay in
 * step through onShortcutClick, keyed by package name. Picking a picture runs as a chain of
 * activity results: the chosen Uri goes through the static AppUtils.imageUri to the crop screen,
 * then through ClickSource.selectedImageUri to the offline wallpaper screen. Appearance comes from
 * SharedPreferences that other screens write, so their changes show when the user comes back here.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.colors.SearchableAppAdapter;
import app.colors.ShortcutAppAdapter;
import app.colors.ShortcutClickListener;
import app.explorer.FileListAdapter;
import app.util.AppUtils;
import app.util.ClickSource;

import com.computerlauncher.winultimate.R;

import garvezo.CategoryItem;
import garvezo.DraggableItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: desktop icons, the start menu with its shortcut chooser, the file explorer, the
 * quick-settings panel and the taskbar that opens the other screens. onResume applies what those
 * screens saved.
 */
public class UltimateHomeLauncherActivity extends Activity implements ShortcutClickListener {
    /** WifiAPReceiver restyles this button when the hotspot state changes. */
    public static ImageView hotspotButton;
    /** The voice screen leaves its best match here before it returns RESULT_OK. */
    public static String voiceSearchText;

    /**
     * Request codes that onActivityResult switches on; each one must stay distinct.
     */
    static final int VOICE_REQUEST = 1;
    static final int NOTIFICATION_REQUEST = 2;
    static final int PICK_IMAGE_REQUEST = 3;
    static final int CROP_REQUEST = 4;

    View homeRoot, taskbar, startMenu, explorerPanel;
    RecyclerView desktopRecycler, shortcutRecycler;
    ListView appList, fileList;
    EditText searchField, fileFilter;
    DraggableItemAdapter desktopAdapter;
    ShortcutAppAdapter shortcutAdapter;
    SearchableAppAdapter appAdapter;
    FileListAdapter fileAdapter;
    /**
     * The same list the shortcut adapter shows, so the positions it reports index this list.
     */
    List<ApplicationInfo> shortcutApps;

    /** Every app with a launcher entry, one per package. */
    private List<ApplicationInfo> loadLaunchableApps() {
        // Matches every activity that appears in a launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApplicationInfo> apps = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            // Keeps only the first activity of each package, so an app with two launcher entries
            // appears once. The contains check is linear, which makes this pass quadratic in the
            // number of entries.
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
                apps.add(info.activityInfo.applicationInfo);
            }
        }
        return apps;
    }

    private void launchPackage(String packageName) {
        // Null when the package has no launchable activity or is no longer installed; the tap then
        // does nothing.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            startActivity(intent);
    }

    private void addToDesktop(ApplicationInfo app) {
        PackageManager pm = getPackageManager();
        // Desktop items are keyed by package name, and removeItemByKey in onShortcutClick relies
        // on that same key.
        desktopAdapter.addItem(new CategoryItem(app.loadLabel(pm).toString(), app.loadIcon(pm), app.packageName));
    }

    private void bindViews() {
        homeRoot = findViewById(R.id.homeRoot);
        taskbar = findViewById(R.id.taskbar);
        startMenu = findViewById(R.id.startMenu);
        explorerPanel = findViewById(R.id.explorerPanel);
        desktopRecycler = findViewById(R.id.desktopRecycler);
        shortcutRecycler = findViewById(R.id.shortcutRecycler);
        appList = findViewById(R.id.appList);
        fileList = findViewById(R.id.fileList);
        searchField = findViewById(R.id.searchField);
        fileFilter = findViewById(R.id.fileFilter);
        // Static so that WifiAPReceiver can reach it; it is replaced each time this activity is
        // created.
        hotspotButton = findViewById(R.id.hotspotButton);
    }

    private void setupDesktop() {
        desktopAdapter = new DraggableItemAdapter();
        desktopRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        desktopRecycler.setAdapter(desktopAdapter);
        desktopAdapter.setOnItemClickListener(new DraggableItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CategoryItem item) {
                launchPackage(item.getLabel());
            }
        });
    }

    /** Puts back the shortcuts the chooser saved; the saved map's keys are package names. */
    private void setupShortcuts() {
        // Loaded once here, so apps installed or removed later are not shown until the activity is
        // created again.
        shortcutApps = loadLaunchableApps();
        shortcutAdapter = new ShortcutAppAdapter(this, shortcutApps);
        shortcutAdapter.setItemClickListener(this);
        shortcutRecycler.setLayoutManager(new LinearLayoutManager(this));
        shortcutRecycler.setAdapter(shortcutAdapter);

        HashMap<String, ApplicationInfo> saved = new HashMap<>();
        try {
            // Only the keys of the saved JSON object are read, and the value under each key is
            // ignored. A missing preference gives an empty object and no shortcuts.
            Iterator<String> keys = new JSONObject(AppUtils.getPreference(this, "sAPP_SHORTCUT_ITEMS_MAP", "{}")).keys();
            while (keys.hasNext()) {
                String packageName = keys.next();
                // A saved package that is no longer installed matches nothing and is skipped. A
                // match both marks the row as selected and puts the app's icon on the desktop.
                for (ApplicationInfo app : shortcutApps) {
                    if (app.packageName.equals(packageName)) {
                        saved.put(packageName, app);
                        addToDesktop(app);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed saved map stops the restore here. Apps matched before the error stay on
            // the desktop and are still passed below as selected.
            e.printStackTrace();
        }
        // Gives the adapter the restored selection, so its rows start in the same state as the
        // desktop.
        shortcutAdapter.setSelectedApps(saved);
    }

    @Override
    public void onShortcutClick(int position, View view, String text, boolean flag) {
        // Relies on the adapter reporting positions in shortcutApps order. A true flag adds the
        // app's icon; false removes it by package name.
        ApplicationInfo app = shortcutApps.get(position);
        if (flag) {
            addToDesktop(app);
        } else {
            desktopAdapter.removeItemByKey(app.packageName);
        }
    }

    private void setupStartMenu() {
        // A separate lookup from shortcutApps, so the start menu lists and filters its own list.
        appAdapter = new SearchableAppAdapter(this, R.layout.app_list_row, loadLaunchableApps());
        appList.setAdapter(appAdapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                launchPackage(appAdapter.getItem(position).packageName);
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters again on every keystroke, using the whole current text.
                appAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.voiceButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UltimateHomeLauncherActivity.this, UltimateVoiceRecognitionActivity.class);
                intent.putExtra("SpeechLng", "en-US");
                intent.putExtra("Language", "English");
                // The result arrives in onActivityResult, which reads the spoken text from the
                // static voiceSearchText.
                startActivityForResult(intent, VOICE_REQUEST);
            }
        });
    }

    private void setupExplorer() {
        // listFiles returns null when the folder is missing or cannot be read; that case becomes
        // an empty list.
        File[] files = AppUtils.externalStorageDir.listFiles();
        // Copied into an ArrayList so the adapter holds a resizable list rather than the
        // fixed-size Arrays.asList view.
        fileAdapter = new FileListAdapter(this, files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files)));
        fileList.setAdapter(fileAdapter);
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the row's selection; it does not open the file.
                fileAdapter.toggleSelection(position);
            }
        });
        fileFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Goes through the adapter's Filter, which filters asynchronously, unlike the
                // start menu's direct filter call.
                fileAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UltimateHomeLauncherActivity.this, screen));
            }
        });
    }

    private void togglePanelOnClick(int buttonId, final View panel) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, so the first
                // tap on an invisible panel shows it.
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void setupTaskbar() {
        togglePanelOnClick(R.id.startButton, startMenu);
        togglePanelOnClick(R.id.explorerButton, explorerPanel);
        openOnClick(R.id.settingsButton, UltimateLuncherSettingActivity.class);
        openOnClick(R.id.wallpaperButton, UltimateWallpaperOnlineRecycleListActivity.class);
        openOnClick(R.id.tutorialButton, UltimateStartTutorialActivity.class);
        findViewById(R.id.notificationButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UltimateHomeLauncherActivity.this, TutorialNotificationSettingActivity.class);
                // Sent to the notification tutorial; a RESULT_OK reply opens the system
                // notification-listener settings.
                intent.putExtra("PERMISSION_NUM", 1);
                startActivityForResult(intent, NOTIFICATION_REQUEST);
            }
        });
        findViewById(R.id.pictureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets any app that provides images return one; its Uri comes back as the result
                // data.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });
        findViewById(R.id.bluetoothButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toggleBluetooth(UltimateHomeLauncherActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_launcher);
        bindViews();
        setupDesktop();
        setupShortcuts();
        setupStartMenu();
        setupExplorer();
        // Order matters: bindViews fills the fields the other steps use, and setupDesktop must run
        // before setupShortcuts, which adds icons to desktopAdapter.
        setupTaskbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends every chain here, so no later step runs.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case VOICE_REQUEST:
                // Setting the text fires the search watcher, so the start menu is filtered by the
                // spoken words.
                searchField.setText(voiceSearchText);
                break;
            case NOTIFICATION_REQUEST:
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                break;
            case PICK_IMAGE_REQUEST:
                // Kept statically, because the crop screen is started without extras.
                AppUtils.imageUri = data.getData();
                startActivityForResult(new Intent(this, UltimateCrop_Activity.class), CROP_REQUEST);
                break;
            case CROP_REQUEST:
                // Passes the cropped image's Uri on for the offline wallpaper screen, which is
                // also started without extras.
                ClickSource.selectedImageUri = AppUtils.imageUri;
                startActivity(new Intent(this, UltimateSetWallpaperOfflineActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours here are stored as decimal int strings; a non-numeric value makes
        // Integer.parseInt throw and ends onResume.
        SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // When TaskTrans is "1", transparency wins over the saved Taskbar colour.
        if ("1".equals(prefs.getString("TaskTrans", "0"))) {
            taskbar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            taskbar.setBackgroundColor(Integer.parseInt(prefs.getString("Taskbar", "-16777216")));
        }
        // Falls back to the panelColor resource, written in the same decimal string form.
        startMenu.setBackgroundColor(Integer.parseInt(prefs.getString("nameKey", "" + getColor(R.color.panelColor))));
        // INVISIBLE rather than GONE, so the grid keeps its space in the layout.
        desktopRecycler.setVisibility("1".equals(prefs.getString("HideIcon", "0")) ? View.INVISIBLE : View.VISIBLE);
        if ("1".equals(prefs.getString("Pesonalize", "0"))) {
            // Cleared with commit before the theme grid starts, so the request runs once and does
            // not repeat on the next resume.
            prefs.edit().putString("Pesonalize", "0").commit();
            startActivity(new Intent(this, UltimateThemeGridActivity.class));
        }

        File background = new File(AppUtils.externalStorageDir, ClickSource.backgroundFileName);
        // Precedence: the system wallpaper when WALL is 1, otherwise the saved background file,
        // otherwise the primary colour.
        if (getSharedPreferences("service_validation", Context.MODE_PRIVATE).getInt("WALL", 0) == 1) {
            homeRoot.setBackground(WallpaperManager.getInstance(this).getDrawable());
        } else if (background.exists()) {
            // Decodes the whole file at full size on every resume.
            homeRoot.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(background.getAbsolutePath())));
        } else {
            homeRoot.setBackgroundColor(getColor(R.color.primaryColor));
        }
    }
}
