// Stand-in for the Google Mobile Ads SDK, which no registry here serves; ads are not rebuilt.
// Every load fails with "no fill", so the app runs its no-ad path.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
