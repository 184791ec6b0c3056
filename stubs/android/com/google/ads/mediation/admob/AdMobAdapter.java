// Stand-in for the Google Mobile Ads SDK, which no registry here serves; ads are not rebuilt.
// Every load fails with "no fill", so the app runs its no-ad path.
package com.google.ads.mediation.admob;

/** Names the AdMob network for AdRequest.Builder.addNetworkExtrasBundle. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
