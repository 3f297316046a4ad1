package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void opens() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.computerlauncher.winultimate");
        UltimateHomeLauncherActivity activity = Robolectric.buildActivity(UltimateHomeLauncherActivity.class, main).setup().get();
        assertNotNull(UltimateHomeLauncherActivity.hotspotButton);
    }
}
