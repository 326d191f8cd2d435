// Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: only what
// GoogleMobileAdsConsentManager calls. There is no consent server: the update succeeds, consent is
// not required, ads may be requested, and the form closes at once with no error.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** False until an update has told whether consent is needed. */
    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        updated = true;
        success.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return updated;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
