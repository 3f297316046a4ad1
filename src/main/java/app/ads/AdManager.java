/*
 * Loads, caches and shows Google Mobile Ads banner, interstitial and rewarded ads, keeping all of
 * its state in static fields shared by every caller. The load methods store a ready ad in a static
 * field, and the show methods take that ad, clear it and start loading the next one. Interstitial
 * and rewarded display is throttled by counters, and calls that don't show an ad hand control
 * straight back to the caller. When an ad does show, the caller is notified from the ad's dismiss
 * or failure callback. A single modal progress dialog covers the gap between a show request and
 * the ad appearing on screen.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.computerlauncher.winultimate.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.AppUtils;

public abstract class AdManager {
    public static int rewardRetryLimit = 3;
    public static int bannerRetryLimit = 4;
    public static int interstitialRetryLimit = 3;
    public static int rewardRetryDelay = 10;
    /**
     * Starts at 1 with a frequency of 4, so calls 1 to 3 only step it to 2, 3 and 4, and the
     * fourth call sees 4 % 4 == 0, resets it to 1 and tries to show. In effect every fourth call
     * can show an ad.
     */
    public static int interstitialCounter = 1;
    public static int interstitialFrequency = 4;
    /**
     * Uses the same scheme as the interstitial counter: with a start of 1 and a frequency of 10,
     * every tenth showRewarded call tries to show an ad.
     */
    public static int rewardCounter = 1;
    public static int rewardFrequency = 10;
    /**
     * Only one dialog is tracked, so each showProgress call replaces the reference and
     * dismissProgress closes only the most recent dialog.
     */
    public static Dialog progressDialog;
    /**
     * When false, showRewarded skips ads and calls onFinished straight away, and rewardCounter is
     * not advanced.
     */
    static boolean rewardEnabled = true;
    /**
     * Set just before an interstitial request and cleared in both load callbacks, so only one
     * interstitial request is pending at a time.
     */
    static boolean loadingInterstitial;
    /**
     * Null means no interstitial is ready; it is cleared once the ad appears or fails to show, so
     * a loaded ad is shown at most once.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Null means no rewarded ad is ready; it is cleared when the ad is dismissed or fails to show.
     */
    private static RewardedAd rewardedAd;

    /**
     * Converts the container's width from pixels to dp for an adaptive banner. API 30 and later
     * read the window bounds from WindowMetrics, while older releases use Display.getMetrics. A
     * container that isn't laid out yet reports width 0, so the full window width is used instead.
     */
    private static AdSize getAdSize(Activity activity, @NonNull RelativeLayout adContainerView) {
        float adWidthPixels, density;
        int adWidth;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            adWidthPixels = adContainerView.getWidth();
            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }
            density = activity.getResources().getDisplayMetrics().density;
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            adWidthPixels = adContainerView.getWidth();
            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            density = outMetrics.density;
        }
        // Truncating cast: 1080 px at density 2.75 gives 392.7, so the banner is requested 392 dp
        // wide.
        adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * The null check covers calls made before any showProgress. The reference is kept after
     * dismissal, so calling this twice only dismisses the same dialog again.
     */
    public static void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Does nothing while a request is pending or an ad is already cached, so it can be called
     * freely to keep one interstitial ready.
     */
    public static void loadInterstitial(final Context con) {
        if (loadingInterstitial) return;
        if (interstitialAd == null) {
            loadingInterstitial = true;
            InterstitialAd.load(
                    con,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("INIT InterstitialAd", loadAdError.getMessage());
                            // Clearing the flag lets a later loadInterstitial call try again; no
                            // retry is scheduled here.
                            loadingInterstitial = false;
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            setInterstitialAd(ad);
                        }

                        public void setInterstitialAd(InterstitialAd interstitialAdParam) {
                            loadingInterstitial = false;
                            interstitialAd = interstitialAdParam;
                        }
                    });
        } else {
            Log.d("mInterstitialAd IsNull", "loadAdMobInterstitialAds : ELSE" + " " + con.getClass().getName());
        }
    }

    /**
     * Only a cached ad stops this load. Unlike the interstitial path there is no pending flag, so
     * a call made while a request is still in flight starts another request.
     */
    public static void loadRewarded(Context context) {
        if (rewardedAd != null) return;
        RewardedAd.load(context,
                "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("msg", "rwd onAdFailedToLoad" + loadAdError);
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        setRewardedAd(ad);
                    }

                    public void setRewardedAd(RewardedAd rewardedAdParam) {
                        rewardedAd = rewardedAdParam;
                        Log.d("msg", "Ad was loaded.");
                    }
                });
    }

    /**
     * Unlike loadRewarded, this always requests a new ad behind the progress dialog and shows it
     * as soon as it loads. The context is cast to Activity for show, so it must be one. The
     * callback fires when loading fails, when showing fails, or when the ad is dismissed.
     */
    public static void reloadRewarded(final Context context, final ReloadCallback callback) {
        showProgress(context);
        RewardedAd.load(context,
                "YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("msg", "reload onAdFailedToLoad" + loadAdError);
                        rewardedAd = null;
                        if (callback != null)
                            callback.onFinished();
                        dismissProgress();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        setRewardedAd(ad);
                    }

                    public void setRewardedAd(RewardedAd rewardedAdParam) {
                        rewardedAd = rewardedAdParam;
                        Log.d("msg", "reload Ad was loaded.");
                        // The dialog is closed once the ad has loaded, before show is called, so
                        // it does not stay up while the full-screen ad opens.
                        dismissProgress();
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                Log.d("msg", "reload Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("msg", "reload Ad dismissed fullscreen content.");
                                rewardedAd = null;
                                if (callback != null)
                                    callback.onFinished();
                                // Refills the cache in the background so the next showRewarded can
                                // show an ad without waiting. The counter reset starts a fresh
                                // cycle of ten calls.
                                loadRewarded(context);
                                rewardCounter = 1;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e("msg", "reload Ad failed to show fullscreen content.");
                                rewardedAd = null;
                                if (callback != null)
                                    callback.onFinished();
                                dismissProgress();
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("msg", "reload Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("msg", "reload Ad showed fullscreen content.");
                                dismissProgress();
                            }
                        });
                        // onFinished is sent from the dismiss callback above, whether or not
                        // onUserEarnedReward ran, so callers can't learn from it that a reward was
                        // earned.
                        rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {

                            }
                        });
                    }
                });

    }

    /**
     * The dialog ignores back presses and outside taps, so every ad path that shows it must reach
     * dismissProgress to give the screen back.
     */
    public static void showProgress(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.progress);
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Each call builds a new AdView. When reload is true, the size is adaptive and based on the
     * container width. When it is false, the fixed standard 320x50 dp banner is used.
     */
    public static void showBanner(Activity context, RelativeLayout layout, boolean reload) {
        AdView adView = new AdView(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(reload ? getAdSize(context, layout) : AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.d("banner admob", "onAdFailedToLoad: " + loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {
                Log.d("banner admob", "onAdLoaded: ");
                // The view joins the layout only after a successful load, so a failed request
                // leaves the layout unchanged.
                layout.addView(adView);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    /**
     * The callback must be non-null, because onComplete is called on every path. With no network
     * it completes at once and shows a toast. Otherwise it completes synchronously unless an ad is
     * actually shown, in which case it completes from that ad's dismiss or failure callback.
     */
    public static void showInterstitial(final Activity activity, AdCallback callback) {
        if (AppUtils.isNetworkAvailable(activity)) {
            Log.d("TAG", "showInterstitial: " + interstitialCounter);
            if (interstitialCounter % interstitialFrequency == 0) {
                // The counter is reset before checking for a cached ad, so if none is ready this
                // turn is spent on a load and the next attempt comes four calls later.
                interstitialCounter = 1;
                if (interstitialAd != null) {
                    showProgress(activity);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @SuppressLint("VisibleForTests")
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // interstitialAd was already cleared in onAdShowedFullScreenContent,
                            // so this load goes ahead unless another request is pending.
                            loadInterstitial(activity.getApplicationContext());
                            interstitialCounter = 1;
                            callback.onComplete();
                            dismissProgress();
                        }

                        @SuppressLint("VisibleForTests")
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            interstitialAd = null;
                            loadInterstitial(activity.getApplicationContext());
                            callback.onComplete();
                            dismissProgress();
                        }

                        @SuppressLint("VisibleForTests")
                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @SuppressLint("VisibleForTests")
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            interstitialAd = null;
                            dismissProgress();
                        }
                    });
                    interstitialAd.show(activity);
                    // Returning here keeps callback.onComplete at the bottom from firing while the
                    // ad is on screen.
                    return;

                } else {
                    // Starts a load for a later turn and falls through to complete immediately
                    // without showing anything.
                    loadInterstitial(activity.getApplicationContext());
                }
            } else
                interstitialCounter++;
            callback.onComplete();
        } else {
            callback.onComplete();
            Toast.makeText(activity, R.string.no_network_toast_message, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * If the counter turn arrives but nothing is cached, the work passes to reloadRewarded, which
     * loads the ad and shows it behind the progress dialog. The callback may be null inside the ad
     * callbacks, but the final onFinished call requires it to be non-null.
     */
    public static void showRewarded(Activity activity, ReloadCallback callback) {
        if (rewardEnabled) {
            if (rewardCounter % rewardFrequency == 0) {
                rewardCounter = 1;
                if (rewardedAd == null) {
                    reloadRewarded(activity, callback);
                    return;
                }
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        Log.d("msg", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when the ad is dismissed.
                        Log.d("msg", "Ad dismissed fullscreen content.");
                        rewardedAd = null;
                        if (callback != null)
                            callback.onFinished();
                        rewardCounter = 1;
                        // Preloads the next rewarded ad so a later turn can show it without
                        // calling reloadRewarded.
                        loadRewarded(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("msg", "Ad failed to show fullscreen content.");
                        // No new load starts here, so the next turn falls back to reloadRewarded
                        // unless loadRewarded runs first.
                        rewardedAd = null;
                        if (callback != null)
                            callback.onFinished();
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d("msg", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("msg", "Ad showed fullscreen content.");
                    }
                });
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {

                    }
                });
                return;
            }
            // This is reached only when the counter is not at a multiple of rewardFrequency, so
            // the count advances just on calls that show nothing.
            rewardCounter++;
        }
        // Reached when rewards are disabled or it is not yet the counter's turn, so the caller
        // continues immediately.
        callback.onFinished();
    }

    /**
     * The rewarded flows use this to signal that they have ended, whether the ad was dismissed,
     * failed to load or show, or was skipped.
     */
    public interface ReloadCallback {
        void onFinished();
    }


}
