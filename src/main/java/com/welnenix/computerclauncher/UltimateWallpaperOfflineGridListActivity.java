/*
 * Shows a grid of offline wallpaper images and turns a tapped one into a temporary JPEG for the
 * set-wallpaper screen. onCreate collects the asset images under stickers/sample, then any files
 * saved in the app's Stickers/sample folder, into items, which the inner ImageAdapter renders with
 * Glide. onItemClick decodes the tapped image into the static selectedBitmap and writes it to
 * tempBackgroung.jpg in AppUtils.externalStorageDir. It then shows an interstitial and, when that
 * completes, opens UltimateSetWallpaperOfflineActivity with the file's path. The default-wallpaper
 * button instead stores 0 under "WALL" and closes the grid.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.computerlauncher.winultimate.R;

import app.ads.AdCallback;
import app.ads.AdManager;
import com.bumptech.glide.request.RequestOptions;
import app.util.AppUtils;
import app.util.ClickSource;
import app.util.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UltimateWallpaperOfflineGridListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    GridView gridView;
    ImageAdapter adapter;
    int screenWidth, screenHeight;
    DisplayMetrics dm;
    /**
     * Holds the most recently decoded tapped image; being public static, it stays reachable from
     * other classes.
     */
    public static Bitmap selectedBitmap;
    /**
     * Asset paths from listAssetPaths; index i matches items index i because assets are added to
     * items first.
     */
    String[] stickerPaths;
    ImageView backButton, setWallpaperButton;
    SharedPreferences prefs;
    int selectedPosition = 0;

    ArrayList<ImageItem> items = new ArrayList<ImageItem>();

    /**
     * Lists an asset folder and prefixes each name with the folder, e.g. "a.jpg" under
     * "stickers/sample" becomes "stickers/sample/a.jpg", a path getAssets().open accepts. An empty
     * folder yields an empty array.
     */
    private String[] listAssetPaths(String path) {
        String[] stickerPaths = null;
        try {
            stickerPaths = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < stickerPaths.length; i++) {
            stickerPaths[i] = path + "/" + stickerPaths[i];
        }
        return stickerPaths;
    }

    String[] arr_stickers;

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_wallpaper_grid);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            arr_stickers = getAssets().list("stickers");
        } catch (IOException e) {
        }

        backButton = findViewById(R.id.btnBack);
        setWallpaperButton = findViewById(R.id.btnSetWallDef);
        RelativeLayout rr = findViewById(R.id.adView);
        AdManager.showBanner(UltimateWallpaperOfflineGridListActivity.this, rr, true);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prefs = getSharedPreferences("service_validation",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("WALL", 0);
                editor.commit();
                UltimateWallpaperOfflineGridListActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // items is rebuilt from scratch, assets first, so that their positions equal the indexes
        // of stickerPaths, which onItemClick relies on.
        items.clear();
        stickerPaths = listAssetPaths("stickers/" + "sample");

        for (String path : stickerPaths) {
            items.add(new ImageItem("assets://" + path, true));
        }
        // Creating the folder when it is absent lets listFiles list a directory; an empty folder
        // adds no items.
        final File f = new File(getFilesDir()
                + "/Stickers/sample");
        if (!f.exists()) {
            f.mkdirs();
        }
        File[] arrFiles = f.listFiles();
        for (File file : arrFiles) {
            // Saved files are also flagged true, so onItemClick sends them through the same asset
            // branch and they reach the file decoding in its catch.
            items.add(new ImageItem("file://" + file.getAbsolutePath(), true));
        }
        gridView = findViewById(R.id.gridView1);
        adapter = new ImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, final int position, long id) {
        ImageItem item = (ImageItem) items.get(position);

        // One fixed file, overwritten on each tap that decodes an image.
        final File f = new File(AppUtils.externalStorageDir,
                "tempBackgroung.jpg");
        Log.e("item.path=>", item.path);

        selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (item.asset) {
            // For an asset position this opens the matching asset. A saved file lies past the end
            // of stickerPaths, so indexing throws and the catch decodes the file path instead:
            // with 5 assets, position 6 fails on stickerPaths[6] and decodes items[6], the second
            // saved file.
            try {
                InputStream in = getAssets().open(stickerPaths[position]);
                selectedBitmap = BitmapFactory
                        .decodeStream(in);
                in.close();
            } catch (Exception e) {
                selectedBitmap = BitmapFactory.decodeFile(item.path.replace("file://", ""));
            }
            // A saved file that is not a picture decodes to null: the grid stays open.
            if (selectedBitmap == null) {
                Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
                return;
            }
            // JPEG at quality 80; try-with-resources closes the stream even when compress or flush
            // fails.
            try (FileOutputStream out = new FileOutputStream(f)) {
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing is opened on a missing or partly written file.
                Toast.makeText(this, R.string.picture_not_saved, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("f.getAbsolutePath()=>", f.getAbsolutePath());

            // The set-wallpaper screen opens only from onComplete, so it waits until the
            // interstitial has finished.
            AdManager.showInterstitial(this, new AdCallback() {

                @Override
                public void onComplete() {
                    ClickSource.selectedImageUri = null;
                    // ClickSource.selectedImageUri is cleared before the set-wallpaper screen opens; from
                    // "1" identifies this offline grid as the caller.
                    Intent i = new Intent(UltimateWallpaperOfflineGridListActivity.this, UltimateSetWallpaperOfflineActivity.class);
                    i.putExtra("ImagePath", "" + f.getAbsolutePath());
                    i.putExtra("from", "1");
                    startActivity(i);
                }
            });
        }

    }

    /**
     * Reads the activity's items list directly, so count and positions match the list built in
     * onCreate.
     */
    private class ImageAdapter extends BaseAdapter {
        public Activity activity;
        private LayoutInflater inflater = null;

        public class ViewHolder {
            ImageView thumb;
        }

        int thumbSize;

        public ImageAdapter(Activity a) {
            activity = a;
            inflater = activity.getLayoutInflater();
            // Square thumbnail side: half the screen width less 14 px, e.g. a 1080 px wide screen
            // gives 526 px.
            thumbSize = activity.getResources().getDisplayMetrics().widthPixels / 2 - 14;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            ViewHolder holder;
            // Inflates only when no recycled row is offered; the thumbnail size is set once here
            // and kept by reused rows, which get their holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.wallpaper_fram_img_raw, null);

                holder.thumb = vi.findViewById(R.id.ivpip_tiny1);
                holder.thumb.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            ImageItem item = (ImageItem) items.get(position);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.image_thumb);
            {
                // A saved file's path already starts with file:///, which is dropped so that the
                // scheme is not given twice.
                String path = item.path.replaceAll("assets://", "android_asset/").replaceFirst("^file:///", "");
                Log.e("Path>> ", "" + path);
                Log.e("item.path=?", item.path);

                if (item.asset) {
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///" + path)).apply(options)
                            .into(holder.thumb);

                } else
                    Glide.with(getApplicationContext()).load(Uri.parse("file:///" + path)).apply(options)
                            .into(holder.thumb);
            }


            return vi;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system UI flags are set again each time the window regains focus, keeping the screen
        // full-screen with the navigation bar hidden; sticky immersive mode lets a swipe show the
        // bars briefly.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


}
