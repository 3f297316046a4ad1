// Stand-in for the Google Mobile Ads SDK (an ad service, not to be had here): every load reports
// no fill through the caller's callback. Only the members the app calls.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's has getAmount and getType.
 */
public interface RewardItem {
}
