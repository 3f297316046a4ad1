/*
 * Shows an image that Glide loads from the intent's path extra and, on apply, sets what the
 * preview shows as the wallpaper. The apply listener does not decode the image itself. It reads
 * the screen size, captures the preview view's drawing cache, stretches that capture to the screen
 * size and passes the result to WallpaperManager. A successful apply writes WALL = 1 to the
 * service_validation preferences and closes the screen.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.computerlauncher.winultimate.R;

import java.io.IOException;

public class UltimateSetWallpaperOnlineActivity extends Activity {
	WallpaperManager wallpaperManager;
	DisplayMetrics metrics;
	int screenWidth;
	int screenHeight;
	ImageButton applyButton;
	ImageButton backButton;
	ImageView previewView;
	Bitmap bitmap;
    int targetWidth;
    int targetHeight;
    SharedPreferences prefs;
	

	public void readScreenSize() {
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	/**
	 * Captures the preview as it is drawn (the picture cropped to fill it) and stretches it to the
	 * screen size read at apply time.
	 */
	public void scaleViewToScreen() {
		Bitmap tmp = captureView();
		bitmap = Bitmap.createScaledBitmap(tmp, screenWidth, screenHeight, false);
	}
	/**
	 * Copies the drawing cache into a new bitmap before the cache is destroyed, so the returned
	 * bitmap stays valid afterwards. It has the view's own size and holds whatever the view has
	 * drawn when apply is pressed.
	 */
	public Bitmap captureView() {
		previewView.postInvalidate();
		previewView.setDrawingCacheEnabled(true);
		previewView.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(previewView.getDrawingCache());
		previewView.destroyDrawingCache();
		return bitmap;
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
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(R.layout.activity_wallpaper);
		
		applyButton = findViewById(R.id.button);
		backButton = findViewById(R.id.btnBack);
		previewView = findViewById(R.id.imageView);
		
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        targetWidth = dm.widthPixels;
        targetHeight = dm.heightPixels;

		String path = getIntent().getStringExtra("path");
		Log.e("path=>",""+path);
		// Glide loads asynchronously, so the preview can still be empty for a moment after
		// onCreate returns.
		Glide.with(getApplicationContext()).load(path).into(previewView);
		
		wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Order matters: the screen size must be read before scaleViewToScreen, which
				// scales the capture to screenWidth x screenHeight; for example, a 1000x1600
				// preview on a 1080x2340 screen is stretched to 1080x2340.
				readScreenSize();
				scaleViewToScreen();
				wallpaperManager = WallpaperManager.getInstance(UltimateSetWallpaperOnlineActivity.this);
				try {
					// On IOException the flag below is not written and the screen stays open with
					// a message.
					wallpaperManager.setBitmap(bitmap);
					wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
					// finish() only requests closing, so the preference write that follows still
					// runs in this click.
					finish();
					prefs = getSharedPreferences("service_validation", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("WALL", 1);
					editor.commit();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(UltimateSetWallpaperOnlineActivity.this, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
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
            if(hasFocus) { 
                    //hide navigation
            	getWindow().getDecorView().setSystemUiVisibility(5894);
            }
    }

}
