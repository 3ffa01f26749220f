/*
 * Receives one body's pixel position and degree angle from rGetBodyPosition.
 */
package Extensions;

/** A body's position in pixels and its angle in degrees. */
public class CRunBox2DBasePosAndAngle
{
    public int x;
    public int y;
    public float angle;
}
