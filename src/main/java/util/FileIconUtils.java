package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.computerlauncher.winultimate.R;

import java.io.File;
import java.util.Locale;

/**
 * Tells image files by their extension and gives the explorer's icon for other files and folders.
 */
public class FileIconUtils {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isImage(File file) {
        // Locale.ROOT lower-cases the same way on every device, so PHOTO.JPG matches in any
        // locale.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            // Matches by name only. Contents are never read, and a folder named x.jpg counts as an
            // image.
            if (name.endsWith(extension))
                return true;
        }
        return false;
    }

    public static Drawable getFileIcon(Context context, File file) {
        // isDirectory is false for a missing path, so that path gets the file icon.
        return context.getDrawable(file.isDirectory() ? R.drawable.icon_folder : R.drawable.icon_file);
    }
}
