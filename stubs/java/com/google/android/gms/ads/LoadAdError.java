// Stand-in for the Google Mobile Ads SDK (an ad service, not to be had here): every load reports
// no fill through the caller's callback. Only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    /**
     * Unlike the SDK's, this error carries no code or domain.
     */
    public LoadAdError(String message) {
        super(message);
    }

    /** Reports "no fill" on the main thread, after the caller's load call has returned. */
    public static void noFill(final Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError("No fill.")));
    }
}
