// Stand-in for the game engine's run loop: the engine is not rebuilt here. It holds what the
// frame's objects read; the engine (here the README's example) fills it and runs the frames.
package RunLoop;

import Application.CRunApp;

import Objects.CObject;

public class CRun
{
    public static class CRunFrame
    {
        public int leFlags;
    }

    public boolean paused;
    public CRunApp rhApp;
    public int rhNObjects;
    public CObject[] rhObjectList = new CObject[0];
    /** Joystick bits per player: up 1, down 2, left 4, right 8. */
    public int[] rhPlayer = new int[4];
    public CRunFrame rhFrame = new CRunFrame();
    public double rh4MvtTimerCoef = 1.0;
    public int rh4EventCount;

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
    }
}
