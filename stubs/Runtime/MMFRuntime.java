// Stand-in for the game engine's runtime activity: the engine is not rebuilt here.
package Runtime;

import Application.CRunApp;

import android.app.Activity;
import android.os.Bundle;

public class MMFRuntime extends Activity
{
    public static MMFRuntime inst;
    public CRunApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inst = this;
        app = new CRunApp();
    }
}
