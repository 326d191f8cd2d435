// Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only what
// GoogleMobileAdsConsentManager calls. There is no consent server: the update succeeds, consent is
// not required, ads may be requested, and the form closes at once with no error.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
