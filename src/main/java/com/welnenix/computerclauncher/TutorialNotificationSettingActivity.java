/*
 * Shows a full-screen, step-by-step picture guide read from the app's assets, with Previous, Next
 * and an allow button that closes the screen with RESULT_OK. bindViews reads PERMISSION_NUM from
 * the launching intent into permissionNum. loadImagePaths then fills imagePaths with the asset
 * paths for that step and shows page 0. The button listeners move currentIndex and call showPage,
 * which sets button visibility from the index and the list size and decodes the matching asset
 * into the image view. The back key is ignored, so the screen closes only through its buttons.
 */
package com.welnenix.computerclauncher;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.computerlauncher.winultimate.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TutorialNotificationSettingActivity extends AppCompatActivity {
    private TextView nextButton, prevButton, skipButton,allowPermissionButton;
    private ImageView settingImage;
    /**
     * Asset paths of the pages shown, in order; currentIndex is an index into this list.
     */
    private ArrayList imagePaths = new ArrayList();
    private ArrayList permissionImages1 = new ArrayList();
    private ArrayList permissionImages2 = new ArrayList();
    private ArrayList permissionImages3 = new ArrayList();
    private int currentIndex = 0;
    /**
     * Selects the page set: 1, 2 and 3 pick fixed lists, and any other value lists the whole asset
     * folder.
     */
    int permissionNum=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tutorial_notification_setting);
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * Fills all three candidate lists on each call, then copies only the one chosen by
     * permissionNum into imagePaths, so it expects empty lists on entry. It ends by showing the
     * page at currentIndex, which is 0 on the first call.
     */
    private void loadImagePaths() {

        permissionImages1.add("stickers/notificationSetting/02.png");
        permissionImages1.add("stickers/notificationSetting/03.png");

        permissionImages2.add("stickers/notificationSetting/06.png");
        permissionImages2.add("stickers/notificationSetting/07.png");
        permissionImages2.add("stickers/notificationSetting/09.png");
        permissionImages2.add("stickers/notificationSetting/10.png");

        permissionImages3.add("stickers/notificationSetting/11.png");


        if (permissionNum ==1){
            imagePaths.addAll(permissionImages1);
        }
        else if (permissionNum ==2){
            imagePaths.addAll(permissionImages2);
        }
        else if (permissionNum ==3){
            imagePaths.addAll(permissionImages3);
        }

        else {
            // Fallback: every file in the folder becomes a page, in the order AssetManager.list
            // returns them, each prefixed with the folder so AssetManager.open can resolve it
            // later. On IOException the list stays empty.
            try {
                String[] files = getAssets().list("stickers/notificationSetting");
                for (String file : files) {
                    imagePaths.add("stickers/notificationSetting/" + file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showPage(this,currentIndex);
    }

    private void bindViews() {
        nextButton = findViewById(R.id.txtNext);
        prevButton = findViewById(R.id.txtPrev);
        skipButton = findViewById(R.id.txtSkipTutorial);
        allowPermissionButton = findViewById(R.id.txtAllowPermission);
        settingImage = findViewById(R.id.ivSettingNotification);

        skipButton.setVisibility(View.GONE);

        // Fresh empty lists keep loadImagePaths from appending paths onto lists that already hold
        // them.
        imagePaths= new ArrayList();
        permissionImages1= new ArrayList();
        permissionImages2= new ArrayList();
        permissionImages3= new ArrayList();

        Bundle info = this.getIntent().getExtras();
        if (info != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without PERMISSION_NUM select
            // the folder listing; with no extras at all the value stays 1.
            permissionNum = info.getInt("PERMISSION_NUM");
        }

        loadImagePaths();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPage gets the new index before currentIndex changes, so both stay in step;
                // on page 0 the click does nothing.
                if (currentIndex != 0){
                    showPage(TutorialNotificationSettingActivity.this,currentIndex-1);
                    currentIndex--;
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPage hides Next on the last page, so clicks arrive only while a later page
                // exists.
                if (currentIndex!=imagePaths.size()){
                    showPage(TutorialNotificationSettingActivity.this,currentIndex+1);
                    currentIndex++;
                }


            }
        });

        // Shown only on the last page; it ends the tutorial with RESULT_OK for the caller.
        allowPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
            }
        });

    }

    /**
     * Sets button visibility from fileIdx, then decodes the asset at that index. Example with two
     * pages: index 0 shows Next only, and index 1 shows Previous and allow. With one page
     * (permissionNum 3), index 0 is also the last, so the inner check swaps Next for the allow
     * button and keeps Previous invisible.
     */
    public void showPage(Context context,int fileIdx) {

        if (fileIdx == 0) {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.INVISIBLE);
            allowPermissionButton.setVisibility(View.GONE);

            if (fileIdx == imagePaths.size()-1){
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.INVISIBLE);
                allowPermissionButton.setVisibility(View.VISIBLE);
            }

        } else if (fileIdx == imagePaths.size()-1) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.VISIBLE);
            allowPermissionButton.setVisibility(View.VISIBLE);

        } else {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
            allowPermissionButton.setVisibility(View.GONE);

        }

        // Uses the given Context's assets. If opening or reading fails, the exception is dropped
        // and the previous image stays on screen.
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap=null;
        try {
            InputStream in = assetManager.open((String) imagePaths.get(fileIdx));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
          settingImage.setImageDrawable(drawable);
        } catch (IOException e) {
        }
    }

}
