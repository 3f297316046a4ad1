/*
 * Lets the user crop a picture to the screen's aspect ratio and hands the result on through the
 * shared AppUtils.imageUri field. onCreate reads the display size, builds the views, then loads
 * the source either from AppUtils.imageUri or from a fixed temp file. It makes a mutable copy,
 * scales the longer side to 750 pixels and gives it to the crop view. Done saves the crop through
 * AppUtils.saveTempBitmap and overwrites AppUtils.imageUri with that file's Uri, so the next
 * screen reads the result from the same static field. The keep-screen-on flag follows the
 * lifecycle.
 */
package com.welnenix.computerclauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.computerlauncher.winultimate.R;
import com.main.cropper.view.ImageCropView;

import app.ads.AdManager;
import app.image.BitmapOrientation;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class UltimateCrop_Activity extends AppCompatActivity {
    ImageCropView cropView;
    ImageView back_btn, doneButton;
    TextView skipButton;

    Uri imageUri;
    Bitmap bitmap;
    int screenWidth;
    int screenHeight;
    private File tempFile;
    /**
     * Set from the isFromMain extra in onCreate and read only when Done is pressed.
     */
    Boolean fromMain = false;
    /**
     * Needs screenWidth and screenHeight already set, because the crop frame ratio is taken from
     * them at this call; onCreate fills them first.
     */
    void initViews(){
        cropView = findViewById(R.id.cropImageView);
        cropView.setAspectRatio(screenWidth, screenHeight);
        doneButton = findViewById(R.id.done);
        skipButton = findViewById(R.id.skip);

        back_btn = findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap croppedBitmap = cropView.getCroppedImage();
                // A null file means saving failed; the screen then stays open so the user can
                // press Done again.
                File theImageFile = AppUtils.saveTempBitmap(UltimateCrop_Activity.this,croppedBitmap);
                if (theImageFile == null) {
                    Toast.makeText(UltimateCrop_Activity.this, R.string.picture_not_saved, Toast.LENGTH_SHORT).show();
                    return;
                }

                AppUtils.imageUri = Uri.fromFile(theImageFile);
                Log.w("msg", "btnDone onClick: "+theImageFile.getAbsolutePath() );
                // When opened with isFromMain set, Done publishes the crop file's Uri and closes
                // the screen without giving a result.
                if (!fromMain){
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();


                }
        });

    }
    /**
     * Scales so the longer side becomes maxLength and the ratio is kept; smaller images are
     * enlarged too. Example 1500x1000: ratio 1.5, so width 750 and height 750/1.5 = 500. Example
     * 1000x2000: ratio 0.5, so height 750 and width 375. A square image takes the else branch and
     * becomes 750x750. The int cast truncates fractional sizes.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxLength) {
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int newWidth, newHeight;
        if (aspectRatio > 1) {
            newWidth = maxLength;
            newHeight = (int) (newWidth / aspectRatio);
        } else {
            newHeight = maxLength;
            newWidth = (int) (newHeight * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
    @Override
    public void onBackPressed() {
       // Closes without setting a result, so a caller waiting for one receives RESULT_CANCELED.
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop_);
        getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        AdManager.showBanner(this,findViewById(R.id.adView),true);

        // Pixel size of the display, used both for the crop ratio and as the decode target size.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        initViews();

        fromMain = getIntent().getBooleanExtra("isFromMain", false);

        // A Uri left in AppUtils.imageUri takes priority over the temp file.
        if (AppUtils.imageUri != null){
            imageUri = AppUtils.imageUri;
            try {
                bitmap = BitmapOrientation.decodeScaledBitmap(getApplicationContext(),imageUri,screenHeight);
                // The bitmap is copied as mutable ARGB_8888. If decoding throws, the screen
                // closes with no result.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        else {

            // The same file name is used in either place: the AppUtils external directory when
            // storage is mounted, otherwise the app's private files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tempFile = new File(AppUtils.externalStorageDir, "tempBackgroung.jpg");
            } else {
                tempFile = new File(getFilesDir(), "tempBackgroung.jpg");
            }

            bitmap = BitmapOrientation.decodeSampledFile(tempFile, screenHeight, screenWidth);
            bitmap = BitmapOrientation.applyExifRotation(tempFile, bitmap);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        }


        // Both loading paths end here, so the crop view always receives an image whose longer side
        // is 750 pixels.
        bitmap = scaleBitmap(bitmap, 750);
        cropView.setImageBitmap(bitmap);
    }
    @Override
    protected void onDestroy() {
        // The keep-screen-on flag is cleared on pause, stop and destroy, and set again on resume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

}
