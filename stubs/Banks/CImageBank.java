// Stand-in for the game engine's image bank: the engine is not rebuilt here.
package Banks;

import java.util.HashMap;

public class CImageBank
{
    public final HashMap<Short, CImage> images = new HashMap<>();

    public CImage getImageFromHandle(short handle)
    {
        return images.get(handle);
    }
}
