// Stand-in for the game engine's extension object: the engine is not rebuilt here.
package Objects;

public class CExtension extends CObject
{
    public Object ext;
}
