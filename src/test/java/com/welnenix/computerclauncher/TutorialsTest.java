/*
 * Tests the two tutorial screens through button visibility and page position. shown turns the
 * visibility of the given views into a string of 1s and 0s in the order given, so one comparison
 * covers several buttons. The start tutorial pages forward and back and finishes on Done; a
 * picture saved in the app's border folder adds a page after the built-in ones. The notification
 * tutorial is built once per permission set number, and Allow on its last page must return
 * RESULT_OK and finish.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.computerlauncher.winultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
    static String shown(Activity activity, int... ids) {
        StringBuilder visible = new StringBuilder();
        for (int id : ids)
            visible.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0");
        return visible.toString();
    }

    @Test
    public void startTutorialPagesThroughTheBorders() {
        UltimateStartTutorialActivity tutorial = Robolectric.buildActivity(UltimateStartTutorialActivity.class).setup().get();
        int[] buttons = {R.id.btnnext, R.id.btnprv, R.id.btnSkip, R.id.btnDone};
        // The order is next, previous, skip, done, so 1010 means the first page shows only next
        // and skip.
        assertEquals("1010", shown(tutorial, buttons));
        // The editor frame is checked only after two seconds of looper time, so work delayed up to
        // that point has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.flIImgEditor).getVisibility());

        tutorial.findViewById(R.id.btnnext).performClick();
        // Page 1 shows next and previous; page 2 is the last page, with previous and done.
        assertEquals("1100", shown(tutorial, buttons));
        tutorial.findViewById(R.id.btnnext).performClick();
        assertEquals("0101", shown(tutorial, buttons));
        tutorial.findViewById(R.id.btnprv).performClick();
        assertEquals(1, tutorial.currentPosition);
        tutorial.findViewById(R.id.btnDone).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void startTutorialShowsASavedPageAfterTheBorders() throws Exception {
        // A 40 by 60 picture under Stickers/borders in app files adds a page, and a width of 40
        // identifies it as the iv_image background.
        Host.jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Stickers/borders/saved.jpg"), 40, 60);
        UltimateStartTutorialActivity tutorial = Robolectric.buildActivity(UltimateStartTutorialActivity.class).setup().get();
        // Three clicks reach position 3, one beyond the last page that is reached without the
        // saved picture.
        for (int page = 1; page <= 3; page++)
            tutorial.findViewById(R.id.btnnext).performClick();
        assertEquals(3, tutorial.currentPosition);
        assertEquals(40, ((BitmapDrawable) tutorial.findViewById(R.id.iv_image).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void notificationTutorialShowsEachSetAndAllowReturnsOk() {
        // Indexed by set number, with index 0 unused: set 1 has 2 pages, set 2 has 4 and set 3 has
        // 1, so next is clicked pages minus one times.
        int[] pages = {0, 2, 4, 1};
        int[] buttons = {R.id.txtNext, R.id.txtPrev, R.id.txtAllowPermission};
        for (int number = 1; number <= 3; number++) {
            Intent intent = new Intent().putExtra("PERMISSION_NUM", number);
            TutorialNotificationSettingActivity tutorial = Robolectric.buildActivity(TutorialNotificationSettingActivity.class, intent).setup().get();
            for (int page = 1; page < pages[number]; page++)
                tutorial.findViewById(R.id.txtNext).performClick();
            // the last page offers Allow and no Next
            assertEquals(pages[number] == 1 ? "001" : "011", shown(tutorial, buttons));
            // A one-page set shows neither previous nor next, giving 001; the other sets end on a
            // page with previous and allow, giving 011.
            tutorial.findViewById(R.id.txtAllowPermission).performClick();
            // This RESULT_OK is what the launcher's notification button waits for before it opens
            // the system settings.
            assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
            assertTrue(tutorial.isFinishing());
        }
    }
}
