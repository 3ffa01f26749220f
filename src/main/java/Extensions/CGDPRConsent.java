/*
 * Consent is gathered through the User Messaging Platform SDK: consent info updates are requested,
 * forms are loaded and shown, and every outcome is reported through a gdprListener. The last
 * consent status is cached in the private "GDPRData" preferences, and that cache is read back when
 * an update fails. While a form is on screen, the runtime is paused and its 0x400 option bit is
 * cleared; both are restored when the form is dismissed. Separately, the IAB TCF strings in the
 * default shared preferences are parsed to decide whether ads or personalized ads may be shown. A
 * listener must be set before any request, because the callbacks call it without a null check.
 */
package Extensions;

import Runtime.MMFRuntime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;

public class CGDPRConsent
{
    /**
     * Event codes for gdprListener.onEvent: loaded and failed come from createConsentForm, opened
     * and closed from the form-showing methods.
     */
    public static final int CNDONFORMLOADED = 0;
    public static final int CNDONFORMFAILED = 1;
    public static final int CNDONFORMOPENED = 2;
    public static final int CNDONFORMCLOSED = 3;
    public static final int CNDONERROR     = 6;

    /**
     * onError receives the SDK's message text; onConsentStatus receives either the SDK status or,
     * after a failed update, the cached one.
     */
    public interface gdprListener 
    {
        void onEvent(int status);
        void onError(String error);
        void onConsentStatus(int status);
    }

    private static final String TAG = "GDPR";
    private final Activity activity;
    private final ConsentInformation consentInf;
    private gdprListener listener;

    /**
     * Set only by a successful createConsentForm and cleared when loading fails; showConsentForm
     * does nothing while it is null.
     */
    private ConsentForm form;
    private ConsentRequestParameters consentParams;
    /**
     * Mirrors the SDK status after each update or form close, and is persisted under "GDPRStatus";
     * it stays -1 when read from an empty preference file.
     */
    private int consentStatus;
    private String szError;
    
    /**
     * True only while SuspendAutoEnd has cleared the 0x400 option bit, so RestoreAutoEnd sets the
     * bit again only if this object cleared it.
     */
    private boolean appEndOn;
    
    public CGDPRConsent(Activity ac) 
    {
        activity = ac;
        consentInf = UserMessagingPlatform.getConsentInformation(ac);
    }

    public void setListener(gdprListener listener) 
    {
        this.listener = listener;
    }

    public void reset() 
    {
        // Clears the SDK's stored consent, then re-reads and saves the resulting status so the
        // cache matches it.
        if (consentInf != null) 
        {
            consentInf.reset();
            consentStatus = UserMessagingPlatform.getConsentInformation(activity).getConsentStatus();
            savePreferences();
        }
    }
    
    public void showConsentForm() 
    {
        // The form is shown only after createConsentForm has succeeded and the SDK still reports a
        // form available.
        if (consentInf != null && consentInf.isConsentFormAvailable() && form != null) 
        {
            listener.onEvent(CNDONFORMOPENED);

            // Show the form after a short delay
            final Handler handler = new Handler();
            // The show is posted 30 ms later on the Handler of the calling thread; the runtime is
            // paused just before the form appears.
            handler.postDelayed(() -> 
            {
            	SuspendAutoEnd();
                form.show(activity, formError -> 
                    {
                        // The status is re-read on dismissal whether or not an error occurred, so
                        // the cache always reflects the form's outcome.
                        consentStatus = consentInf.getConsentStatus();
                        RestoreAutoEnd();
                        savePreferences();
                        if (formError != null && formError.getErrorCode() != 0) 
                        {
                            szError = formError.getMessage();
                            listener.onError(szError);
                        } 
                        else
                        {
                          listener.onEvent(CNDONFORMCLOSED);
                        }
                    });
            }, 30);
        }
    }


