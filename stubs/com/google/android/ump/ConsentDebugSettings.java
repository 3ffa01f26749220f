// Stand-in for the consent SDK (an ad-consent service, not rebuilt here).
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings
{
    public @interface DebugGeography
    {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
        int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    private int debugGeography;

    public int getDebugGeography()
    {
        return debugGeography;
    }

    public static class Builder
    {
        private final ConsentDebugSettings settings = new ConsentDebugSettings();

        /**
         * The context is ignored here, while the real SDK uses it to find the test devices that
         * debug geography is limited to.
         */
        public Builder(Context context)
        {
        }

        public Builder setDebugGeography(int debugGeography)
        {
            settings.debugGeography = debugGeography;
            return this;
        }

        public ConsentDebugSettings build()
        {
            return settings;
        }
    }
}
