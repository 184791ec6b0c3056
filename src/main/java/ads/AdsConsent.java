package ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's ad consent (shows the consent form when one is required) and then
 * initialises the ads SDK once ads may be requested.
 */
public final class AdsConsent {

    public final Activity activity;

    public AdsConsent(Activity activity) {
        this.activity = activity;
    }

    public void gather() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (consentInformation.canRequestAds()) {
                        MobileAds.initialize(activity);
                    }
                }),
                requestError -> {
                    // Without a consent answer no ads are initialised.
                });
    }
}