    /**
     * Fallback used when an SDK update fails; with nothing saved yet, consentStatus becomes -1.
     */
    private void readPreferences() 
    {
        SharedPreferences sp = activity.getSharedPreferences("GDPRData", Context.MODE_PRIVATE);
        if (sp != null) 
            consentStatus = sp.getInt("GDPRStatus", -1);
    }

    private void savePreferences() 
    {
        SharedPreferences sp = activity.getSharedPreferences("GDPRData", Context.MODE_PRIVATE);
        if (sp != null) 
        {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("GDPRStatus", consentStatus);
            editor.apply();
        }
    }

    /**
     * Takes the status from a fresh ConsentInformation lookup rather than the consentInf field,
     * and reports it at once.
     */
    private void updateConsentStatus() 
    {
        consentStatus = UserMessagingPlatform.getConsentInformation(activity).getConsentStatus();
        listener.onConsentStatus(consentStatus);
    }

    public void startConsentStatus() 
    {
        if (consentInf != null) 
        {
            // consentParams is passed exactly as last set through setTagChildren or
            // setConsentParams.
            consentInf.requestConsentInfoUpdate(
                    activity, consentParams,
                    () -> {
                        updateConsentStatus();
                        savePreferences();
                    },
                    requestConsentError -> {
                        // On failure the listener still gets a status, namely the cached one,
                        // before the error message.
                        readPreferences();
                        listener.onConsentStatus(consentStatus);
                        szError = requestConsentError.getMessage();
                        listener.onError(szError);
                    });
        }
    }

