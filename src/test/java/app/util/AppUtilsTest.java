/*
 * Checks AppUtils' daily limit on ad clicks and the two modes of getFileName.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void adsAreAllowedBelowFourClicksADay() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored in this format because, after the reset below, canShowAd writes today's date in
        // this same form.
        String today = AppUtils.formatCurrentDate("dd MM yyyy");
        AppUtils.putPreference(context, "sCURRENT_DATE", today);
        AppUtils.putPreference(context, "sTODAY_ADS_CLICK", "3");
        // Three clicks today is below the limit; four clicks reaches it.
        assertTrue(AppUtils.canShowAd(context));
        AppUtils.putPreference(context, "sTODAY_ADS_CLICK", "4");
        assertFalse(AppUtils.canShowAd(context));

        // a new day starts the count again
        AppUtils.putPreference(context, "sCURRENT_DATE", "01 01 2000");
        // With a stale date, canShowAd sets the count back to "0", stores today's date and allows
        // the ad.
        assertTrue(AppUtils.canShowAd(context));
        assertEquals("0", AppUtils.getPreference(context, "sTODAY_ADS_CLICK", null));
        assertEquals(today, AppUtils.getPreference(context, "sCURRENT_DATE", null));
    }

    @Test
    public void fileNameWithAndWithoutExtension() {
        assertEquals("photo.jpg", AppUtils.getFileName("/sd/pics/photo.jpg", AppUtils.FileNameMode.NameWithExtensions));
        assertEquals("photo", AppUtils.getFileName("/sd/pics/photo.jpg", AppUtils.FileNameMode.NameWithOutExtensions));
        // A name with no dot gives an empty string in the without-extension mode, not the whole
        // name.
        assertEquals("", AppUtils.getFileName("/sd/pics/readme", AppUtils.FileNameMode.NameWithOutExtensions));
        // An empty path gives an empty name.
        assertEquals("", AppUtils.getFileName("", AppUtils.FileNameMode.NameWithExtensions));
    }
}
