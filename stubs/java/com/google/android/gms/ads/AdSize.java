// Stand-in for the Google Mobile Ads SDK (an ad service, not to be had here): every load reports
// no fill through the caller's callback. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, in dp, and 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed here; the SDK fits it to the device.
        return new AdSize(width, 50);
    }
}