    protected void createConsentForm() 
    {
        try 
        {
            // The result arrives asynchronously, so the form field is not usable until
            // CNDONFORMLOADED has been sent.
            UserMessagingPlatform.loadConsentForm(
                    activity, 
                    consentForm -> {
                    	form = consentForm;
                        szError = "";
                        listener.onEvent(CNDONFORMLOADED);
                    },
                    formError -> 
                    {
                        form = null;
                        listener.onEvent(CNDONFORMFAILED);
                        szError = formError.getMessage();
                        listener.onError(szError);
                    });
        } catch (Exception e) 
        {
            // Any exception thrown while starting the load is reported as this fixed message, not
            // as the exception text.
            szError = "Non valid policy url ...";
            listener.onError(szError);
        }
    }

    
 // Call once user triggers an action or loads a new screen. Open the form only if needed.
    public void askIfNeeded()
    {
      if (consentInf != null)
      {
          consentInf.requestConsentInfoUpdate(activity, consentParams,
                  () -> 
                  {
                      updateConsentStatus();
                      // Only status 2 leads to loading and showing a form; any other status
                      // resumes the runtime straight away.
                      if (consentStatus == 2)
                      {
                    	  final ConsentForm.OnConsentFormDismissedListener dismissedListener = new ConsentForm.OnConsentFormDismissedListener() 
                    	  {
                    		  @Override
                    	      public void onConsentFormDismissed(FormError loadAndShowError) 
                    		  {
                                  if (loadAndShowError != null && loadAndShowError.getErrorCode() != 0) 
                                  {
                                      // Consent gathering failed.
                                      updateConsentStatus();
                                      RestoreAutoEnd();
                                      savePreferences();
                                      szError = loadAndShowError.getMessage();
                                      listener.onError(szError);
                                  } 
                                  else
                                  {
                                    // Consent has been gathered. 
                                    updateConsentStatus();
                                    RestoreAutoEnd();
                                    savePreferences();
                                    listener.onEvent(CNDONFORMCLOSED);
                                  }
                              }
                    	  };
                    	  // The SDK decides again whether the form is actually required; the
                    	  // dismissal callback re-reads the status, resumes the runtime and saves
                    	  // either way.
                    	  UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    	          activity,
                    	          dismissedListener);
                    	  // Pauses the runtime after the form request has been issued; the
                    	  // dismissal callback above pairs with it through RestoreAutoEnd.
                    	  SuspendAutoEnd();
                      }
                      else
                      {
                          // Consent has been gathered.
                          RestoreAutoEnd();
                      }
                  },
                  formError -> {
                      // Handle the error.
                      // Manage error state
                      readPreferences();
                      // An update failure also resumes the runtime, so a pause from an earlier
                      // call cannot outlive it.
                      RestoreAutoEnd();
                      listener.onConsentStatus(consentStatus);
                      szError = formError.getMessage();
                      listener.onError(szError);
                  });
      }
    }

    public void askIfPrivacyNeeded()
    {
      // The privacy options form is shown only when the SDK reports it as REQUIRED, and the
      // runtime is paused in the same case.
      if (isPrivacyOptionsRequired()) 
      {
        UserMessagingPlatform.showPrivacyOptionsForm(
          activity,
          formError -> 
          {
            if (formError != null && formError.getErrorCode() != 0) 
            {
                // Handle the error.
                updateConsentStatus();
                RestoreAutoEnd();
                savePreferences();
                szError = formError.getMessage();
                listener.onError(szError);
            } 
            else
            {
                updateConsentStatus();
                RestoreAutoEnd();
                savePreferences();
              listener.onEvent(CNDONFORMCLOSED);
            }
          });
        SuspendAutoEnd();
      }
    }

    public void setTagChildren(boolean bTag) 
    { 
	// The parameters are rebuilt with the tag alone, so debug settings are reset
        consentParams = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(bTag).build(); 
    }

    public int getConsentStatus() 
    {
        // Returns -1 when no ConsentInformation was obtained; otherwise the status comes live from
        // the SDK, not from the cache.
        return consentInf != null ? consentInf.getConsentStatus() : -1;
    }
    
    public boolean isAdsEnabled()
    {
    	return canShowAds() || canShowPersonalizedAds(); 
    }

    public void setConsentParams(ConsentRequestParameters consentParams) 
    {
        this.consentParams = consentParams;
    }

    public boolean isConsentFormAvailable() 
    {
        return consentInf != null && consentInf.isConsentFormAvailable();
    }

    public boolean isPrivacyAvailable()
    {
    	if (consentInf == null)
    		return false;
    	
    	// Any known requirement status counts, so both REQUIRED and NOT_REQUIRED return true.
    	return consentInf.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public boolean canRequestAds() 
    {
       return consentInf.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() 
    {
        return consentInf.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public int getDebugMode() 
    {
       // Returns 0 when no parameters or no debug settings exist, for example after setTagChildren
       // has rebuilt them.
       if(consentParams == null || consentParams.getConsentDebugSettings() == null)
       {
          return 0;
       }
       return consentParams.getConsentDebugSettings().getDebugGeography();
    }

    public boolean isGDPR() 
    {
        // gdprApplies is written into the default preferences by the consent SDK; 1 means it
        // applies, and -1 is returned here when the key is missing.
        return PreferenceManager
            .getDefaultSharedPreferences(activity.getApplicationContext())
            .getInt("IABTCF_gdprApplies", -1) == 1;
    }
    
    public int getGDPRValue()
    {
        return PreferenceManager
            .getDefaultSharedPreferences(activity.getApplicationContext())
            .getInt("IABTCF_gdprApplies", -1);
    }

    // check if we can show ads
    public boolean canShowAds() 
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // Each IABTCF string holds one character per purpose or vendor, '1' meaning granted; a
        // missing key is read as an empty string, which grants nothing.
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // Vendor 755 is read from the same position in both vendor strings; one flag covers
        // consent and the other legitimate interest.
        boolean hasGoogleVendorConsent = hasAttribute(vendorConsent, 755);
        boolean hasGoogleVendorLI = hasAttribute(vendorLI, 755);

        List<Integer> ads = new ArrayList<>();
        ads.add(1);
        List<Integer> adsRequired = new ArrayList<>();
        adsRequired.add(2);
        adsRequired.add(7);
        adsRequired.add(9);
        adsRequired.add(10);

        // Checks applying Google helping purpose :
        return hasConsentFor(ads, purposeConsent, hasGoogleVendorConsent)
            && hasConsentOrLegitimateInterestFor(adsRequired, purposeConsent, purposeLI,
                    hasGoogleVendorConsent, hasGoogleVendorLI);
    }

    // check if we can show personalized ads
    public boolean canShowPersonalizedAds() 
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        boolean hasGoogleVendorConsent = hasAttribute(vendorConsent, 755);
        boolean hasGoogleVendorLI = hasAttribute(vendorLI, 755);

        // The personalized check adds purposes 3 and 4 to the consent list; the second list is the
        // same as in canShowAds.
        List<Integer> ads = new ArrayList<>();
        ads.add(1);
        ads.add(3);
        ads.add(4);
        List<Integer> adsRequired = new ArrayList<>();
        adsRequired.add(2);
        adsRequired.add(7);
        adsRequired.add(9);
        adsRequired.add(10);

        // Checks applying Google helping purpose  :
        return hasConsentFor(ads, purposeConsent, hasGoogleVendorConsent)
            && hasConsentOrLegitimateInterestFor(adsRequired, purposeConsent, purposeLI,
                    hasGoogleVendorConsent, hasGoogleVendorLI);
    }

    private boolean hasAttribute(String input, int index) 
    {
        if (input == null) {
            return false;
        }
        // The index is 1-based: for input "0101", index 2 reads charAt(1), which is '1', so the
        // result is true, while index 5 exceeds the length of 4 and gives false.
        return input.length() >= index && input.charAt(index - 1) == '1';
    }

    private boolean hasConsentFor(List<Integer> indexes, String purposeConsent, boolean hasVendorConsent)
    {
        // Stops at the first purpose without a '1' and logs it; vendor consent is checked only
        // after every purpose passes.
        for (Integer i : indexes)
        {
            if (!hasAttribute(purposeConsent, i)) 
            {
                Log.d(TAG, "hasConsentFor: denied for purpose #" + i);
                return false;
            }
        }
        return hasVendorConsent;
    }

    private boolean hasConsentOrLegitimateInterestFor(List<Integer> indexes, String purposeConsent,
        String purposeLI, boolean hasVendorConsent, boolean hasVendorLI)
    {
        for (Integer i : indexes) 
        {
            // Legitimate interest counts only together with vendor legitimate interest, and
            // consent only together with vendor consent; one pair is enough for each index.
            boolean purposeLegitimate = hasAttribute(purposeLI, i) && hasVendorLI;
            boolean purposeConsentGiven = hasAttribute(purposeConsent, i) && hasVendorConsent;
            if (!purposeLegitimate && !purposeConsentGiven) 
            {
                Log.d(TAG, "hasConsentOrLegitimateInterestFor: denied for #" + i);
                return false;
            }
        }
        return true;
    }
    
    private void RestoreAutoEnd()
    {
        // When the app exists, the run loop is resumed on every call, even when no bit needs
        // restoring.
        if (MMFRuntime.inst.app != null)
        {
            if (appEndOn)
            {
              appEndOn = false;
              MMFRuntime.inst.app.hdr2Options |= 1024;
            }
            MMFRuntime.inst.app.run.resume();
        }
    }

    private void SuspendAutoEnd()
    {
        if (MMFRuntime.inst.app != null)
        {
           // Only a set 0x400 bit (1024) is cleared and recorded, so repeated suspends do not lose
           // the original value.
           if (!appEndOn  && (MMFRuntime.inst.app.hdr2Options & 0x400) != 0)
            {
              appEndOn = true;
              MMFRuntime.inst.app.hdr2Options &= ~1024;
            }
            MMFRuntime.inst.app.run.pause();
        }
    }
    
}
