/*
 * Shows a paged tutorial: a start panel with a get-started button, then a sequence of images that
 * the user steps through with next and previous buttons. The pages are the bundled assets under
 * stickers/borders, followed by any files in the app's Stickers/borders folder. loadStickers
 * builds this list in items and shows the page given by the position extra. showPage decides from
 * the page index which of the next, previous, skip and done buttons are visible, and sets the page
 * image as the image view's background. Two seconds after creation, the get-started button is
 * clicked automatically, which reveals the editor and bottom layouts.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.computerlauncher.winultimate.R;

import app.util.ImageItem;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UltimateStartTutorialActivity extends Activity {

    ImageView nextButton;
    TextView prevButton;
    TextView skipButton;
    TextView doneButton;
    ImageButton getStartButton;
    ImageView imageView;
    Bitmap currentBitmap;
    /**
     * Index into items of the page on screen; it starts from the position extra and moves by one
     * on next or previous.
     */
    int currentPosition;
    /**
     * Asset paths in the same order as the first entries of items, so for an asset page, index i
     * of items matches assetPaths[i].
     */
    String[] assetPaths;
    String[] stickerNames;
    /**
     * Names the subfolder of the app's Stickers directory that holds saved pages.
     */
    String folderName = "borders";
    private ImageLoader imageLoader;
    RelativeLayout getStartLayout;
    RelativeLayout bottomLayout;
    FrameLayout editorLayout;
    DisplayImageOptions exactOptions;
    DisplayImageOptions defaultOptions;
    /**
     * Raw list of ImageItem entries, with bundled pages first and saved files after them.
     */
    ArrayList items = new ArrayList();

    private void setupListeners() {
        getStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start panel is hidden with INVISIBLE, so it keeps its space, while the
                // editor and bottom bar appear.
                getStartLayout.setVisibility(View.INVISIBLE);
                editorLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops at the last page, which a single page shares with the first,
                // where the next button stays visible.
                if (currentPosition != items.size() - 1) {
                    // showPage gets the new index before currentPosition changes; it reads only
                    // its argument and items, so this order does not change the result.
                    showPage(currentPosition + 1);
                    currentPosition++;
                }
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPosition != 0) {
                    showPage(currentPosition - 1);
                    currentPosition--;
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Lists the asset names directly under path and prefixes each with the path and a slash, so
     * a.png under stickers/borders becomes stickers/borders/a.png, the form that getAssets().open
     * accepts.
     */
    private String[] listAssetFiles(String path) {
        String[] files = null;
        try {
            files = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < files.length; i++) {
            files[i] = (path + "/" + files[i]);
        }
        return files;
    }

    private void loadStickers() {
        try {
            this.stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
        }

        this.items.clear();
        this.assetPaths = listAssetFiles("stickers/borders");
        for (String assetPath : this.assetPaths) {
            // Both loops build items with the asset flag true, so showPage tells asset pages from
            // saved files by index rather than by the flag.
            this.items.add(new ImageItem("assets://" + assetPath, true));
        }

        // Saved stickers sit in the folder of the same name as the bundled asset folder.
        File stickerDir = new File(getFilesDir() + "/Stickers/" + this.folderName);
        if (!stickerDir.exists()) {
            // Creates the folder so that listFiles below has a directory to list; an empty folder
            // gives an empty array, and only asset pages are shown.
            stickerDir.mkdirs();
        }

        File[] stickerFiles = stickerDir.listFiles();
        for (File stickerFile : stickerFiles) {
            this.items.add(new ImageItem("file://" + stickerFile.getAbsolutePath(), true));
        }
        // Runs only after items is complete, because showPage compares the position against
        // items.size() to decide which buttons show.
        showPage(this.currentPosition);
    }

    /**
     * Configures the global ImageLoader singleton, which must be initialised before getInstance is
     * used for loading. Its default display options scale EXACTLY; defaultOptions, with no
     * scaling, is built as well, and both use ARGB_4444.
     */
    private void initImageLoader() {
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();

        exactOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(exactOptions)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void bindViews() {
        this.imageView = findViewById(R.id.iv_image);
        this.nextButton = findViewById(R.id.btnnext);
        this.prevButton = findViewById(R.id.btnprv);
        this.skipButton = findViewById(R.id.btnSkip);
        this.doneButton = findViewById(R.id.btnDone);
        this.getStartButton = findViewById(R.id.imgGetStart);
        this.editorLayout = findViewById(R.id.flIImgEditor);
        this.getStartLayout = findViewById(R.id.relGetstart);
        this.bottomLayout = findViewById(R.id.relBottum);
    }

    /**
     * Visibility depends on position alone: the first page shows next and skip, the last page
     * shows previous and done, and any other page shows next and previous. With five items,
     * position 4 takes the second branch; with a single item, position 0 takes the first.
     */
    private void showPage(int position) {
        if (position == 0) {
            this.nextButton.setVisibility(View.VISIBLE);
            this.prevButton.setVisibility(View.INVISIBLE);
            this.skipButton.setVisibility(View.VISIBLE);
            this.doneButton.setVisibility(View.INVISIBLE);
        } else if (position == this.items.size() - 1) {
            this.nextButton.setVisibility(View.INVISIBLE);
            this.prevButton.setVisibility(View.VISIBLE);
            this.skipButton.setVisibility(View.INVISIBLE);
            this.doneButton.setVisibility(View.VISIBLE);
        } else {
            this.nextButton.setVisibility(View.VISIBLE);
            this.prevButton.setVisibility(View.VISIBLE);
            this.skipButton.setVisibility(View.INVISIBLE);
            this.doneButton.setVisibility(View.INVISIBLE);
        }
        // The cast is needed because items is a raw list.
        ImageItem item = (ImageItem) this.items.get(position);

        try (InputStream in = getAssets().open(this.assetPaths[position])) {
            // Indexing assetPaths past its length throws, which sends file-backed pages to the
            // catch block.
            this.currentBitmap = BitmapFactory.decodeStream(in);
            Log.i(">>NAmes>>>>", "" + this.currentBitmap.toString());
            // An asset page sets the background only when the item's asset flag is set;
            // loadStickers sets that flag on every item.
            if (item.asset) {
                this.imageView.setBackground(new BitmapDrawable(getResources(), this.currentBitmap));
            }
            // Returning here skips the file fallback in the catch block.
            return;
        } catch (Exception e) {
            // Not an asset page: fall back to the file on disk
            this.currentBitmap = BitmapFactory.decodeFile(item.path.replace("file://", ""));
            this.imageView.setBackground(new BitmapDrawable(getResources(), this.currentBitmap));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(6);
        setContentView(R.layout.activity_start_tutorial);
        // The position extra picks the starting page; the default of 0 is the first page.
        currentPosition = getIntent().getIntExtra("position", 0);
        Log.e("Position==>", "" + currentPosition);
        // Order matters: loadStickers calls showPage, which needs the buttons that bindViews
        // finds, so views are bound before the pages load.
        initImageLoader();
        imageLoader = ImageLoader.getInstance();
        bindViews();
        setupListeners();
        loadStickers();
        // The Handler is created on the main thread in onCreate, so the delayed click runs on the
        // UI thread whether or not the user has already pressed get started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStartButton.performClick();
            }
        }, 2000L);
    }

    @Override
    protected void onDestroy() {
        // Keep-screen-on is cleared at each teardown stage, so the screen can sleep once the
        // tutorial is hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

}
