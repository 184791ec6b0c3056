package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the interstitial ad a screen loaded at start; a failed load leaves none.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public static InterstitialAd interstitialAd;

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        interstitialAd = null;
    }
}
