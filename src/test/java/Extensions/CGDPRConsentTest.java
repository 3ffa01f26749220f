/*
 * Checks the consent helper under Robolectric against a launched Main. Each test sets a debug
 * geography and drives the helper's requests through the main looper. It then asserts the listener
 * calls recorded, the saved status, the run's pause state and the hdr2Options bits. The status
 * numbers asserted match UMP's ConsentStatus values: 0 unknown, 1 not required, 2 required and 3
 * obtained. Asynchronous work happens only when a test runs the looper.
 */
package Extensions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telveno.pumpkins.com.Main;

@RunWith(RobolectricTestRunner.class)
public class CGDPRConsentTest
{
    private Main main;
    private CGDPRConsent consent;
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each listener call as a string in order, so that one assertEquals can compare the
     * whole sequence.
     */
    private final CGDPRConsent.gdprListener recorder = new CGDPRConsent.gdprListener()
    {
        public void onEvent(int status) { calls.add("event " + status); }
        public void onError(String error) { calls.add("error"); }
        public void onConsentStatus(int status) { calls.add("status " + status); }
    };

    @Before
    public void launch()
    {
        main = Robolectric.setupActivity(Main.class);
        consent = new CGDPRConsent(main);
        consent.setListener(recorder);
    }

    private void geography(int geography)
    {
        // Geography 1 is UMP's debug EEA and 2 is outside the EEA; the params are handed to the
        // helper for its later requests.
        consent.setConsentParams(new ConsentRequestParameters.Builder().setConsentDebugSettings(
                new ConsentDebugSettings.Builder(main).setDebugGeography(geography).build()).build());
    }

    private int savedStatus()
    {
        // -9 is returned when nothing was saved, so it differs from every status a test expects.
        return main.getSharedPreferences("GDPRData", Context.MODE_PRIVATE).getInt("GDPRStatus", -9);
    }

