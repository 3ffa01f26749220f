/*
 * Starts Main as an activity under Robolectric and checks three things: it becomes the runtime's
 * static instance, it has an application with a run loop, and pause and resume on that loop set
 * and clear its paused flag.
 */
package telveno.pumpkins.com;

import static org.junit.Assert.*;

import Runtime.MMFRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
    @Test
    public void mainStartsTheRuntimeWithItsAppAndRun()
    {
        Main main = Robolectric.setupActivity(Main.class);
        assertSame(main, MMFRuntime.inst);
        assertNotNull(main.app.run);
        main.app.run.pause();
        assertTrue(main.app.run.paused);
        main.app.run.resume();
        assertFalse(main.app.run.paused);
    }
}
