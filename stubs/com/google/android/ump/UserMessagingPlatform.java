// Stand-in for the consent SDK (an ad-consent service, not rebuilt here).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform
{
    public interface OnConsentFormLoadSuccessListener
    {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener
    {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context)
    {
        return ConsentInformation.get(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure)
    {
        ConsentInformation info = ConsentInformation.get(context);
        if (info.formAvailable)
            ConsentInformation.post(() -> success.onConsentFormLoadSuccess(new ConsentForm(info)));
        else
            ConsentInformation.post(() -> failure.onConsentFormLoadFailure(new FormError(2, "No form available")));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener)
    {
        ConsentInformation info = ConsentInformation.get(activity);
        // The form is shown at once with no load step. Any other status dismisses with a null
        // error, as in the real SDK.
        showIf(info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED, info, activity, null, listener);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener)
    {
        ConsentInformation info = ConsentInformation.get(activity);
        showIf(info.privacyStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED, info, activity,
                new FormError(3, "Privacy options not required"), listener);
    }

    /** Shows a form when asked to, else dismisses with the given error. */
    private static void showIf(boolean show, ConsentInformation info, Activity activity, FormError otherwise,
            ConsentForm.OnConsentFormDismissedListener listener)
    {
        if (show)
            new ConsentForm(info).show(activity, listener);
        else
            ConsentInformation.post(() -> listener.onConsentFormDismissed(otherwise));
    }
}
