/*
 * Drives the home launcher activity through its own views on Robolectric. Before each test, three
 * apps with MAIN/LAUNCHER activities are installed and the static storage root is pointed at a
 * fresh temporary folder. Each test then opens a new launcher through its own launch intent and
 * acts on it. Several checks go through static fields of the launcher and helper classes, such as
 * the hotspot button, the voice text and the picked image URI. Those values outlive a single
 * launcher instance, which lets a test compare a restarted launcher with the one before it.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.computerlauncher.winultimate.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.explorer.ExplorerItemAdapter;
import app.explorer.FileListAdapter;
import app.util.AppUtils;
import app.util.ClickSource;
import garvezo.CategoryItem;
import garvezo.DraggableItemAdapter;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Package names are derived from these labels as com.example plus the lower-cased label, so
     * Clock becomes com.example.clock, which later assertions compare against.
     */
    static final String[] APPS = {"Calculator", "Camera", "Clock"};

    /**
     * A fresh folder for each test, removed afterwards, so files created by one test never appear
     * in another test's explorer.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    Application app;

    @Before
    public void installApps() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Replaced before any launcher opens, so the explorer lists only this test's folder: the
        // three entries created in explorerFiltersAndSelects are the whole count.
        AppUtils.externalStorageDir = storage.getRoot();
        for (String label : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // nonLocalizedLabel is what the package manager reports as the label, so the search
            // tests can match on Calculator, Camera and Clock.
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).installPackage(info);
            // Installing the package alone adds no launchable entry; the activity with its MAIN
            // filter in the LAUNCHER category is what a launcher-activity query matches.
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Each call builds a new instance through create, start and resume, which is how the tests
     * check what survives a restart.
     */
    static UltimateHomeLauncherActivity open() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(UltimateHomeLauncherActivity.class, main).setup().get();
    }

    /**
     * Under the test host the RecyclerView has no size until it is measured and laid out. Without
     * this, findViewHolderForAdapterPosition returns null. Only items that fit in the 1000 by 1000
     * box get holders.
     */
    static void layout(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
    }

    @Test
    public void opens() {
        UltimateHomeLauncherActivity launcher = open();
        // The static hotspot button is assigned during setup; ReceiversTest restyles it through a
        // broadcast.
        assertNotNull(UltimateHomeLauncherActivity.hotspotButton);
        // the three apps and the launcher itself
        assertEquals(4, ((ListView) launcher.findViewById(R.id.appList)).getAdapter().getCount());
    }

    @Test
    public void startMenuFiltersAndLaunches() {
        UltimateHomeLauncherActivity launcher = open();
        ListView list = launcher.findViewById(R.id.appList);
        EditText search = launcher.findViewById(R.id.searchField);
        // Matching ignores case: CA keeps Calculator and Camera, which gives 2, while Clock and
        // the launcher's own entry drop out.
        search.setText("CA");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());

        // After the filter is cleared, position 0 launches com.example.calculator, so Calculator
        // heads the list.
        list.performItemClick(null, 0, 0);
        assertEquals("com.example.calculator", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void voiceResultFillsTheSearch() {
        UltimateHomeLauncherActivity launcher = open();
        launcher.findViewById(R.id.voiceButton).performClick();
        // The voice button starts a speech activity for a result, with en-US under the SpeechLng
        // extra.
        Intent voice = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("en-US", voice.getStringExtra("SpeechLng"));
        // The result intent carries nothing. The recognised text is taken from this static field
        // after a RESULT_OK, and clock narrows the list to one entry.
        UltimateHomeLauncherActivity.voiceSearchText = "clock";
        shadowOf(launcher).receiveResult(voice, Activity.RESULT_OK, new Intent());
        assertEquals(1, ((ListView) launcher.findViewById(R.id.appList)).getAdapter().getCount());
    }

    @Test
    public void shortcutsMoveToTheDesktopAndAreRestored() {
        UltimateHomeLauncherActivity launcher = open();
        RecyclerView chooser = launcher.findViewById(R.id.shortcutRecycler);
        layout(chooser);
        // A click on a chooser row toggles that app on the desktop: rows 1 and 2 add two
        // shortcuts, and a second click on row 1 removes its shortcut, leaving one.
        chooser.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LinLatest).performClick();
        chooser.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.LinLatest).performClick();
        assertEquals(2, launcher.desktopAdapter.getItemCount());
        chooser.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.LinLatest).performClick();
        assertEquals(1, launcher.desktopAdapter.getItemCount());
        String kept = ((CategoryItem) launcher.desktopAdapter.items.get(0)).getLabel();
        // The remaining shortcut is persisted under the sAPP_SHORTCUT_ITEMS_MAP preference, and a
        // launcher opened afterwards restores it from there.
        assertTrue(AppUtils.getPreference(app, "sAPP_SHORTCUT_ITEMS_MAP", "").contains(kept));

        UltimateHomeLauncherActivity restarted = open();
        assertEquals(kept, ((CategoryItem) restarted.desktopAdapter.items.get(0)).getLabel());
        layout(restarted.findViewById(R.id.desktopRecycler));
        ((RecyclerView) restarted.findViewById(R.id.desktopRecycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The stored label doubles as a package name here, since clicking the restored shortcut
        // launches the package with that same name.
        assertEquals(kept, shadowOf(restarted).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void desktopDropReorders() {
        UltimateHomeLauncherActivity launcher = open();
        DraggableItemAdapter desktop = launcher.desktopAdapter;
        // Items go straight into the adapter, bypassing the chooser, with key and label both set
        // to the app label, in the order Calculator, Camera, Clock.
        for (String label : APPS)
            desktop.addItem(new CategoryItem(label, null, label));
        RecyclerView recycler = launcher.findViewById(R.id.desktopRecycler);
        layout(recycler);

        // DragEvent cannot be created through a public constructor, so one is built by reflection
        // and its action and clip data fields are set directly. The clip's intent names the
        // dragged item's position, here 0.
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mClipData", ClipData.newIntent("data", new Intent().putExtra("position", 0)));
        View target = recycler.findViewHolderForAdapterPosition(2).itemView;
        // The row's drag listener is read out of the view's internal listener info, so the drop
        // can be delivered without a real drag session.
        View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(target, "mListenerInfo"), "mOnDragListener");
        assertTrue(listener.onDrag(target, drop));
        // Dropping item 0 on position 2 moves it rather than swapping: the order becomes Camera,
        // Clock, Calculator, whereas a swap would put Clock at index 0.
        assertEquals("Calculator", ((CategoryItem) desktop.items.get(2)).getKey());
        assertEquals("Camera", ((CategoryItem) desktop.items.get(0)).getKey());
    }

    @Test
    public void explorerFiltersAndSelects() throws Exception {
        storage.newFile("photo.jpg");
        storage.newFile("notes.txt");
        storage.newFolder("Music");
        UltimateHomeLauncherActivity launcher = open();
        ListView files = launcher.findViewById(R.id.fileList);
        FileListAdapter adapter = (FileListAdapter) files.getAdapter();
        // Two files and one folder give three entries, so folders are listed alongside files.
        assertEquals(3, adapter.getCount());

        ((EditText) launcher.findViewById(R.id.fileFilter)).setText("NOTE");
        // The filter result arrives through the main looper, so the count is polled. NOTE matches
        // notes.txt regardless of case.
        Host.await(() -> adapter.getCount() == 1);
        // A click on a row toggles its selection: the first adds notes.txt and the second removes
        // it again, leaving the list empty.
        files.performItemClick(null, 0, 0);
        assertEquals(new File(storage.getRoot(), "notes.txt"), adapter.getSelectedFiles().get(0));
        files.performItemClick(null, 0, 0);
        assertTrue(adapter.getSelectedFiles().isEmpty());
    }

    @Test
    public void explorerItemsShowInEveryViewFilterAndSelect() throws Exception {
        List<File> files = Arrays.asList(storage.newFile("photo.jpg"), storage.newFile("notes.txt"));
        UltimateHomeLauncherActivity launcher = open();
        ExplorerItemAdapter adapter = new ExplorerItemAdapter(launcher, files);
        ListView list = launcher.findViewById(R.id.fileList);
        // Each of the modes 1 to 8 inflates a row. Modes 5, 6 and 8 use the list layout's filename
        // view and the rest use the grid layout's, and every mode must show item 1's name.
        for (int mode = 1; mode <= 8; mode++) {
            adapter.setViewMode(mode);
            View row = adapter.getView(1, null, list);
            int name = mode == 5 || mode == 6 || mode == 8 ? R.id.listview_filename : R.id.gridview_filename;
            assertEquals("notes.txt", ((TextView) row.findViewById(name)).getText().toString());
        }

        // Toggling 0 and 1 selects both files; toggling 0 again deselects only photo.jpg, which
        // leaves notes.txt.
        adapter.toggleSelection(0);
        adapter.toggleSelection(1);
        assertEquals(files, adapter.getSelectedItems());
        adapter.toggleSelection(0);
        assertEquals(files.subList(1, 2), adapter.getSelectedItems());

        // ItemFilter is an inner class, so it is created on this adapter instance. Filter.filter
        // publishes its result asynchronously, hence the poll.
        adapter.new ItemFilter().filter("PHOTO");
        Host.await(() -> adapter.getCount() == 1);
        assertEquals(files.get(0), adapter.getItem(0));
    }

    @Test
    public void taskbarOpensTheScreensAndHandsOnTheirResults() {
        UltimateHomeLauncherActivity launcher = open();
        // Buttons and expected screens are paired by index, and each of these buttons starts its
        // screen directly rather than for a result.
        int[] buttons = {R.id.settingsButton, R.id.wallpaperButton, R.id.tutorialButton};
        Class<?>[] screens = {UltimateLuncherSettingActivity.class, UltimateWallpaperOnlineRecycleListActivity.class, UltimateStartTutorialActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }

        launcher.findViewById(R.id.notificationButton).performClick();
        // The notification button first opens tutorial set 1 for a result; the system
        // notification-listener settings are started only after RESULT_OK comes back.
        Intent tutorial = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(1, tutorial.getIntExtra("PERMISSION_NUM", 0));
        shadowOf(launcher).receiveResult(tutorial, Activity.RESULT_OK, null);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        launcher.findViewById(R.id.pictureButton).performClick();
        // Picking is a two-step chain. The GET_CONTENT result URI is stored in AppUtils.imageUri
        // and passed to the crop screen. The crop result then sets ClickSource.selectedImageUri
        // and opens the offline wallpaper setter.
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, AppUtils.imageUri);
        Intent crop = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(UltimateCrop_Activity.class.getName(), crop.getComponent().getClassName());
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(picture, ClickSource.selectedImageUri);
        assertEquals(UltimateSetWallpaperOfflineActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumeAppliesWhatTheOtherScreensSaved() throws Exception {
        // Written before the launcher opens, so that setup and resume read them. Colours are
        // stored as the decimal string of their int, and 1 turns a flag on.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("Taskbar", "" + Color.RED)
                .putString("nameKey", "" + Color.BLUE).putString("HideIcon", "1").putString("Pesonalize", "1").commit();
        // A 20 by 20 picture under the theme background file name becomes the home root's
        // background; a bitmap width of 20 shows that this file was used.
        Host.jpeg(new File(storage.getRoot(), ClickSource.backgroundFileName), 20, 20);
        UltimateHomeLauncherActivity launcher = open();
        assertEquals(Color.RED, ((ColorDrawable) launcher.taskbar.getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) launcher.startMenu.getBackground()).getColor());
        // HideIcon 1 hides the desktop. Pesonalize 1 opens the theme grid and is then reset to 0.
        assertEquals(View.INVISIBLE, launcher.desktopRecycler.getVisibility());
        assertEquals(UltimateThemeGridActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", app.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("Pesonalize", null));
        assertEquals(20, ((BitmapDrawable) launcher.homeRoot.getBackground()).getBitmap().getWidth());

        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("TaskTrans", "1").commit();
        app.getSharedPreferences("service_validation", Context.MODE_PRIVATE).edit().putInt("WALL", 1).commit();
        UltimateHomeLauncherActivity again = open();
        // TaskTrans 1 wins over the stored taskbar colour: Taskbar still holds red, yet the
        // taskbar becomes transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) again.taskbar.getBackground()).getColor());
        // WALL 1 shows WallpaperManager's drawable instead of the theme file; the host has none
        assertNull(again.homeRoot.getBackground());
    }

    /**
     * Sends one touch at height 400, then idles half a second so that posted and timed work has
     * run before positions are read.
     */
    static void touch(View screen, int action, int x) {
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * True only when the view's left and right edges both lie within 0 to screenWidth; a view
     * still parked past the right edge returns false.
     */
    static boolean onScreen(View view, int screenWidth) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] >= 0 && at[0] + view.getWidth() <= screenWidth;
    }

    @Test
    public void quickSettingsSlideInAndOut() {
        UltimateHomeLauncherActivity launcher = open();
        View screen = launcher.getWindow().getDecorView();
        View panel = launcher.findViewById(R.id.quickSettings);
        int width = screen.getWidth();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] at = new int[2];
        panel.getLocationOnScreen(at);
        // At rest only a 30-pixel strip of the panel is inside the right edge, so its left side
        // sits at width minus 30.
        assertEquals(width - 30, at[0]);

        // grab the strip and release it far to the left
        touch(screen, MotionEvent.ACTION_DOWN, width - 10);
        touch(screen, MotionEvent.ACTION_UP, 10);
        // The panel's buttons come fully on screen only once the panel has slid open.
        assertTrue(onScreen(launcher.findViewById(R.id.hotspotButton), width));
        assertTrue(onScreen(launcher.findViewById(R.id.bluetoothButton), width));

        // a tap on the overlay beside the panel closes it
        touch(screen, MotionEvent.ACTION_DOWN, 10);
        touch(screen, MotionEvent.ACTION_UP, 10);
        panel.getLocationOnScreen(at);
        // Closing returns the panel to its resting strip at width minus 30.
        assertEquals(width - 30, at[0]);

        // opening again leaves one overlay, not one per opening
        ViewGroup parent = (ViewGroup) panel.getParent();
        // Counted after one open-close cycle, so a further opening that added another overlay
        // would raise the count.
        int children = parent.getChildCount();
        touch(screen, MotionEvent.ACTION_DOWN, width - 10);
        touch(screen, MotionEvent.ACTION_UP, 10);
        assertEquals(children, parent.getChildCount());
    }

    @Test
    public void bluetoothButtonToggles() {
        UltimateHomeLauncherActivity launcher = open();
        // BLUETOOTH_CONNECT is granted before the click. Only a flip of the enabled state is
        // checked, whichever state the adapter starts in.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean before = bluetooth.isEnabled();
        launcher.findViewById(R.id.bluetoothButton).performClick();
        assertNotEquals(before, bluetooth.isEnabled());
    }
}
