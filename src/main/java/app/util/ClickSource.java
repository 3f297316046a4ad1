package app.util;

import android.net.Uri;

/**
 * Where a colour pick came from, and what the wallpaper screens hand each other. The grid reports
 * COLOR_GRID, which is the taskbar colour; the list reports COLOR_LIST, which is the theme colour.
 */
public class ClickSource {
    public static final int COLOR_GRID = 1;
    public static final int COLOR_LIST = 2;
    /**
     * These are aliases: TASKBAR_COLOR equals COLOR_GRID, and changing either value changes both.
     */
    public static final int TASKBAR_COLOR = COLOR_GRID;
    public static final int THEME_COLOR = COLOR_LIST;

    /**
     * The home screen looks for this file name in AppUtils.externalStorageDir on each resume.
     */
    public static String backgroundFileName = "themeBackground.jpg";
    /**
     * The home screen sets this after cropping, just before the offline wallpaper screen starts.
     */
    public static Uri selectedImageUri;
}
