// Stand-in for the consent SDK (an ad-consent service, not rebuilt here).
package com.google.android.ump;

public class ConsentRequestParameters
{
    /**
     * This stub's consent update never reads the tag, unlike the real SDK, which sends it with the
     * request.
     */
    private boolean tagForUnderAgeOfConsent;
    private ConsentDebugSettings consentDebugSettings;

    public boolean isTagForUnderAgeOfConsent()
    {
        return tagForUnderAgeOfConsent;
    }

    public ConsentDebugSettings getConsentDebugSettings()
    {
        return consentDebugSettings;
    }

    public static class Builder
    {
        private final ConsentRequestParameters params = new ConsentRequestParameters();

        public Builder setTagForUnderAgeOfConsent(boolean tag)
        {
            params.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings)
        {
            params.consentDebugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build()
        {
            return params;
        }
    }
}
