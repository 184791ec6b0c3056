// Stand-in for the Google Mobile Ads SDK, which no registry here serves; ads are not rebuilt.
// Every load fails with "no fill", so the app runs its no-ad path.
package com.google.android.gms.ads;

public class AdError {
    public final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }
}
