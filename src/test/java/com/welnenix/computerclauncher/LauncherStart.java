/*
 * Runs the launcher once on the Robolectric host and records its screen. The wallpaper service is
 * brought up before the activity is built, the start button is clicked, and the main looper is
 * advanced one second so that posted and delayed work settles before anything is read. The decor
 * view is then drawn into a bitmap of its laid-out size and saved as a lossless PNG. Its texts are
 * printed by a depth-first walk that skips hidden subtrees.
 */
package com.welnenix.computerclauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.WallpaperServiceProcess;

/**
 * The launcher's start on the Robolectric host (not a test of a job): mvn test -Dtest=LauncherStart
 * starts the wallpaper service, opens the launcher through its MAIN/LAUNCHER intent with the start
 * menu open, writes target/launcher.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        // Started before the activity is built, so the service is already up while the launcher
        // runs its setup.
        WallpaperServiceProcess.ensureRunning();
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        UltimateHomeLauncherActivity launcher = Robolectric.buildActivity(UltimateHomeLauncherActivity.class, main).setup().get();
        launcher.findViewById(com.computerlauncher.winultimate.R.id.startButton).performClick();
        // Work the click posts, and delayed work due within the second, runs here, so the drawing
        // below shows the state after it settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = launcher.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher started; picture in target/launcher.png. Texts on screen:");
        printTexts(screen);
    }

    /**
     * EditText and Button count as TextView here, so their non-empty texts print too. A view that
     * is not VISIBLE ends the walk for its whole subtree, so texts inside a hidden or gone
     * container are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