    private void idle()
    {
        // Runs every task queued on the main looper, which completes the helper's callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void askIfNeededShowsTheFormWithTheRunPausedThenRestores()
    {
        main.app.hdr2Options = 0x401;
        geography(1);
        consent.askIfNeeded();
        // Only one task runs, stopping while the form is on screen so that the paused state can be
        // checked before idle finishes it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(main.app.run.paused);
        // The 0x400 bit is cleared while the form shows and is set again when it closes.
        assertEquals(0x001, main.app.hdr2Options);
        idle();
        assertFalse(main.app.run.paused);
        assertEquals(0x401, main.app.hdr2Options);
        // Required is reported first, then obtained after the form, then the closing event.
        assertEquals(List.of("status 2", "status 3", "event 3"), calls);
        assertEquals(3, savedStatus());
    }

    @Test
    public void askIfNeededOutsideTheEeaOnlyResumes()
    {
        main.app.run.pause();
        geography(2);
        // The run was paused beforehand, and askIfNeeded resumes it even though no form is needed.
        consent.askIfNeeded();
        idle();
        assertFalse(main.app.run.paused);
        assertEquals(0, main.app.hdr2Options);
        assertEquals(List.of("status 1"), calls);
    }

    @Test
    public void failedUpdatesFallBackToTheSavedStatus()
    {
        geography(2);
        consent.startConsentStatus();
        idle();
        // The first helper saved status 1 from its outside-EEA request.
        assertEquals(1, savedStatus());
        // A new helper holds no status but the saved one.
        consent = new CGDPRConsent(main);
        consent.setListener(recorder);
        main.app.run.pause();
        // Neither request of this helper succeeds; each reports the saved 1 and then an error, and
        // the run still resumes.
        consent.askIfNeeded();
        consent.startConsentStatus();
        idle();
        assertFalse(main.app.run.paused);
        assertEquals(List.of("status 1", "status 1", "error", "status 1", "error"), calls);
    }

    @Test
    public void formLoadsThenOpensAndClosesAfterTheDelay()
    {
        // With no status request yet, loading a form gives event 1 followed by an error.
        consent.createConsentForm();
        idle();
        assertEquals(List.of("event 1", "error"), calls);
        geography(1);
        consent.startConsentStatus();
        idle();
        calls.clear();
        // Available, but not loaded: nothing.
        consent.showConsentForm();
        idle();
        assertTrue(calls.isEmpty());
        // Now the form is loaded, so showing it works and reports events 0 and 2 at once, before
        // any idling.
        consent.createConsentForm();
        idle();
        consent.showConsentForm();
        assertEquals(List.of("event 0", "event 2"), calls);
        // Moving the looper clock on by 30 ms fires the delayed close: event 3, status 3 saved and
        // the run resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        assertEquals(List.of("event 0", "event 2", "event 3"), calls);
        assertEquals(3, savedStatus());
        assertFalse(main.app.run.paused);
    }

    @Test
    public void privacyOptionsAndReset()
    {
        assertFalse(consent.isPrivacyAvailable());
        // Before any status request, privacy options are unavailable and asking for them does
        // nothing.
        consent.askIfPrivacyNeeded();
        idle();
        assertTrue(calls.isEmpty());
        geography(1);
        consent.startConsentStatus();
        idle();
        assertTrue(consent.isPrivacyOptionsRequired());
        assertTrue(consent.isPrivacyAvailable());
        consent.askIfPrivacyNeeded();
        // The pause happens at once, before the looper runs the form.
        assertTrue(main.app.run.paused);
        idle();
        assertFalse(main.app.run.paused);
        assertEquals(0, main.app.hdr2Options);
        assertEquals("event 3", calls.get(calls.size() - 1));
        // reset clears both the held status and the saved status to 0, and makes privacy options
        // unavailable again.
        consent.reset();
        assertEquals(0, consent.getConsentStatus());
        assertEquals(0, savedStatus());
        assertFalse(consent.isPrivacyAvailable());
    }

    @Test
    public void settingsAndQueries() throws Exception
    {
        geography(1);
        // The debug mode reports the geography set in the params.
        assertEquals(1, consent.getDebugMode());
        consent.startConsentStatus();
        idle();
        assertEquals(2, consent.getConsentStatus());
        assertFalse(consent.canRequestAds());
        assertTrue(consent.isConsentFormAvailable());
        assertTrue(consent.isGDPR());
        consent.setTagChildren(true);
        // Tagging children replaces the params, which drops the debug geography back to 0.
        assertEquals(0, consent.getDebugMode());
        // consentParams is private, so it is read by reflection to check the under-age tag.
        Field params = CGDPRConsent.class.getDeclaredField("consentParams");
        params.setAccessible(true);
        assertTrue(((ConsentRequestParameters) params.get(consent)).isTagForUnderAgeOfConsent());
        consent.startConsentStatus();
        idle();
        // Under the new params no form is needed, ads can be requested, and the GDPR value reads
        // 0.
        assertTrue(consent.canRequestAds());
        assertFalse(consent.isConsentFormAvailable());
        assertEquals(0, consent.getGDPRValue());
    }

    @Test
    public void adsFollowPurposesAndVendor755()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // 754 zeros and then a 1, so only the vendor at position 755 has consent.
        String vendor = "0".repeat(754) + "1";
        // Ten purpose flags, one character each, all granted.
        prefs.edit().putString("IABTCF_PurposeConsents", "1111111111").putString("IABTCF_VendorConsents", vendor).apply();
        assertTrue(consent.canShowPersonalizedAds());
        // Purposes 3 and 4 are denied, so ads are still allowed but not personalised.
        prefs.edit().putString("IABTCF_PurposeConsents", "1100111111").apply();
        assertTrue(consent.canShowAds());
        assertFalse(consent.canShowPersonalizedAds());
        assertTrue(consent.isAdsEnabled());
        // Purpose 2 only through legitimate interest: it takes the vendor's legitimate interest.
        prefs.edit().putString("IABTCF_PurposeConsents", "1000000000").putString("IABTCF_PurposeLegitimateInterests", "0100001011").apply();
        // Purpose 2 is only a legitimate interest here, and the vendor itself lacks one until the
        // next write.
        assertFalse(consent.canShowAds());
        prefs.edit().putString("IABTCF_VendorLegitimateInterests", vendor).apply();
        assertTrue(consent.canShowAds());
        // An empty vendor string means no vendor consent, which turns ads off.
        prefs.edit().putString("IABTCF_VendorConsents", "").apply();
        assertFalse(consent.isAdsEnabled());
    }
}
