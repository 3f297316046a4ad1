/*
 * Shows a picture as a preview and, when the apply button is pressed, sets it as the device
 * wallpaper. The picture comes from ClickSource.selectedImageUri when that is set. Otherwise it
 * comes from a temporary JPEG file, kept in the external storage directory or, with no mounted
 * storage, in the app's files directory. onCreate loads and converts the bitmap once, and the
 * apply listener later hands that same bitmap to WallpaperManager. After a successful apply, the
 * bitmap is also stored in AppUtils.backgroundBitmap and WALL = 1 is written to the
 * service_validation preferences.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.computerlauncher.winultimate.R;

import app.image.BitmapOrientation;
import app.util.AppUtils;
import app.util.ClickSource;

import java.io.File;
import java.io.IOException;

public class UltimateSetWallpaperOfflineActivity extends Activity {
    WallpaperManager wallpaperManager;
    DisplayMetrics metrics;
    /**
     * Filled only by readScreenSize, at apply time, and passed to suggestDesiredDimensions.
     */
    int screenWidth;
    int screenHeight;
    ImageButton applyButton;
    ImageButton backButton;
    ImageView previewView;
    Bitmap bitmap;
    Uri imageUri;
    /**
     * Display size read in onCreate; the picture is scaled to it or decoded against it.
     */
    int targetWidth;
    int targetHeight;
    private File tempFile;
    SharedPreferences prefs;

    /**
     * Reads the default display's size into metrics and the screen fields; it runs on each apply,
     * so the suggested dimensions match the display at that moment.
     */
    public void readScreenSize() {
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The navigation bar is hidden until the window gains focus; focus then applies the
        // fuller immersive set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_wallpaper);

        applyButton = findViewById(R.id.button);
        backButton = findViewById(R.id.btnBack);
        previewView = findViewById(R.id.imageView);

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        targetWidth = dm.widthPixels;
        targetHeight = dm.heightPixels;

        Uri uri = ClickSource.selectedImageUri;
        if (uri != null) {
            imageUri = uri;
            try {
                bitmap = BitmapOrientation.loadOrientedBitmap(getContentResolver(), imageUri);
                // Stretches to the exact display size without keeping the aspect ratio, so a
                // 3000x2000 photo on a 1080x2340 screen becomes 1080x2340; filtering is off.
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                // Makes a mutable ARGB_4444 copy, which uses two bytes per pixel instead of four.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
            } catch (IOException e) {
                e.printStackTrace();
                // A picture that can't be read closes the screen, so nothing is applied.
                Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Both branches use the same file name; only the directory changes with the
                // storage state.
                tempFile = new File(AppUtils.externalStorageDir, "tempBackgroung.jpg");
            } else {
                tempFile = new File(UltimateSetWallpaperOfflineActivity.this.getFilesDir(), "tempBackgroung.jpg");
            }
            // Unlike the URI branch, this picture is not stretched to the screen: it is decoded
            // through the helper with the display size and then rotated from its EXIF data.
            bitmap = BitmapOrientation.decodeSampledFile(tempFile, targetHeight, targetWidth);
            bitmap = BitmapOrientation.applyExifRotation(tempFile, bitmap);
            // This branch keeps a mutable ARGB_8888 copy at four bytes per pixel.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        previewView.setImageBitmap(bitmap);


        // Fetched here, but the apply listener replaces it with an instance from the activity
        // context.
        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readScreenSize();
                wallpaperManager = WallpaperManager.getInstance(UltimateSetWallpaperOfflineActivity.this);
                try {
                    // If setBitmap throws IOException, no dimensions are suggested, the shared
                    // bitmap and the flag stay unchanged, and the screen stays open with a
                    // message.
                    wallpaperManager.setBitmap(bitmap);
                    wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                    AppUtils.backgroundBitmap = bitmap;
                    // finish() only requests closing, so the preference write below still runs
                    // during this click.
                    finish();
                    prefs = getSharedPreferences("service_validation", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // WALL = 1 marks a custom wallpaper; the theme grid's default button writes 0
                    // to the same key, and commit writes synchronously.
                    editor.putInt("WALL", 1);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(UltimateSetWallpaperOfflineActivity.this, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on each focus gain, so this value replaces the flags set in onCreate every time
            // the window comes back to the front.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

}
