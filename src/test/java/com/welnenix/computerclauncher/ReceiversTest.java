/*
 * Sends broadcasts through the Robolectric application and checks the reactions. A hotspot state
 * broadcast restyles the launcher's static hotspot button, which requires a launcher to have been
 * set up first. A media-mounted broadcast must find at least one receiver and be delivered without
 * throwing.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.computerlauncher.winultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Test
    public void hotspotStateRestylesTheLauncherButton() {
        Application app = RuntimeEnvironment.getApplication();
        // Set up only so that the static hotspot button is assigned; the activity is not used
        // afterwards.
        Robolectric.buildActivity(UltimateHomeLauncherActivity.class).setup();
        Intent intent = new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED");

        // The same intent is reused, and putExtra overwrites wifi_state, so the second broadcast
        // carries 11 alone. State 13 expects the menu background colour and 11 the transparent
        // one.
        app.sendBroadcast(intent.putExtra("wifi_state", 13));
        // Delivery runs through the main looper, so it is idled before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getColor(R.color.colorSliderSettingMenuBG), ((ColorDrawable) UltimateHomeLauncherActivity.hotspotButton.getBackground()).getColor());

        app.sendBroadcast(intent.putExtra("wifi_state", 11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getColor(R.color.colorSliderSettingMenuTransBG), ((ColorDrawable) UltimateHomeLauncherActivity.hotspotButton.getBackground()).getColor());
    }

    @Test
    public void mediaBroadcastIsReceived() {
        Application app = RuntimeEnvironment.getApplication();
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.parse("file:///sdcard"));
        assertFalse(shadowOf(app).getReceiversForIntent(mounted).isEmpty());
        // No assertion follows; the test passes as long as delivery and handling throw nothing.
        app.sendBroadcast(mounted);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
