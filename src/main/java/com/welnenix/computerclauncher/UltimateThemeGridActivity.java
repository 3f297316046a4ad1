/*
 * Shows a grid of theme images for picking a background. The items are the bundled assets under
 * stickers/ztheme, followed by any files saved in the app's Stickers/ztheme folder; they are held
 * in items and drawn by the inner adapter with Glide. Tapping an item decodes it, writes it as
 * JPEG to the background file that ClickSource names in the external storage directory, keeps it
 * in the static selectedBitmap and closes the screen. The default button instead writes WALL = 0
 * to the service_validation preferences and closes, resetting the key that the wallpaper screens
 * set to 1.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.computerlauncher.winultimate.R;

import app.util.AppUtils;
import app.util.ClickSource;
import app.util.ImageItem;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UltimateThemeGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    GridView gridView;
    ThemeAdapter adapter;
    String[] assetPaths;
    String[] stickerNames;
    int screenWidth;
    int screenHeight;
    DisplayMetrics metrics;
    ImageView backButton;
    ImageView setDefaultButton;
    /**
     * Static, so the last picked bitmap outlives this activity and other classes can read it.
     */
    public static Bitmap selectedBitmap;
    SharedPreferences prefs;
    /**
     * Set to the tapped position on each item click, before the grid is refreshed.
     */
    int selectedPosition = 0;
    ArrayList items = new ArrayList();

    /**
     * Prefixes each asset name with its folder and a slash, so a.jpg under stickers/ztheme becomes
     * stickers/ztheme/a.jpg.
     */
    private String[] listAssetFiles(String path) {

        String[] list = null;
        try {
            list = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.length; i++) {
            list[i] = path + "/" + list[i];
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads the outer items list directly in getCount and getItem, so items must be filled before
     * setAdapter is called.
     */
    private class ThemeAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public class ThumbHolder {
            ImageView thumbView;
        }

        public Activity activity;
        int thumbSize;

        public ThemeAdapter(Activity a) {
            activity = a;

            inflater = activity
                    .getLayoutInflater();
            // Five thumbnails per row minus a margin; a 1080-pixel-wide screen gives 1080 / 5 - 14
            // = 202 pixels square.
            thumbSize = a.getResources().getDisplayMetrics().widthPixels / 5 - 14;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbHolder holder;
            // A new row is inflated and given a holder only when no view is passed in; a recycled
            // view reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ThumbHolder();
                convertView = inflater.inflate(
                        R.layout.wallpaper_fram_img_raw, null);
                holder.thumbView = convertView.findViewById(R.id.ivpip_tiny1);
                holder.thumbView.setLayoutParams(new LinearLayout.LayoutParams(
                        thumbSize, thumbSize));
                convertView.setTag(holder);
            } else {
                holder = (ThumbHolder) convertView.getTag();
            }

            ImageItem item = (ImageItem) items.get(position);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.image_thumb);
            // A saved file's path already starts with file:///, which is dropped so that the
            // scheme is not given twice.
            String path = item.path.replaceAll("assets://", "android_asset/").replaceFirst("^file:///", "");
            Log.e("Path>> ", "" + path);
            Log.e("item.path=?", item.path);
            if (item.asset) {
                Glide.with(getApplicationContext()).load(Uri.parse("file:///" + path)).apply(options).into(holder.thumbView);
            } else {
                Glide.with(getApplicationContext()).load(Uri.parse("file:///" + path)).apply(options).into(holder.thumbView);
            }
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_theme_grid);
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        try {
            stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
        }

        backButton = findViewById(R.id.btnBack);
        setDefaultButton = findViewById(R.id.btnSetWallDef);
        // Writes WALL = 0 with a synchronous commit before closing, so the flag is saved by the
        // time finish is called.
        setDefaultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                prefs = getSharedPreferences("service_validation", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("WALL", 0);
                editor.commit();

                finish();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Asset items come first, so the position of an asset item matches its index in
        // assetPaths, which onItemClick relies on.
        items.clear();
        assetPaths = listAssetFiles("stickers/" + "ztheme");
        for (String assetPath : assetPaths){
            items.add(new ImageItem("assets://" + assetPath, true));
        }

        File themeDir = new File(getFilesDir() + "/Stickers/" + "ztheme");
        if (!themeDir.exists()) {
            // Creates the folder so that listFiles has a directory to list; a new, empty folder
            // adds no items.
            themeDir.mkdirs();
        }

        File themeFiles[] = themeDir.listFiles();
        for (File themeFile :  themeFiles){
        	items.add(new ImageItem("file://" + themeFile.getAbsolutePath(), true));
        }

        gridView = findViewById(R.id.gridView1);
        adapter = new ThemeAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        ImageItem item = (ImageItem) items.get(position);
        // Target file in AppUtils.externalStorageDir under the shared background file name; each
        // pick overwrites it.
        File f = new File(AppUtils.externalStorageDir, ClickSource.backgroundFileName);
        Log.e("item.path=>",item.path);
        selectedPosition = position;
 
        adapter.notifyDataSetChanged();
         // Every item is built with asset = true, so this block runs on each tap.
         if(item.asset){
             try {
                 // For a saved file the position lies past the end of assetPaths, so this line
                 // throws and the catch decodes the file from its path instead.
                 InputStream in = getAssets().open(assetPaths[position]);
                 selectedBitmap = BitmapFactory.decodeStream(in);
                 in.close();
             } catch (Exception e) {
                 selectedBitmap = BitmapFactory.decodeFile(item.path.replace("file://", ""));
             }
             // A saved file that is not a picture decodes to null: the screen stays open.
             if (selectedBitmap == null) {
                 Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
                 return;
             }
             // try-with-resources closes the stream even when compress or flush throws.
             try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                 // Overwrites the background file as JPEG at quality 80.
                 selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                 fileOutputStream.flush();
             } catch (IOException e) {
                 e.printStackTrace();
             }
             Log.e("f.getAbsolutePath()=>",f.getAbsolutePath());
             // Runs even when writing failed, since the IOException is only printed.
             finish();
         }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //hide navigation
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

}
