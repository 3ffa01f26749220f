// Stand-in for the game engine's physics movement base and the movement base it stands on: the
// engine is not rebuilt here. The engine hands in ho, rh and the action's parameters.
package RunLoop;

import Objects.CObject;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.Random;

public class CRunMBase
{
    public CObject ho;
    public CRun rh;
    public CObject m_pHo;
    public Body m_body;
    public int m_identifier;
    public double m_currentAngle;
    public float m_angle;
    public short m_image;
    public float m_addVX;
    public float m_addVY;
    public int m_eventCount;
    public boolean m_stopFlag;
    /** What getAngle returns for an object that does not rotate. */
    public float x;
    public double param1;
    public double param2;

    public void InitBase(CObject pHo, int type)
    {
        m_pHo = pHo;
    }

    public void ResetAddVelocity()
    {
        m_addVX = 0;
        m_addVY = 0;
    }

    public void SetStopFlag(boolean flag)
    {
        m_stopFlag = flag;
    }

    /** The direction set in the mask of 32; random among several, 0 for none. */
    public int dirAtStart(int dirs)
    {
        int count = Integer.bitCount(dirs);
        if (count == 0)
            return 0;
        int pick = new Random().nextInt(count);
        for (int dir = 0; ; dir++)
            if ((dirs & (1 << dir)) != 0 && pick-- == 0)
                return dir;
    }

    /** The nearest of the 32 directions. */
    public int AngleToDir(double angle)
    {
        return Math.floorMod((int) Math.round(angle / 11.25), 32);
    }

    public double getParam1()
    {
        return param1;
    }

    public double getParam2()
    {
        return param2;
    }

    /** The engine's animation pass: nothing to do here. */
    public void animations(int anim)
    {
    }

    /** The engine's collision pass: nothing to do here. */
    public void collisions()
    {
    }

    /** Called by the physics base once the object has its body; a movement with a joint overrides it. */
    public void CreateJoint()
    {
    }
}
