/*
 * Checks AdManager's pacing under Robolectric when no ad is cached: an interstitial is due on
 * every fourth call and a rewarded ad on every tenth, and the callback runs in each case. The
 * counters and the loading flag are static, so each test starts from values that are reset first.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.computerlauncher.winultimate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    Activity activity;
    int completed;

    @Before
    public void reset() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state survives from one test to the next, so the counters and the loading flag
        // are set back before each test.
        AdManager.interstitialCounter = 1;
        AdManager.rewardCounter = 1;
        AdManager.loadingInterstitial = false;
        completed = 0;
    }

    @Test
    public void interstitialIsDueEveryFourthCallAndNeverBlocks() {
        // Calls one to three are not due; each completes at once and moves the counter from 1 up
        // to 4.
        for (int call = 1; call <= 3; call++)
            AdManager.showInterstitial(activity, () -> completed++);
        assertEquals(4, AdManager.interstitialCounter);
        assertFalse(AdManager.loadingInterstitial);

        // the fourth call is due: no ad is cached, so it starts a load and goes on at once
        AdManager.showInterstitial(activity, () -> completed++);
        assertEquals(4, completed);
        // After a due call the counter starts again at 1.
        assertEquals(1, AdManager.interstitialCounter);
        assertTrue(AdManager.loadingInterstitial);
        // Running the queued main-thread work lets the failed load finish and clear the flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.loadingInterstitial);
    }

    @Test
    public void rewardedIsDueEveryTenthCallAndFinishesAfterNoFill() {
        // Nine calls that are not due, each completing at once.
        for (int call = 1; call <= 9; call++)
            AdManager.showRewarded(activity, () -> completed++);
        assertEquals(9, completed);

        AdManager.showRewarded(activity, () -> completed++);
        // The tenth call holds the callback back while the progress dialog shows.
        assertEquals(9, completed);
        assertTrue(AdManager.progressDialog.isShowing());
        // Once the no-fill result is handled, the callback runs and the dialog closes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, completed);
        assertFalse(AdManager.progressDialog.isShowing());
    }

    @Test
    public void withoutNetworkTheCallerGoesOnAndIsTold() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.showInterstitial(activity, () -> completed++);
        assertEquals(1, completed);
        // The counter is unchanged, so a call made offline does not count toward the next ad.
        assertEquals(1, AdManager.interstitialCounter);
        assertEquals(activity.getString(R.string.no_network_toast_message), ShadowToast.getTextOfLatestToast());
    }
}
