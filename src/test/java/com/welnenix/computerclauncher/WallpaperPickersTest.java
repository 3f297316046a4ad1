package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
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
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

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

import java.io.File;

import app.ads.AdManager;
import app.util.AppUtils;
import app.util.ClickSource;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickersTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void reset() {
        // as on a device, external storage is mounted, where the grids write the temp file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUtils.externalStorageDir = storage.getRoot();
        AppUtils.imageUri = null;
        ClickSource.selectedImageUri = null;
        AdManager.interstitialCounter = 1;
    }

    int wall(Activity activity) {
        return activity.getSharedPreferences("service_validation", Context.MODE_PRIVATE).getInt("WALL", -1);
    }

    @Test
    public void offlineGridListsBundledAndSavedAndSetsTheTappedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host.jpeg(new File(app.getFilesDir(), "Stickers/sample/saved.jpg"), 40, 60);
        // a picture picked and cropped on the launcher before
        UltimateHomeLauncherActivity launcher = Robolectric.buildActivity(UltimateHomeLauncherActivity.class).setup().get();
        launcher.findViewById(R.id.pictureButton).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.jpeg(storage.newFile("picked.jpg"), 64, 48))));
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        UltimateWallpaperOfflineGridListActivity grid = Robolectric.buildActivity(UltimateWallpaperOfflineGridListActivity.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        assertEquals(4, gridView.getAdapter().getCount());

        // the saved picture, past the bundled ones, is read from its file
        gridView.performItemClick(null, 3, 3);
        File temp = new File(storage.getRoot(), "tempBackgroung.jpg");
        assertEquals(40, BitmapFactory.decodeFile(temp.getPath()).getWidth());
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(UltimateSetWallpaperOfflineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(temp.getAbsolutePath(), next.getStringExtra("ImagePath"));
        // the set screen shows and sets the tapped picture, not the one picked before
        UltimateSetWallpaperOfflineActivity screen = Robolectric.buildActivity(UltimateSetWallpaperOfflineActivity.class, next).setup().get();
        assertEquals(40, screen.bitmap.getWidth());
        screen.findViewById(R.id.button).performClick();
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
        assertSame(AppUtils.backgroundBitmap, screen.bitmap);
        assertEquals(1, wall(screen));
    }

    @Test
    public void setScreenFallsBackToTheTempFile() throws Exception {
        Host.jpeg(new File(storage.getRoot(), "tempBackgroung.jpg"), 30, 50);
        UltimateSetWallpaperOfflineActivity screen = Robolectric.buildActivity(UltimateSetWallpaperOfflineActivity.class).setup().get();
        assertEquals(30, screen.bitmap.getWidth());
    }

    @Test
    public void themeGridWritesTheLauncherBackground() {
        UltimateThemeGridActivity grid = Robolectric.buildActivity(UltimateThemeGridActivity.class).setup().get();
        ((GridView) grid.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        assertTrue(new File(storage.getRoot(), ClickSource.backgroundFileName).length() > 0);
        assertTrue(grid.isFinishing());

        UltimateThemeGridActivity again = Robolectric.buildActivity(UltimateThemeGridActivity.class).setup().get();
        again.findViewById(R.id.btnSetWallDef).performClick();
        assertEquals(0, wall(again));
    }

    @Test
    public void cropSavesTheFrameAndReturnsItsUri() throws Exception {
        AppUtils.imageUri = Uri.fromFile(Host.jpeg(storage.newFile("photo.jpg"), 900, 900));
        UltimateCrop_Activity crop = Robolectric.buildActivity(UltimateCrop_Activity.class).setup().get();
        crop.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(AppUtils.imageUri.getPath());
        // a square picture scaled to 750, cropped to the screen's shape (taller than wide)
        assertEquals(750, saved.getHeight());
        assertEquals(750 * crop.screenWidth / crop.screenHeight, saved.getWidth());
    }
}
