/*
 * Gathers static helpers for an Android app. They cover process-wide image, position and option
 * fields, folders under the public Pictures directory and the app's files directory, string values
 * in the default SharedPreferences, keyboard and network checks, a Bluetooth toggle and a JPEG
 * temp-file writer. The folder helpers chain together: saveTempBitmap calls ensurePicturesDir,
 * then ensureSubDir, which builds on getAppPicturesPath. canShowAd keeps a daily count through
 * getPreference and putPreference under two keys. The only per-instance state is the progress
 * dialog, reached through the lazily created object from getInstance.
 */
package app.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.computerlauncher.winultimate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AppUtils {

    public static ArrayList imageList = new ArrayList();
    public static ArrayList cachedList = null;
    public static boolean isInitialized = false;


    public static int counter = 0;
    public static float dimAlpha = 0.9f;
    public static Bitmap backgroundBitmap = null;
    public static Bitmap iconBitmap = null;
    public static Bitmap previewBitmap = null;

    public static Bitmap frameBitmap = null;
    public static Bitmap logoBitmap = null;
    public static Bitmap shadowBitmap = null;
    public static Bitmap cardBitmap = null;
    public static Bitmap overlayBitmap = null;
    public static Bitmap borderBitmap = null;

    public static int currentPosition = 0;
    public static int previousPosition = 0;
    public static int selectedPosition = 0;
    public static float rotationAngle = 0;

    public static String happyLabel = "Happy";
    public static String loveLabel = "Love";
    public static String awesomeLabel = "Awesome";
    public static String birthdayLabel = "Birthday";
    public static String anniversaryLabel = "Anniversary";

    public static Uri imageUri;

    public static int sizeOption = 1;
    public static int layoutOption = 1;
    public static int colorOption = 1;

    public static String currentText = "";

    public static boolean debugMode;

    /**
     * Resolved once, when the class is loaded, so it holds the directory as it was at that moment.
     */
    public static File externalStorageDir = Environment.getExternalStorageDirectory();

    /**
     * Clearing the field makes the next showProgress build a new dialog, which is the only way a
     * new message text gets applied.
     */
    public void dismissProgress(){
        if(progressDialog!=null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    private AlertDialog progressDialog;
    /**
     * Builds the dialog only when none is held. Later calls reuse it and ignore msg, so the first
     * message stays until dismissProgress runs.
     */
    public void showProgress(Activity context, String msg){

        if(progressDialog==null) {
            progressDialog = new AlertDialog.Builder(context, R.style.wrapContentDialog).create();

            View view = context.getLayoutInflater().inflate(R.layout.dialog_progress,null);
            TextView tvMessageTitle = view.findViewById(R.id.tvMessageTitle);
            tvMessageTitle.setText(msg);
            progressDialog.setView(view);
        }

        // Checking isShowing keeps repeated calls from showing the same dialog again while it is
        // up.
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    public enum FileNameMode {
        NameWithExtensions,
        NameWithOutExtensions
    }

    /**
     * Null or empty input comes back unchanged. With NameWithExtensions, "/a/b/photo.jpg" gives
     * "photo.jpg". A path with no slash is kept whole, because lastIndexOf returns -1 and the +1
     * starts at index 0.
     */
    public static String getFileName(String absoluteUrl, FileNameMode mode) {
        if (absoluteUrl == null || absoluteUrl.isEmpty())
            return absoluteUrl;

        String fileName;
        switch (mode) {
            case NameWithExtensions:
                fileName = absoluteUrl.substring(absoluteUrl.lastIndexOf("/") + 1);
                break;
            case NameWithOutExtensions:
                // The extension is cut at the last dot before the directory is stripped. With no
                // dot in the file name, the result is "" rather than the name.
                fileName = absoluteUrl.lastIndexOf(".") > absoluteUrl.lastIndexOf("/") ? absoluteUrl.substring(0, absoluteUrl.lastIndexOf(".")) : "";
                // Traced: "/a/b/photo.jpg" is first cut to "/a/b/photo" at the last dot, then
                // stripped to "photo" after the last slash.
                if (!fileName.isEmpty())
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                break;
            // A null mode throws NullPointerException at the switch, so this branch only runs for
            // a constant not listed above.
            default:
                fileName = absoluteUrl;
        }
        return fileName;
    }

    static AppUtils instance = null;

    /**
     * The method is synchronized, so concurrent first calls create one object, and every caller
     * shares its progress dialog.
     */
    public static synchronized AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }


    /**
     * Returns true when the app-named folder under public Pictures already exists. Otherwise it
     * returns the result of mkdirs, which is false when creation fails.
     */
    public static boolean ensurePicturesDir(Context context) {
        File targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + context.getResources().getString(R.string.app_name));
        if (!targetDir.exists()) {
            return targetDir.mkdirs();
        }
        return true;
    }

    /**
     * getAppPicturesPath first tries to create the parent folder, so mkdirs here normally only
     * adds the last level.
     */
    public static boolean ensureSubDir(String dirName, Context context) {

        File targetDir = new File(getAppPicturesPath(context) + File.separator + dirName);
        if (!targetDir.exists()) {
            return targetDir.mkdirs();
        }

        return true;
    }

    /**
     * commit writes synchronously on the calling thread. Its boolean result is discarded.
     */
    public static void removePreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * A BitmapDrawable with a non-null bitmap returns that bitmap without drawing. Anything else
     * is drawn into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        Bitmap bitmap;

        // Drawables with no intrinsic size, which report -1, get a 1x1 bitmap, because
        // createBitmap rejects a zero or negative size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Sets the drawable's own bounds to the canvas size as a side effect, so later drawing
        // elsewhere uses those bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Uses internal app storage. The mkdirs result is ignored, so the path is returned even if
     * creation failed.
     */
    public static String getWallpaperDir(Context context) {
        File f_wpDir = new File(context.getFilesDir().getAbsolutePath(), "wallpapers");
        if (!f_wpDir.exists()) {
            f_wpDir.mkdirs();
        }
        return f_wpDir.getAbsolutePath();
    }


    /**
     * A key that holds a non-string value makes getString throw ClassCastException.
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Builds the same path as ensurePicturesDir, but joined with "/". The path is returned whether
     * or not creation succeeded.
     */
    public static String getAppPicturesPath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + context.getResources().getString(R.string.app_name));
        if (!dir.exists()) {
            ensurePicturesDir(context);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Formats the current time in the default locale and time zone. A new formatter is made on
     * each call, so no SimpleDateFormat is shared between threads.
     */
    public static String formatCurrentDate(String format) {
        final long millis = System.currentTimeMillis();
        final Date date = new Date(millis);
        SimpleDateFormat df = new SimpleDateFormat(format);
        final String formattedDate = df.format(date);

        return formattedDate;
    }

    /**
     * Writes synchronously through commit, so the value is stored before the method returns.
     * canShowAd relies on this when it reads back at once.
     */
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * The window token is null for a view that is not attached, and then no keyboard is hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }



    // Resets the daily ad click counter when the day changes; ads are allowed below four clicks a day.
    public static boolean canShowAd(Context context) {
        String date = AppUtils.formatCurrentDate("dd MM yyyy");
        String currentDate = AppUtils.getPreference(context, "sCURRENT_DATE", "-1");

        // The dates are compared as text. The default "-1" never matches a formatted date, so the
        // first call on a device resets the count to "0".
        if (!currentDate.equals(date)) {
            AppUtils.putPreference(context,"sTODAY_ADS_CLICK","0");
            AppUtils.putPreference(context,"sCURRENT_DATE",date);
        }

        String daysAdsClickCount = AppUtils.getPreference(context,"sTODAY_ADS_CLICK","0");
        // Throws NumberFormatException if the stored count is not an integer string. The count is
        // never incremented here.
        int days = Integer.parseInt(daysAdsClickCount);

        // Counts 0 through 3 allow an ad. A stored count of 4 or more blocks ads until the date
        // changes.
        return days < 4;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and then the method reports
        // false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Flips the adapter's on/off state. A null adapter means the device has no Bluetooth.
     */
    public static void toggleBluetooth(Context context) {


        String PERMISSION = "android.permission.BLUETOOTH_CONNECT";


        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {


            Toast.makeText(context, "No Bluetooth Permission", Toast.LENGTH_LONG).show();


        } else if (Build.VERSION.SDK_INT > 30) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED) {

                // The state is mapped from isEnabled, so STATE_ON here simply means enabled.
                int bluetoothState = bluetoothAdapter.isEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
                if (bluetoothState == BluetoothAdapter.STATE_ON) {
                    bluetoothAdapter.disable();
                } else {
                    bluetoothAdapter.enable();

                }
            } else {
                Toast.makeText(context, "Check Bluetooth Permission", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                int bluetoothState = bluetoothAdapter.isEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
                if (bluetoothState == BluetoothAdapter.STATE_ON) {

                    // On older versions only the disable path checks BLUETOOTH_ADMIN, and it
                    // returns silently without a toast.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_ADMIN") != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    bluetoothAdapter.disable();
                } else {
                    bluetoothAdapter.enable();
                }

            } catch (Exception e) {
                // Reached when enable or disable throws, for example a SecurityException, and the
                // user gets a toast instead of a crash.
                Toast.makeText(context, "No Bluetooth Permission", Toast.LENGTH_LONG).show();
            }


        }

    }

    /**
     * Returns the written file, or null. The name carries the time to the second, so two calls
     * within one second target the same file.
     */
    public static File saveTempBitmap(Context context, Bitmap bitmap) {
        String fileName = formatCurrentDate("dd_MM_yy_HH_mm_ss") + "_Temp.jpg";

        File folder = null;
        if (AppUtils.ensurePicturesDir(context)) {
            if (AppUtils.ensureSubDir("temp", context)) {
                folder = new File(AppUtils.getAppPicturesPath(context) + "/" + "temp" + "/" + fileName);
            }
        }
        // Null when the folder can't be made or the file can't be written.
        if (folder == null) {
            return null;
        }
        // An existing file with this name is deleted first, so the new image replaces it.
        if (folder.exists()) {
            boolean deleted = folder.delete();
            Log.e("FILE DELETE", deleted ? "is Delete" : "not Delete");
        }
        // try-with-resources closes the stream on success and on failure, so no file handle stays
        // open after an error.
        try (FileOutputStream out = new FileOutputStream(folder)) {


            // Writes JPEG at quality 80. JPEG has no alpha channel, so transparency is lost, and
            // the boolean result of compress is ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return folder;
    }


}
