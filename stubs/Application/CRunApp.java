// Stand-in for the game engine's application: the engine is not rebuilt here.
package Application;

import Banks.CImageBank;

import RunLoop.CRun;

public class CRunApp
{
    public int hdr2Options;
    public CRun run = new CRun();
    public CImageBank imageBank = new CImageBank();

    public CRunApp()
    {
        run.rhApp = this;
    }
}
