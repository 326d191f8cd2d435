// Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only what
// GoogleMobileAdsConsentManager calls. There is no consent server: the update succeeds, consent is
// not required, ads may be requested, and the form closes at once with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Consent is never required here, so no form is shown and it closes at once. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
