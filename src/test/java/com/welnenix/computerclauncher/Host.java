package com.welnenix.computerclauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting on background work, and pictures to feed the screens. */
class Host {
    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times. Each round idles 50 ms of looper time and sleeps 50 ms, so the
        // wait gives up after about 10 seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Idling only advances simulated time, so the real sleep is what gives background
            // threads time to finish.
            Thread.sleep(50);
        }
        // Fails the test when the condition never held, instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Writes a JPEG of one colour. */
    static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        // Creates missing folders. The file needs a parent, or getParentFile() returns null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
