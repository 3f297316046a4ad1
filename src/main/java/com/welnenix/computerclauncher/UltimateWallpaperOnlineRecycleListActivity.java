/*
 * Shows a two-column list of wallpapers, made of bundled asset images followed by images listed by
 * a web service, and opens the online set-wallpaper screen for a tapped one. onCreate wires views,
 * buttons and a banner; then, when a network is connected, fetchWallpapers shows a progress dialog
 * and posts the request through AsyncHttpClient. ApiResponseCallback rebuilds wallpapers on
 * success, parses the JSON "result" array, and attaches a WallpaperAdapter whose clicks come back
 * to onShortcutClick. There an interstitial runs first, and then
 * UltimateSetWallpaperOnlineActivity receives the wallpaper's path.
 */
package com.welnenix.computerclauncher;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.colors.ShortcutClickListener;
import adapters.WallpaperAdapter;

import com.computerlauncher.winultimate.R;

import util.ApiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import modalwin.Wallpapermodel;

import org.json.JSONArray;
import org.json.JSONObject;

public class UltimateWallpaperOnlineRecycleListActivity extends Activity implements ShortcutClickListener {
    RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * One Boolean per wallpaper, handed to WallpaperAdapter; onSuccess appends to it.
     */
    ArrayList selectedFlags = new ArrayList();
    private WallpaperAdapter adapter;
    /**
     * POST target; format and requestParams are passed to ApiUtils.buildParams to form the request
     * parameters.
     */
    private final String url = "http://wallpapers.example/webservice/webservice.php";
    private final String format = "json";
    private final String requestParams = "{\"name\":\"wallpaper\",\"category\":\"background\"}";
    private final List<Wallpapermodel> wallpapers = new ArrayList<>();
    private final List<String> stickerItems = new ArrayList<>();
    String[] stickerPaths;
    ImageView backButton, setWallpaperButton;
    SharedPreferences prefs;

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the info is null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return (networkInfo != null) && (networkInfo.isConnected());
    }

    /**
     * Uses backButton and setWallpaperButton, so it must run after initViews has found them. The
     * default button writes 0 under "WALL" in "service_validation" and closes the list.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs = getSharedPreferences("service_validation",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("WALL", 0);
                editor.commit();
                UltimateWallpaperOnlineRecycleListActivity.this.finish();
            }
        });
    }

    /**
     * progressDialog also acts as a busy marker: when one is still held, this call only dismisses
     * and clears it and sends nothing; otherwise it shows a new dialog and queues the request.
     * onFinish dismisses the dialog but keeps the reference, so a later call takes the first
     * branch.
     */
    private void fetchWallpapers() {
        try {
            if (!isNetworkAvailable(this)) {
                Toast.makeText(this, "No Internet Conection", Toast.LENGTH_SHORT).show();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                } else {
                    this.progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                    progressDialog.setCancelable(false);
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    this.progressDialog.setMessage("please wait!!");
                    this.progressDialog.show();
                    progressDialog.setProgress(0);
                    // A zero delay still posts to the main thread's queue, so the request is sent
                    // after the dialog is shown and this method has returned.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            AsyncHttpClient client = new AsyncHttpClient();
                            // 60000 ms, a 60-second timeout.
                            client.setTimeout(60000);
                            try {
                                // Building a URL checks the string's form before posting; a
                                // malformed value is printed and no request is sent.
                                URL url = new URL(UltimateWallpaperOnlineRecycleListActivity.this.url);
                                client.post(UltimateWallpaperOnlineRecycleListActivity.this, url.toString(),
                                        ApiUtils.buildParams(format, requestParams),
                                        new ApiResponseCallback());
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes each asset name with its folder, e.g. "a.jpg" under "stickers/sample" becomes
     * "stickers/sample/a.jpg".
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

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerFragWallpapers);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        backButton = findViewById(R.id.btnBack);
        setWallpaperButton = findViewById(R.id.btnSetWallDef);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_wallpaper_recyclelist);
        this.initViews();
        this.setupClickListeners();
        RelativeLayout rr = findViewById(R.id.adView);
        AdManager.showBanner(UltimateWallpaperOnlineRecycleListActivity.this, rr, true);
        // Without a connection fetchWallpapers is not called, so the list stays empty and its
        // no-connection toast is not shown.
        if (isNetworkAvailable(this)) {
            fetchWallpapers();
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
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onShortcutClick(final int position, View view, String imagepath, boolean isvisible) {
        // Only taps on the image view react; position indexes wallpapers, the same list the
        // adapter shows, with assets first and server entries after.
        if (view.getId() == R.id.ImgLatest_Iv) {

            AdManager.showInterstitial(this, new AdCallback() {

                @Override
                public void onComplete() {
                    Log.e("path=>", wallpapers.get(position).getPath());

                    Intent i = new Intent(UltimateWallpaperOnlineRecycleListActivity.this, UltimateSetWallpaperOnlineActivity.class);
                    i.putExtra("path", wallpapers.get(position).getPath());
                    i.putExtra("title", "");
                    i.putExtra("position", position);
                    i.putExtra("frag", "home");
                    // With NEW_TASK and CLEAR_TOP, if the set-wallpaper activity is already in the
                    // task, the activities above it are cleared so that it comes to the front.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * String-based AsyncHttpResponseHandler callbacks; onFinish runs after onSuccess or onFailure,
     * which is why it dismisses the dialog too.
     */
    private class ApiResponseCallback extends AsyncHttpResponseHandler {
        @Override
        public void onFailure(Throwable throwable, String str) {
            super.onFailure(throwable, str);

            progressDialog.dismiss();
            Toast.makeText(UltimateWallpaperOnlineRecycleListActivity.this,
                    "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(String str) {
            super.onSuccess(str);
            // Each success rebuilds the list, so repeated fetches do not duplicate entries in
            // wallpapers.
            wallpapers.clear();
            stickerItems.clear();

            stickerPaths = listAssetPaths("stickers/" + "sample");

            for (String path : stickerPaths) {
                stickerItems.add("file:///android_asset/" + path);
            }

            for (int i = 0; i < stickerItems.size(); i++) {
                // Bundled images get index-based names, the same URI for both paths, and true as
                // the last argument; the server images below get false.
                Wallpapermodel wallpapermodel = new Wallpapermodel("walpaper" + i, stickerItems.get(i), stickerItems.get(i), true);
                wallpapers.add(wallpapermodel);
            }

            try {
                // The adapter is set only inside this branch, so a null or empty body attaches
                // nothing, and the bundled images are not shown either.
                if (str != null && str.length() > 0) {
                    Log.e("api response", "Dst File details:" + str);
                    JSONObject reply = new JSONObject(str);
                    // The reply must hold a "result" array whose objects carry "id" and
                    // "wal_file_thumb_path"; a missing key throws JSONException, handled by the
                    // catch below, before any adapter is set.
                    JSONArray jsonArray = reply.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String wal_file_thumb_path = object.getString("wal_file_thumb_path");
                        // Spaces are escaped for use in a URL, e.g. "walls/blue sky.jpg" becomes
                        // "walls/blue%20sky.jpg"; other characters are left as they are.
                        String path = wal_file_thumb_path.replace(" ", "%20");
                        Wallpapermodel wallpapermodel = new Wallpapermodel("walpaper" + id, path, path, false);
                        wallpapers.add(wallpapermodel);
                    }
                    if (wallpapers.size() != 0) {
                        for (int isf = 0; isf < wallpapers.size(); isf++) {
                            selectedFlags.add(true);
                        }
                    }

                    // A new adapter over the same lists replaces any earlier one; setting this
                    // activity as the listener routes taps to onShortcutClick.
                    adapter = new WallpaperAdapter(UltimateWallpaperOnlineRecycleListActivity.this, wallpapers, selectedFlags);
                    adapter.setShortcutClickListener(UltimateWallpaperOnlineRecycleListActivity.this);
                    recyclerView.setAdapter(adapter);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure still dismisses the dialog; onFinish dismisses it as well.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }

    }
}
