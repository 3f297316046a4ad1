/*
 * Robolectric tests for the offline wallpaper grid, the theme grid, the set-wallpaper screen and
 * the crop screen, chained the way the app hands a picture from one to the next. The screens pass
 * pictures through static fields (AppUtils.imageUri, AppUtils.backgroundBitmap,
 * ClickSource.selectedImageUri) and through files in AppUtils.externalStorageDir. For that reason
 * reset clears those fields and points the directory at a per-test temporary folder. Pictures of
 * known sizes are written with Host.jpeg, so a width or height read back shows which picture a
 * screen used. The wallpaper choice is read from the "WALL" preference: 0 after the default
 * button, 1 after setting a picture.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.computerlauncher.winultimate.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.AdManager;
import app.util.AppUtils;
import app.util.ClickSource;
import app.util.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickersTest {
    /**
     * A fresh empty folder for each test, removed afterwards, so files such as tempBackgroung.jpg
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void reset() {
        // as on a device, external storage is mounted, where the grids write the temp file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUtils.externalStorageDir = storage.getRoot();
        // These statics carry a picked picture between screens; without clearing them, a pick from
        // an earlier test could be shown instead of the one a test sets up.
        AppUtils.imageUri = null;
        ClickSource.selectedImageUri = null;
        // Also static; set to the same value before every test.
        AdManager.interstitialCounter = 1;
    }

    /** The grid's thumbnail at position shows the picture (reddish), not the grey placeholder. */
    static void thumbnailLoads(GridView grid, int position) throws InterruptedException {
        // A null convertView makes the adapter build a new row, so the thumbnail checked is the
        // one the adapter fills for this position.
        ImageView thumb = grid.getAdapter().getView(position, null, grid).findViewById(R.id.ivpip_tiny1);
        Host.await(() -> thumb.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(1, 1)) > 190);
    }

    int wall(Activity activity) {
        // Gives -1 when the key was never written, so a 0 or 1 result proves the screen stored it.
        return activity.getSharedPreferences("service_validation", Context.MODE_PRIVATE).getInt("WALL", -1);
    }

    @Test
    public void offlineGridListsBundledAndSavedAndSetsTheTappedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 40x60 picture saved under the folder the offline grid lists after its bundled
        // pictures.
        Host.jpeg(new File(app.getFilesDir(), "Stickers/sample/saved.jpg"), 40, 60);
        // a picture picked and cropped on the launcher before
        UltimateHomeLauncherActivity launcher = Robolectric.buildActivity(UltimateHomeLauncherActivity.class).setup().get();
        launcher.findViewById(R.id.pictureButton).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The first started activity is the picker, answered with a 64x48 file; the next is
        // answered with RESULT_OK and an empty intent. The 64 width differs from the tapped
        // picture's 40, so the checks below show which picture each screen used.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.jpeg(storage.newFile("picked.jpg"), 64, 48))));
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        UltimateWallpaperOfflineGridListActivity grid = Robolectric.buildActivity(UltimateWallpaperOfflineGridListActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        // Three bundled pictures plus the one saved file, which therefore sits at position 3.
        assertEquals(4, gridView.getAdapter().getCount());
        thumbnailLoads(gridView, 3);

        // the saved picture, past the bundled ones, is read from its file
        gridView.performItemClick(null, 3, 3);
        // The grid writes the tapped picture under this name in the storage folder; a width of 40
        // rather than the earlier pick's 64 shows it came from the tap.
        File temp = new File(storage.getRoot(), "tempBackgroung.jpg");
        assertEquals(40, BitmapFactory.decodeFile(temp.getPath()).getWidth());
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(UltimateSetWallpaperOfflineActivity.class.getName(), next.getComponent().getClassName());
        // The set screen is started with the temp file's absolute path in "ImagePath".
        assertEquals(temp.getAbsolutePath(), next.getStringExtra("ImagePath"));
        // the set screen shows and sets the tapped picture, not the one picked before
        UltimateSetWallpaperOfflineActivity screen = Robolectric.buildActivity(UltimateSetWallpaperOfflineActivity.class, next).setup().get();
        assertEquals(40, screen.bitmap.getWidth());
        screen.findViewById(R.id.button).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system screen, so its
        // width shows what was applied.
        assertEquals(40, shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        grid.findViewById(R.id.btnSetWallDef).performClick();
        assertEquals(0, wall(grid));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void setScreenAppliesThePickedPicture() throws Exception {
        ClickSource.selectedImageUri = Uri.fromFile(Host.jpeg(storage.newFile("picked.jpg"), 64, 48));
        UltimateSetWallpaperOfflineActivity screen = Robolectric.buildActivity(UltimateSetWallpaperOfflineActivity.class).setup().get();
        screen.findViewById(R.id.button).performClick();

        Bitmap applied = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(applied);
        // The shown bitmap is also stored as AppUtils.backgroundBitmap, as the same object rather
        // than a copy.
        assertSame(AppUtils.backgroundBitmap, screen.bitmap);
        assertEquals(1, wall(screen));
    }

    @Test
    public void setScreenFallsBackToTheTempFile() throws Exception {
        // With no selected URI after reset, the screen reads tempBackgroung.jpg from the storage
        // folder; the width of 30 proves that file was used.
        Host.jpeg(new File(storage.getRoot(), "tempBackgroung.jpg"), 30, 50);
        UltimateSetWallpaperOfflineActivity screen = Robolectric.buildActivity(UltimateSetWallpaperOfflineActivity.class).setup().get();
        assertEquals(30, screen.bitmap.getWidth());
    }

    @Test
    public void unreadablePictureClosesTheSetAndCropScreens() throws Exception {
        // An empty text file that no bitmap decoder can read.
        Uri notes = Uri.fromFile(storage.newFile("notes.txt"));
        ClickSource.selectedImageUri = notes;
        // Both screens are expected to finish already during setup.
        assertTrue(Robolectric.buildActivity(UltimateSetWallpaperOfflineActivity.class).setup().get().isFinishing());
        AppUtils.imageUri = notes;
        assertTrue(Robolectric.buildActivity(UltimateCrop_Activity.class).setup().get().isFinishing());
        // Only the latest toast is checked, which is the crop screen's.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.picture_not_opened), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeGridWritesTheLauncherBackground() throws Exception {
        File themes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Stickers/ztheme");
        Host.jpeg(new File(themes, "saved.jpg"), 40, 60);
        // A file that is not a picture, saved next to the picture.
        new File(themes, "z_notes.txt").createNewFile();
        UltimateThemeGridActivity grid = Robolectric.buildActivity(UltimateThemeGridActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        // the saved files follow the three bundled themes, in the folder's order
        int notes = ((ImageItem) gridView.getAdapter().getItem(3)).path.endsWith(".txt") ? 3 : 4;
        thumbnailLoads(gridView, 7 - notes);
        // a saved theme that is not a picture leaves the screen open
        gridView.performItemClick(null, notes, notes);
        assertFalse(grid.isFinishing());
        gridView.performItemClick(null, 1, 1);
        // Tapping bundled theme 1 writes ClickSource.backgroundFileName into the storage folder
        // and closes the grid.
        assertTrue(new File(storage.getRoot(), ClickSource.backgroundFileName).length() > 0);
        assertTrue(grid.isFinishing());

        // A new grid instance, since the first one has finished.
        UltimateThemeGridActivity again = Robolectric.buildActivity(UltimateThemeGridActivity.class).setup().get();
        again.findViewById(R.id.btnSetWallDef).performClick();
        assertEquals(0, wall(again));
    }

    @Test
    public void cropSavesTheFrameAndReturnsItsUri() throws Exception {
        // A 900x900 square, larger than the 750 it is scaled to.
        Uri photo = Uri.fromFile(Host.jpeg(storage.newFile("photo.jpg"), 900, 900));
        // where the pictures folder can't be made, Done says so and keeps the screen
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Computer Launcher");
        // Making the parent and then a plain file with the folder's name means the folder cannot
        // be created, which Done must report.
        pictures.getParentFile().mkdirs();
        pictures.createNewFile();
        AppUtils.imageUri = photo;
        UltimateCrop_Activity blocked = Robolectric.buildActivity(UltimateCrop_Activity.class).setup().get();
        blocked.findViewById(R.id.done).performClick();
        assertFalse(blocked.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.picture_not_saved), ShadowToast.getTextOfLatestToast());
        // Removed so the next crop screen can make the folder.
        pictures.delete();

        // Opens the same photo, which AppUtils.imageUri still names.
        UltimateCrop_Activity crop = Robolectric.buildActivity(UltimateCrop_Activity.class).setup().get();
        crop.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // After Done, AppUtils.imageUri names the saved crop, so decoding its path reads the
        // result.
        Bitmap saved = BitmapFactory.decodeFile(AppUtils.imageUri.getPath());
        // a square picture scaled to 750, cropped to the screen's shape (taller than wide)
        assertEquals(750, saved.getHeight());
        // Integer maths with the multiply first: a 480x800 screen would give 750 * 480 / 800 = 450
        // wide.
        assertEquals(750 * crop.screenWidth / crop.screenHeight, saved.getWidth());

        // opened from the main screen, Done hands on the crop and closes without a result
        AppUtils.imageUri = photo;
        Intent fromMain = new Intent(RuntimeEnvironment.getApplication(), UltimateCrop_Activity.class).putExtra("isFromMain", true);
        UltimateCrop_Activity main = Robolectric.buildActivity(UltimateCrop_Activity.class, fromMain).setup().get();
        main.findViewById(R.id.done).performClick();
        assertTrue(main.isFinishing());
        // A new 750-high crop is saved and AppUtils.imageUri points at it; no result code is
        // checked on this path.
        assertEquals(750, BitmapFactory.decodeFile(AppUtils.imageUri.getPath()).getHeight());
    }
}
