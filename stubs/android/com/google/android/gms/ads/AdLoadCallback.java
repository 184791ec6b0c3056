// Stand-in for the Google Mobile Ads SDK, which no registry here serves; ads are not rebuilt.
// Every load fails with "no fill", so the app runs its no-ad path.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Reports the stand-in's only answer, no fill, on the main thread. */
    public static void failLater(AdLoadCallback<?> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
