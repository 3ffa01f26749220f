/*
 * Each sprite of a rope or chain built by a CRunBox2DRopeAndChain parent is wrapped here. The
 * constructor places the sprite at its world position minus the window scroll. On each setPosition
 * call, queued velocity is pushed into the physics body, and the body's position and angle are
 * then copied back onto the sprite.
 */
package Extensions;

import RunLoop.CRun;

import Sprites.CSprite;

class CElement extends CRunBox2DBaseElementParent 
{
    public CElement() 
    {
    }

    public CElement(CRunBox2DRopeAndChain parent, short i, int n, int x0, int y0, boolean show) 
    {
      this.parent = parent;
      image = i;
      number = n;
      x = x0;
      y = y0;
      InitBase(this.parent.ho, 5);
      m_identifier = this.parent.identifier;
      
      nLayer = this.parent.ho.ros.rsLayer;
      
      CRun rhPtr = this.parent.ho.hoAdRunHeader;
      int inkEffect;
      // Ink effect 128 creates the sprite hidden and 0 creates it visible; the antialias bit is
      // ORed on top of either.
      if (show)
    	  inkEffect = 0;
      else
    	  inkEffect = 128; // sprite created hidden
      
      if (this.parent.ho.hoOiList.oilAntialias)
        inkEffect = inkEffect | 0x20000000;
      // Sprite coordinates are screen-relative: with x 300 and rhWindowX 100 the sprite is placed
      // at 200.
      sprite = rhPtr.spriteGen.addSprite(x - rhPtr.rhWindowX, y - rhPtr.rhWindowY, image,
                                          this.parent.ho.ros.rsLayer, this.parent.ho.ros.rsZOrder, 
                                          this.parent.ho.ros.rsBackColor,
                                          inkEffect, null);
    }

    public void destroy(CRunBox2DBase base)
    {
      // The sprite is always removed, but the physics body is destroyed only when a base is
      // passed.
      parent.ho.hoAdRunHeader.spriteGen.delSprite(sprite);
      if (base != null)
        base.rDestroyBody(m_body);
    }
    
    public void setPosition()
    {
      CRunBox2DRopeAndChain ropeParent = (CRunBox2DRopeAndChain)parent;
      ropeParent.base.rBodyAddVelocity(m_body, m_addVX, m_addVY);
      // Queued velocity is applied once and then cleared, so the next update does not add it
      // again.
      ResetAddVelocity();
      // posAndAngle is one buffer on the parent shared by every element, so it is read right after
      // being filled.
      ropeParent.base.rGetBodyPosition(m_body, ropeParent.posAndAngle);
      CRun rhPtr = parent.ho.hoAdRunHeader;
      rhPtr.spriteGen.modifSpriteEx(sprite, ropeParent.posAndAngle.x - rhPtr.rhWindowX, ropeParent.posAndAngle.y - rhPtr.rhWindowY, 
                                     image, 1.0f, 1.0f, true, ropeParent.posAndAngle.angle, false);
      // nLayer holds the layer the sprite was last put on, so the sprite is moved only when the
      // parent's layer changes.
      if (nLayer != parent.ho.ros.rsLayer)
      {
        nLayer = parent.ho.ros.rsLayer;
        rhPtr.spriteGen.setSpriteLayer(sprite, nLayer);
      }
    }
    
    public void setEffect(int effect, int effectParam, int alpha)
    {
    	parent.ho.hoAdRunHeader.spriteGen.modifSpriteEffect(sprite, effect, effectParam, alpha);
    }
    
    public void show(boolean bShow)
    {
    	parent.ho.hoAdRunHeader.spriteGen.showSprite(sprite, bShow);
    }
    
    public int x, y;
    public float angle;
    public short image;
    public int number;
    public short nLayer;
    
    CSprite sprite;
  }
