/*
 * Runs Main under Robolectric and prints the app's state, then plays the engine's part for two
 * features. For consent, it drives the helper through an EEA request and the privacy options. For
 * physics, it builds a scene by hand: addBase and addObject put a base and movement objects into
 * the run loop's object list. start then steps them frame by frame in the host's order, base
 * first, printing positions, angles and joint records before it kills the pumpkin. PhysicsTest
 * reuses both helpers.
 */
package Extensions;

import static org.robolectric.Shadows.shadowOf;

import Movements.CRunMvtbox2d8directions;

import Objects.CExtension;
import Objects.CObject;

import Runtime.MMFRuntime;

import RunLoop.CRun;

import Services.CBinaryFile;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telveno.pumpkins.com.Main;

/**
 * The README's start: launches Main under Robolectric, prints what it holds, then does the engine's
 * part for the consent helper and the physics movement, and prints what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    /** The physics base, as an extension object of the run loop's list. */
    static CRunBox2DBase addBase(CRun rh)
    {
        // Identifier 1, factor 30 pixels per world unit and no gravity; the identifier matches the
        // base identifier that addObject writes into its data.
        CRunBox2DBase base = new CRunBox2DBase(1, 30, 0);
        CExtension ext = new CExtension();
        ext.hoType = 32;
        ext.hoCommon.ocIdentifier = 0x42324547;
        ext.ext = base;
        // A fresh list of eight slots with the base first; addObject appends after it, so at most
        // seven objects fit.
        rh.rhObjectList = new CObject[8];
        rh.rhObjectList[rh.rhNObjects++] = ext;
        return base;
    }

    /** An object with the 8-direction movement, set up from data in initialize's field order. */
    static CRunMvtbox2d8directions addObject(CRun rh, String name, int x, int y, int dirs, int flags,
                                             int shape, int jointType, String jointObject)
    {
        CObject ho = new CObject();
        ho.hoOiList.oilName = name;
        ho.hoX = x;
        ho.hoY = y;
        // A 32 by 32 image gives a half width of 16/30 at factor 30.
        ho.hoImgWidth = ho.hoImgHeight = 32;
        // The creation id is the object's slot in the list, where the base takes slot 0.
        ho.hoCreationId = (short) rh.rhNObjects;
        rh.rhObjectList[rh.rhNObjects++] = ho;
        // 131 bytes: a leading byte, six ints, a short, seven ints, two shorts, two 24-byte names
        // and six ints, so 1 + 24 + 2 + 28 + 4 + 48 + 24 = 131.
        ByteBuffer data = ByteBuffer.allocate(131).order(ByteOrder.LITTLE_ENDIAN);
        data.put((byte) 0);
        // start direction mask (right), friction, gravity, density, restitution, flags
        data.putInt(1).putInt(50).putInt(0).putInt(100).putInt(0).putInt(flags);
        data.putShort((short) shape);
        // max speed, acceleration, deceleration, directions, base identifier, rotation speed, player
        data.putInt(100).putInt(50).putInt(20).putInt(dirs).putInt(1).putInt(50).putInt(0);
        data.putShort((short) jointType).putShort((short) 0);
        // Each name is written into a 24-byte field, and the rest stays zero from allocate, which
        // ends the string.
        data.put("joint".getBytes(StandardCharsets.UTF_8), 0, 5).position(data.position() + 19);
        byte[] other = jointObject.getBytes(StandardCharsets.UTF_8);
        // The other object's name is what rJointCreate later compares with the object list names,
        // so it must fit in 24 bytes.
        data.put(other).position(data.position() + 24 - other.length);
        // revolute limits (degrees), distance frequency and damping, prismatic limits (pixels)
        data.putInt(-45).putInt(45).putInt(4).putInt(50).putInt(-20).putInt(20);
        CRunMvtbox2d8directions mv = new CRunMvtbox2d8directions();
        mv.ho = ho;
        mv.rh = rh;
        // initialize reads the fields in the order they were written; the body itself comes later,
        // from the first move.
        mv.initialize(new CBinaryFile(data.array()));
        return mv;
    }

    @Test
    public void start()
    {
        Main main = Robolectric.setupActivity(Main.class);
        System.out.println("started " + main.getClass().getName() + ": MMFRuntime.inst is it: " + (MMFRuntime.inst == main)
                + ", app " + main.app + ", run " + main.app.run + " (paused " + main.app.run.paused + ")");

        // Consent: the caller hands in the listener.
        main.app.hdr2Options |= 0x400;
        // The 0x400 bit set just above is the one the consent tests see cleared while a form shows
        // and restored afterwards.
        CGDPRConsent consent = new CGDPRConsent(main);
        consent.setListener(new CGDPRConsent.gdprListener()
        {
            public void onEvent(int status) { System.out.println("  consent event " + status); }
            public void onError(String error) { System.out.println("  consent error " + error); }
            public void onConsentStatus(int status) { System.out.println("  consent status " + status); }
        });
        consent.setConsentParams(new ConsentRequestParameters.Builder().setConsentDebugSettings(
                new ConsentDebugSettings.Builder(main).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).build()).build());
        System.out.println("askIfNeeded (EEA):");
        consent.askIfNeeded();
        // Idling the main looper lets the request and form callbacks run before the status is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("status " + consent.getConsentStatus() + ", run paused " + main.app.run.paused
                + ", hdr2Options 0x" + Integer.toHexString(main.app.hdr2Options));
        System.out.println("askIfPrivacyNeeded:");
        consent.askIfPrivacyNeeded();
        shadowOf(Looper.getMainLooper()).idle();
        // Purpose and vendor strings shaped as in CGDPRConsentTest, where they allow personalised
        // ads.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("IABTCF_PurposeConsents", "1111111111").putString("IABTCF_VendorConsents", "0".repeat(754) + "1").apply();
        System.out.println("canShowAds " + consent.canShowAds() + ", canShowPersonalizedAds " + consent.canShowPersonalizedAds()
                + ", isAdsEnabled " + consent.isAdsEnabled() + ", isGDPR " + consent.isGDPR());

        // Physics: a frame with the base, a pumpkin jointed to a post, and the joystick.
        CRun rh = main.app.run;
        CRunBox2DBase base = addBase(rh);
        // Post has no directions, flags 0, shape 1 (a circle, as PhysicsTest shows) and no joint;
        // pumpkin has all eight directions, flag 1, a box and a type 1 joint to Post.
        CRunMvtbox2d8directions post = addObject(rh, "Post", 200, 100, 0, 0, 1, 0, "");
        CRunMvtbox2d8directions pumpkin = addObject(rh, "Pumpkin", 100, 100, 0x11111111, 1, 0, 1, "Post");
        for (int frame = 1; frame <= 90; frame++)
        {
            // Stick 8 for frames 1 to 30, 5 for frames 31 to 60, then released.
            rh.rhPlayer[0] = frame <= 30 ? 8 : frame <= 60 ? 5 : 0;
            // The base steps before the objects move. Their bodies come from frame 1's moves, so
            // the joint to Post is asked for in frame 2's step.
            base.step();
            post.move();
            pumpkin.move();
            // Advances the count that the movement's stop compares its event count against.
            rh.rh4EventCount++;
            if (frame % 10 == 0)
                System.out.println("frame " + frame + " stick " + rh.rhPlayer[0] + ": pumpkin at " + pumpkin.ho.hoX + "," + pumpkin.ho.hoY
                        + " angle " + pumpkin.getAngle() + " dir " + pumpkin.getDir() + " speed " + pumpkin.getSpeed()
                        + "; post at " + post.ho.hoX + "," + post.ho.hoY + "; joints " + base.joints.size());
        }
        // The action takes its two arguments from param1 and param2, here 100 and 90.
        pumpkin.param1 = 100;
        pumpkin.param2 = 90;
        pumpkin.actionEntry(17920);
        System.out.println("impulse 100 at 90: speed " + pumpkin.actionEntry(9728) + ", direction " + pumpkin.actionEntry(9984));
        for (CJointO j : base.joints)
            System.out.println("joint record " + j.m_fv1 + " - " + j.m_fv2);
        pumpkin.kill();
        // Killing the pumpkin drops its joint record and its body, while the post's body stays.
        System.out.println("after kill: joint records " + base.joints.size() + ", bodies " + base.world.getBodyCount());
    }
}
