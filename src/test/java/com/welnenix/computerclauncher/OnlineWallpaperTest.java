/*
 * Tests the online wallpaper screens against the WallpaperServiceProcess service. The list screen
 * fetches its entries, and a tapped entry hands its picture address to the preview screen. The
 * preview's button sets the system wallpaper and records that in preferences. A second test
 * removes the active network and checks that the list never gets an adapter. Loads post back to
 * the main looper, so the tests poll with Host.await instead of idling once.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.computerlauncher.winultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.WallpaperServiceProcess;

@RunWith(RobolectricTestRunner.class)
public class OnlineWallpaperTest {
    @Test
    public void listsServerWallpapersAndSetsOne() throws Exception {
        // Started before the list screen is built, so the service is already up when the screen
        // fetches.
        WallpaperServiceProcess.ensureRunning();
        UltimateWallpaperOnlineRecycleListActivity list = Robolectric.buildActivity(UltimateWallpaperOnlineRecycleListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerFragWallpapers);
        Host.await(() -> recycler.getAdapter() != null);
        // three bundled samples, then the three pictures the service lists
        assertEquals(6, recycler.getAdapter().getItemCount());

        // Position 3 is the first service entry after the three bundled samples; its holder exists
        // only once the recycler has laid out the fetched items.
        Host.await(() -> recycler.findViewHolderForAdapterPosition(3) != null);
        recycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ImgLatest_Iv).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The preview screen is started with the entry's full picture address under path, and the
        // next step feeds that same intent back in.
        assertEquals("http://wallpapers.example/wallpapers/background/autumn.png", next.getStringExtra("path"));

        UltimateSetWallpaperOnlineActivity preview = Robolectric.buildActivity(UltimateSetWallpaperOnlineActivity.class, next).setup().get();
        ImageView image = preview.findViewById(R.id.imageView);
        Host.await(() -> image.getDrawable() != null);
        preview.findViewById(R.id.button).performClick();
        // the 90x160 picture fills the screen's other shape, corners included
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The source picture's top-left pixel is the reference. The result must match it at its
        // top-left and bottom-right, so neither edge was padded when the picture was scaled.
        int autumn = BitmapFactory.decodeFile("stubs/wallpapers/background/autumn.png").getPixel(0, 0);
        assertEquals(autumn, wallpaper.getPixel(0, 0));
        assertEquals(autumn, wallpaper.getPixel(wallpaper.getWidth() - 1, wallpaper.getHeight() - 1));
        // WALL 1 records that a wallpaper was set here; the launcher reads this key on resume and
        // then shows the system wallpaper instead of its theme file.
        assertEquals(1, preview.getSharedPreferences("service_validation", Context.MODE_PRIVATE).getInt("WALL", 0));
    }

    @Test
    public void withoutNetworkNothingIsFetched() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means no connection, and in that case the screen never sets
        // an adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        UltimateWallpaperOnlineRecycleListActivity list = Robolectric.buildActivity(UltimateWallpaperOnlineRecycleListActivity.class).setup().get();
        // idle runs everything already posted, so an adapter set by a prompt callback would be
        // visible by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerFragWallpapers)).getAdapter());
    }
}
