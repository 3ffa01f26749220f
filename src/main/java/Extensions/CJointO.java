/*
 * Holds a revolute joint together with a packed identity for each of the two objects it links,
 * with -1 standing for a missing body.
 */
package Extensions;

import Objects.CObject;

import RunLoop.CRunMBase;

import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

// -------------------------------------------------------
// CJointO : box2D joint manager
// -------------------------------------------------------
class CJointO 
{
    public CJointO(CRunMBase mv1, CRunMBase mv2, RevoluteJoint joint)
    {
       m_fv1 = -1;
       if (mv1 != null)
       {
           CObject ho1 = mv1.m_pHo;
           // The creation id fills the high 16 bits and the object number the low 16: id 3 and
           // number 5 give 0x00030005.
           m_fv1 = (ho1.hoCreationId<<16 | (ho1.hoNumber & 0xFFFF));
       }
       m_fv2 = -1;
       if (mv2 != null)
       {
           CObject ho2 = mv2.m_pHo;
           m_fv2 = (ho2.hoCreationId<<16 | (ho2.hoNumber & 0xFFFF));
       }
       m_joint = joint;
    }
    public int       m_fv1;
    public int       m_fv2;
    public RevoluteJoint  m_joint;

}
