// Stand-in for the game engine's movement base: the engine is not rebuilt here.
package Movements;

public class CMove
{
    /** The 32-step direction of each stick state (up 1, down 2, left 4, right 8); -1 for none. */
    public static final int[] Joy2Dir =
    {
        -1, 8, 24, -1, 16, 12, 20, 16, 0, 4, 28, 0, -1, 8, 24, -1
    };
}
