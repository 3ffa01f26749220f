// Stand-in for the consent SDK (an ad-consent service, not rebuilt here): the debug geography of
// the request decides whether consent is required. Callbacks are posted to the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation
{
    public @interface ConsentStatus
    {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener
    {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener
    {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static ConsentInformation instance;

    final Context app;
    int consentStatus = ConsentStatus.UNKNOWN;
    PrivacyOptionsRequirementStatus privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
    boolean formAvailable;

    private ConsentInformation(Context app)
    {
        this.app = app;
    }

    static ConsentInformation get(Context context)
    {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app)
            instance = new ConsentInformation(app);
        return instance;
    }

    static void post(Runnable r)
    {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure)
    {
        if (params == null)
        {
            post(() -> failure.onConsentInfoUpdateFailure(new FormError(1, "No consent request parameters")));
            return;
        }
        ConsentDebugSettings debug = params.getConsentDebugSettings();
        // Only the debug geography counts, on any device, so a null or unset debug setting always
        // gives NOT_REQUIRED. The real SDK asks its server about the device's location and applies
        // debug geography only on test devices.
        boolean eea = debug != null && debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        if (eea && consentStatus != ConsentStatus.OBTAINED)
            consentStatus = ConsentStatus.REQUIRED;
        else if (!eea)
            consentStatus = ConsentStatus.NOT_REQUIRED;
        privacyStatus = eea ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        // The form is available only in the EEA case, while the real SDK reports whichever form is
        // configured.
        formAvailable = eea;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("IABTCF_gdprApplies", eea ? 1 : 0).apply();
        post(success::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus()
    {
        return consentStatus;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus()
    {
        return privacyStatus;
    }

    public boolean isConsentFormAvailable()
    {
        return formAvailable;
    }

    public boolean canRequestAds()
    {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
    }

    public void reset()
    {
        consentStatus = ConsentStatus.UNKNOWN;
        privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
        formAvailable = false;
    }
}
