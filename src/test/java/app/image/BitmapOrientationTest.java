/*
 * Builds small JPEGs with a chosen EXIF orientation and checks that BitmapOrientation samples them
 * down and turns them upright, both from files and from content Uris.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapOrientationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a blank JPEG of width by height, then writes the orientation tag into its EXIF data.
     */
    File photo(int width, int height, int orientation) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
        exif.saveAttributes();
        return file;
    }

    @Test
    public void samplesDownAndTurnsUpright() throws Exception {
        File sideways = photo(400, 200, ExifInterface.ORIENTATION_ROTATE_90);
        // The arguments are height, then width. For 400 by 200 at 90, halving gives 200 and 100,
        // both at least 90, so the sample becomes 2. At 4 the height would be 50, too small, so
        // the result is 200 by 100.
        Bitmap sampled = BitmapOrientation.decodeSampledFile(sideways, 90, 90);
        // halved once: both sides stay at least as large as asked
        assertEquals(200, sampled.getWidth());
        Bitmap upright = BitmapOrientation.applyExifRotation(sideways, sampled);
        // A 90 degree turn swaps the sides, so 200 by 100 becomes 100 by 200.
        assertEquals(100, upright.getWidth());
        assertEquals(200, upright.getHeight());

        // With maxSide 100, halving gives 200 by 100, both still at least 100. Halving again would
        // give a height of 50, so the sample stays 2 and the EXIF turn follows.
        Bitmap scaled = BitmapOrientation.decodeScaledBitmap(RuntimeEnvironment.getApplication(), Uri.fromFile(sideways), 100);
        assertEquals(100, scaled.getWidth());
        assertEquals(200, scaled.getHeight());

        File straight = photo(400, 200, ExifInterface.ORIENTATION_NORMAL);
        // The 2048 limit leaves a 400-wide picture unsampled, and the normal orientation leaves it
        // unturned.
        assertEquals(400, BitmapOrientation.loadOrientedBitmap(RuntimeEnvironment.getApplication().getContentResolver(), Uri.fromFile(straight)).getWidth());
    }
}
