// Stand-in for the consent SDK (an ad-consent service, not rebuilt here). Showing the form stands
// for the user answering it: the status becomes OBTAINED.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm
{
    public interface OnConsentFormDismissedListener
    {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation info;

    ConsentForm(ConsentInformation info)
    {
        this.info = info;
    }

    /**
     * The activity is ignored and no form is displayed, unlike the real SDK, which shows its form
     * over the activity.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener)
    {
        ConsentInformation.post(() -> {
            info.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }
}
