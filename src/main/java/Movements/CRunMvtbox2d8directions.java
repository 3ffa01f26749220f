/*
 * Drives an object with eight-direction joystick input through a Box2D body owned by a base
 * extension object found in the frame. initialize reads the settings from binary data and looks up
 * the base. The first move call builds the body and fixture, and each move call turns input into a
 * stepped rotation and a velocity. It then copies the body's position and angle back to the object
 * and works out a display speed. The setters and actionEntry read or change the physics values,
 * and most of them use m_body or m_fixture directly, so CreateBody must have succeeded before they
 * run.
 */
package Movements;

import Banks.CImage;

import Extensions.CRunBox2DBase;
import Extensions.CRunBox2DBasePosAndAngle;

import Objects.CExtension;
import Objects.CObject;

import RunLoop.CRunMBase;

import Services.CBinaryFile;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

public class CRunMvtbox2d8directions extends CRunMBase
{
   /**
    * Bit in m_flags: when set, the angle goes to rcAngle and rcDir is 0; otherwise the angle is
    * turned into a direction in rcDir.
    */
   public static final int  B2FLAG_ROTATE          = 0x01;
   /**
    * Bit in m_flags: when set, move calls collisions() at the end of each frame.
    */
   public static final int  B2FLAG_FINECOLLISIONS  = 0x04;

   /**
    * Used in actionEntry both when setting a velocity and when reading the speed back, so the two
    * scales match.
    */
   public static final float  SPEEDRATE            = 0.9f;
   public static final float  ACCMULT              = 3.0f;
   /**
    * Turns the stored deceleration into linear damping; getDeceleration divides by it to give the
    * value back, so 20 becomes 1.0 and reads back as 20.
    */
   public static final float  DECMULT              = 0.05f;


   /**
    * Found by GetBase in initialize; CreateBody tries again while it is still null.
    */
   public CRunBox2DBase m_base;

   /**
    * Friction, gravity scale, density and restitution are kept as fractions of the integer
    * percentages that come in, so 50 is stored as 0.5.
    */
   public float   m_friction = 0;
   public float   m_gravity = 0;
   public float   m_density = 0;
   public float   m_restitution = 0;
   public float   m_speed = 0;
   public float   m_acceleration = 0;
   public float   m_deceleration = 0;
   public int    m_shape = 0;
   public int    m_flags = 0;
   /**
    * Body position from the previous frame in Box2D units; move uses it to find the distance
    * covered.
    */
   public float   m_previousX = 0;
   public float   m_previousY = 0;
   /**
    * Index into rh.rhPlayer that selects which input is read.
    */
   public int    m_player = 0;
   /**
    * Bitmask of the allowed directions; bit n allows the direction that Joy2Dir maps to n.
    */
   public int    m_dirs = 0;

   /**
    * Set to -1 in initialize, so the first SetCurrentAngle pushes any start angle (all multiples
    * of 11.25) to the object.
    */
   public double m_previousAngle = 0;

   public Fixture m_fixture = null;

   /**
    * Degrees added to m_calculAngle on each step of a turn.
    */
   public float   m_rotationSpeed = 0;
   /**
    * Signed step, either plus or minus m_rotationSpeed, chosen so the turn takes the shorter way
    * round.
    */
   public float   m_gotoSpeed = 0;
   /**
    * m_gotoAngle is the target of the turn, m_calculAngle the running angle being stepped, and
    * m_numberOfSteps the number of move calls left before it snaps to the target.
    */
   public double    m_gotoAngle = 0;
   public double    m_calculAngle = 0;
   public int    m_numberOfSteps = 0;

   /**
    * Reused on every move call to receive the body's position from the base.
    */
   public CRunBox2DBasePosAndAngle posAndAngle = new CRunBox2DBasePosAndAngle();   // pour optimiser
   /**
    * Image size used for the box fixture.
    */
   public int    m_imgWidth = 0;
   public int    m_imgHeight = 0;
   /**
    * Scale the current fixture was built for; move rebuilds the fixture when the object's scale no
    * longer matches.
    */
   public float   m_scaleX = 1.0f;
   public float   m_scaleY = 1.0f;

   /**
    * 1, 2 or 3 selects which pair of limits CreateJoint passes; any other value creates no joint.
    */
   public short   m_jointType = 0;
   public short   m_jointAnchor = 0;
   public float   m_rJointLLimit = 0;
   public float   m_rJointULimit = 0;
   public float   m_dJointFrequency;
   public float   m_dJointDamping;
   public float   m_pJointLLimit;
   public float   m_pJointULimit;
   public String  m_jointName;
   public String  m_jointObject;

   /**
    * Becomes true the first time move sees the body at a position different from the object. Until
    * then the setters also write straight to the object.
    */
   public boolean    m_started = false;


   /**
    * Scans the object list for an extension with the matching common identifier whose
    * ext.identifier equals m_identifier. The count stops the scan once all rhNObjects non-null
    * entries have been seen, so empty slots at the end are skipped. Returns null when there is no
    * match.
    */
   private CRunBox2DBase GetBase()
   {
      int count = rh.rhNObjects;
      for (CObject object : rh.rhObjectList)
      {
         if (object != null)
         {
            count--;
            if (object.hoType >= 32)
            {
               if (object.hoCommon.ocIdentifier == 0x42324547)
               {
                  CRunBox2DBase ext = (CRunBox2DBase) ((CExtension) object).ext;
                  if (ext.identifier == m_identifier)
                     return ext;
               }
            }
         }
         if ( count == 0 )
            break;
      }
      return null;
   }

   /**
    * The reads must stay in this exact order and with these sizes, because each one takes the next
    * field of the data.
    */
   public void initialize( CBinaryFile file )
   {
      file.skipBytes(1);
      // Each unit of the start direction is 11.25 degrees, so 8 gives 90.
      m_currentAngle = dirAtStart(file.readInt()) * 180.0f / 16.0f;

      m_friction          = (float) file.readInt() / 100.0f;
      m_gravity           = (float) file.readInt() / 100.0f;
      m_density           = (float) file.readInt() / 100.0f;
      m_restitution       = (float) file.readInt() / 100.0f;
      m_flags             = file.readInt();
      m_shape             = file.readShort();

      ho.roc.rcMaxSpeed = file.readInt();
      // m_speed is half the max speed taken as a fraction, so a max speed of 100 gives 0.5.
      m_speed = (float) ho.roc.rcMaxSpeed / 100.0f / 2.0f;
      // getAcceleration multiplies by the same 300 to give the value back.
      m_acceleration = (file.readInt() / 300.0f);
      m_deceleration = file.readInt() * DECMULT;

      m_dirs = file.readInt();
      // m_identifier must be read before GetBase below, because GetBase matches the base object
      // on it.
      m_identifier = file.readInt();
      // Percentage times 20 degrees per step, so 50 gives 10 degrees per step.
      m_rotationSpeed = ((float) file.readInt() / 100.0f) * 20.0f;

      m_player            = file.readInt();
      m_jointType         = file.readShort();
      m_jointAnchor       = file.readShort();
      m_jointName         = file.readString(24);
      m_jointObject       = file.readString(24);
      // The limits are read in degrees and stored in radians.
      m_rJointLLimit      = (float) (file.readInt() * Math.PI / 180.0f);
      m_rJointULimit      = (float) (file.readInt() * Math.PI / 180.0f);
      m_dJointFrequency   = file.readInt();
      m_dJointDamping     = file.readInt() / 100.0f;
      m_pJointLLimit      = file.readInt();
      m_pJointULimit      = file.readInt();

      m_gotoSpeed = 0;
      // Moves angles above 180 into the negative range, so 270 becomes -90. All three angles start
      // equal, so no turn is pending.
      m_currentAngle = Minus(m_currentAngle);
      m_gotoAngle = m_currentAngle;
      m_calculAngle = m_currentAngle;
      m_numberOfSteps = 0;

      ho.roc.rcMinSpeed = 0;
      m_previousAngle = -1.0;
      m_started = false;

      // The body is not made here; move builds it on its first call through CreateBody.
      m_body = null;
      this.m_base = GetBase();
      this.InitBase(ho, 3);
   }

   public void kill()
   {
      CRunBox2DBase base = GetBase();
      if (base != null)
      {
         base.rDestroyBody( m_body );
      }
   }

   /**
    * Does nothing once the body exists. Returns false while no base can be found, and move then
    * does nothing for that frame.
    */
   public Boolean CreateBody()
   {
      if (m_body != null)
         return true;

      if (m_base == null)
         m_base = GetBase();
      if (m_base == null)
         return false;

      m_body = m_base.rCreateBody( BodyDef.BodyType.DynamicBody,
                          ho.hoX,
                          ho.hoY,
                          m_angle,
                          m_gravity,
                          this,
                          1,
                          0.0f
                      );


      // An object with no animation is always given a box sized from hoImgWidth and hoImgHeight.
      // Otherwise the size comes from the object's current image in the bank.
      if ( ho.roa == null )
      {
         m_shape = 0;
         m_imgWidth = ho.hoImgWidth;
         m_imgHeight = ho.hoImgHeight;
      }
      else
      {
         m_image = ho.roc.rcImage;
         CImage imageFromHandle = rh.rhApp.imageBank.getImageFromHandle(m_image);
         m_imgWidth = imageFromHandle.getWidth();
         m_imgHeight = imageFromHandle.getHeight();
      }

      CreateFixture();


      // Starts with the damping used when there is no input, and records the start position so
      // that the first speed reading in move is zero.
      m_body.setLinearDamping( m_deceleration );
      Vector2 position = m_body.getPosition();
      m_previousX = position.x;
      m_previousY = position.y;

      return true;
   }

   /**
    * Destroys the old fixture first, so it can be called again when the scale changes. Shape 0 is
    * a scaled box, 1 a circle and 2 a shape from the image; other values add no fixture.
    */
   private void CreateFixture()
   {
      if (m_fixture != null)
         m_body.destroyFixture(m_fixture);

      m_scaleX = ho.roc.rcScaleX;
      m_scaleY = ho.roc.rcScaleY;
      switch(m_shape)
      {
      case 0:
         m_fixture = m_base.rBodyCreateBoxFixture(m_body, this, ho.hoX, ho.hoY, (int) (m_imgWidth * m_scaleX), (int) (m_imgHeight * m_scaleY), m_density, m_friction, m_restitution);
         break;
      case 1:
         // The radius is (width + height + 2) / 4 in integer division times the mean scale: a
         // 32x32 image at scale 1 gives 66 / 4 = 16.
         m_fixture = m_base.rBodyCreateCircleFixture(m_body, this, ho.hoX, ho.hoY, (int) (((ho.hoImgWidth + ho.hoImgHeight +2) / 4) * (m_scaleX + m_scaleY) / 2.0f), m_density, m_friction, m_restitution);
         break;
      case 2:
         m_fixture = m_base.rBodyCreateShapeFixture(m_body, this, ho.hoX, ho.hoY, ho.roc.rcImage, m_density, m_friction, m_restitution, m_scaleX, m_scaleY);
         break;
      default:
         break;
      }
   }

   /**
    * Type 1 passes the limits in radians, type 2 the frequency and damping, and type 3 the other
    * pair of limits.
    */
   public void CreateJoint()
   {
      switch(m_jointType)
      {
      case 1:
         m_base.rJointCreate(this, m_jointType, m_jointAnchor, m_jointName, m_jointObject, m_rJointLLimit, m_rJointULimit);
         break;
      case 2:
         m_base.rJointCreate(this, m_jointType, m_jointAnchor, m_jointName, m_jointObject, m_dJointFrequency, m_dJointDamping);
         break;
      case 3:
         m_base.rJointCreate(this, m_jointType, m_jointAnchor, m_jointName, m_jointObject, m_pJointLLimit, m_pJointULimit);
         break;
      }
   }

   public boolean move()
   {
      double angleToDirection = 0;
      boolean returnValue = false;

      // Returns false until a body can be made, and also while the base is paused.
      if ( CreateBody() == false )
         return returnValue;

      if ( m_base.isPaused() )
         return returnValue;

      if ( ho.roc.rcScaleX != m_scaleX || ho.roc.rcScaleY != m_scaleY )
         CreateFixture();
      //
      // **********  Normal manual control *************
      //
      int unFilterDirections = 1 << CMove.Joy2Dir[rh.rhPlayer[m_player] & 0xF];
      // The low four bits of the player input are the joystick state. Joy2Dir turns them into a
      // direction index, and the input counts only when that index's bit is set in m_dirs.
      if ((rh.rhPlayer[m_player] & 0xF) != 0 && (unFilterDirections & m_dirs) != 0)
      {
         returnValue = true;
         // Both the target and the running angle are mapped into the range above -180, so their
         // difference lies between -360 and 360.
         m_gotoAngle = Minus(CMove.Joy2Dir[rh.rhPlayer[m_player] & 0xF] * 11.25);
         m_calculAngle = Minus(m_calculAngle);
         angleToDirection = m_gotoAngle - m_calculAngle;
         // A difference of more than 180 turns the other way. For a target of 180 from -90, the
         // difference is 270, so the speed is negative and there are (360 - 270) / 10 = 9 steps at
         // 10 degrees. With a difference of 0 no branch matches, but the single step that follows
         // snaps back onto the target.
         if (angleToDirection > 0 && Math.abs(angleToDirection) <= 180)
            m_gotoSpeed = m_rotationSpeed;
         else if (angleToDirection > 0 && Math.abs(angleToDirection) > 180)
            m_gotoSpeed = -m_rotationSpeed;
         else if (angleToDirection < 0 && Math.abs(angleToDirection) <= 180)
            m_gotoSpeed = -m_rotationSpeed;
         else if (angleToDirection < 0 && Math.abs(angleToDirection) > 180)
            m_gotoSpeed = m_rotationSpeed;
         // Steps are floored and at least 1. With 135 degrees at 10 per step this gives 13 steps,
         // and the last step snaps to the target to cover the remaining 5.
         if (Math.abs(angleToDirection) < 180)
            m_numberOfSteps = (int) Math.max(1.0, Math.floor(Math.abs(angleToDirection) / m_rotationSpeed));
         else
            m_numberOfSteps = (int) Math.max(1.0, Math.floor((360 - Math.abs(angleToDirection)) / m_rotationSpeed));
      }
      // Construction du déplacement pas à pas
      if (m_numberOfSteps > 0)
      {
         // One step is taken per move call, and turning goes on in later frames without input
         // until the count reaches 0. m_currentAngle is kept between 0 and 360.
         m_calculAngle += m_gotoSpeed;
         m_numberOfSteps--;
         if (m_numberOfSteps == 0)
            m_calculAngle = m_gotoAngle;
         m_currentAngle = Normalize(m_calculAngle);
      }

      //
      // Ajoute une vélocité à la bestiole
      //
      if (returnValue)
      {
         // While there is input, damping is off and velocity is added along the current angle,
         // which is still turning, not along the target.
         m_body.setLinearDamping( 0 );
         m_base.rBodyAddLinearVelocity( m_body, m_acceleration, (float) m_currentAngle );
      }
      else
         m_body.setLinearDamping( m_deceleration );

      //
      // Ajoute la vélocité additionnelle
      //
      m_base.rBodyAddVelocity( m_body, m_addVX, m_addVY );
      // The extra velocity is applied once and then cleared, so it does not build up from frame to
      // frame.
      ResetAddVelocity();

      //
      // l' angle généré
      //
      m_base.rBodySetAngle( m_body, (float) m_currentAngle );
      // Pushes the angle to the object only when it has changed since the last push.
      SetCurrentAngle();


      //
      // Cacul de la vitesse
      //
      Vector2 position = m_body.getPosition();
      // The distance moved since the last frame, scaled by the base's factor.
      float dx = (position.x - m_previousX) * m_base.factor;
      float dy = (position.y - m_previousY) * m_base.factor;
      m_previousX = position.x;
      m_previousY = position.y;
      float distance = (float) Math.sqrt(dx * dx + dy * dy);

      // Pour animation, on tient compte des mouvements timers
      double compensator = 1.0;
      // The timer coefficient is used only when it is nonzero, so the division below never divides
      // by zero.
      if ((rh.rhFrame.leFlags & 0x8000) != 0 && rh.rh4MvtTimerCoef != 0)
      {
         compensator = rh.rh4MvtTimerCoef;
      }
      // Scales distance to display speed: 7 units per frame gives 50. The result is capped at 250.
      ho.roc.rcSpeed = (int) Math.floor(distance * 50.0 / 7.0 / compensator);
      if (ho.roc.rcSpeed > 250) ho.roc.rcSpeed = 250;

      //
      //    Déplacement !
      //
      m_base.rGetBodyPosition( m_body, posAndAngle );
      // The object moves only when the body's position differs from it. The first such move sets
      // m_started, and after that the position setters move only the body.
      if (posAndAngle.x != ho.hoX || posAndAngle.y != ho.hoY)
      {
         ho.hoX = posAndAngle.x;
         ho.hoY = posAndAngle.y;
         this.m_started = true;
         ho.roc.rcChanged = true;
      }

      //
      // Animations
      //
      animations(0);

      //
      // Collisions ?
      //
      if ((m_flags & B2FLAG_FINECOLLISIONS) != 0)
         collisions();

      // rcChanged may also have been set by SetCurrentAngle earlier in this call.
      return ho.roc.rcChanged;
   }

   /**
    * With the rotate flag the exact angle is shown; without it the angle is turned into a
    * direction and rcAngle is left as it was.
    */
   private void SetCurrentAngle()
   {
      if (m_currentAngle != m_previousAngle)
      {
         m_previousAngle = m_currentAngle;
         ho.roc.rcChanged = true;
         if ((m_flags & B2FLAG_ROTATE) != 0)
         {
            ho.roc.rcAngle = (float) m_currentAngle;
            ho.roc.rcDir = 0;
         }
         else
            ho.roc.rcDir = AngleToDir(m_currentAngle);
      }
   }

   /**
    * Takes a percentage and changes the existing fixture, so the fixture must already exist.
    */
   public void SetFriction(int _friction)
   {
      this.m_friction = _friction / 100.0f;
      this.m_fixture.setFriction(this.m_friction);
   }
   public void SetGravity(int _gravity)
   {
      this.m_gravity = _gravity / 100.0f;
      this.m_body.setGravityScale(this.m_gravity);
   }
   /**
    * Resets the mass data after the density change, because the body's mass comes from fixture
    * density.
    */
   public void SetDensity(int _density)
   {
      this.m_density = _density / 100.0f;
      this.m_fixture.setDensity(this.m_density);
      this.m_base.rBodyResetMassData(this.m_body);
   }
   public void SetRestitution(int _restitution)
   {
      this.m_restitution = _restitution / 100.0f;
      this.m_fixture.setRestitution(this.m_restitution);
   }

   // Les actions :
   // ----------------------------------------------------------------------
   public void setAngle( float angle )
   {
      m_currentAngle = angle;
      m_calculAngle = angle;

      // Once movement has started, move pushes the new angle on its next call instead.
      if (!m_started)   // Next loop ... ^^
         SetCurrentAngle();

      Vector2 linearVelocity = m_body.getLinearVelocity();
      double speed = Math.sqrt( linearVelocity.x * linearVelocity.x + linearVelocity.y * linearVelocity.y );

      // A speed of 5 at 90 degrees becomes a velocity of (0, 5).
      double angleInRadians = angle * Math.PI / 180.0;
      linearVelocity.x = (float) (Math.cos( angleInRadians ) * speed);
      linearVelocity.y = (float) (Math.sin( angleInRadians ) * speed);

      m_body.setLinearVelocity( linearVelocity );
   }
   public float getAngle()
   {
      // Wraps the angle into the range from 0 up to 360, for example -90 gives 270.
      if ((m_flags & B2FLAG_ROTATE) != 0)
      {
         double angleDegrees = m_currentAngle;
         while (angleDegrees >= 360.0)
            angleDegrees -= 360.0;
         while (angleDegrees < 0.0)
            angleDegrees += 360.0;
         return (float) angleDegrees;
      }
      else
         return x;
   }
   /**
    * Does nothing when the position is unchanged. Before movement starts the object moves at once
    * as well; after that only the body moves, and move copies the new position back.
    */
   public void setPosition(int x, int y)
   {
      if (x!= ho.hoX || y != ho.hoY)
      {
         if (!m_started)
         {
            ho.hoX = x;
            ho.hoY = y;
         }
         m_base.rBodySetPosition(m_body, x, y);
      }
   }
   public void setXPosition(int x)
   {
      if (x!= ho.hoX)
      {
         if (!m_started)
         {
            ho.hoX = x;
         }
         // IGNORED_COORDINATE leaves the body's other axis where it is.
         m_base.rBodySetPosition(m_body, x, CRunBox2DBase.IGNORED_COORDINATE);
      }
   }
   public void setYPosition(int y)
   {
      if (y != ho.hoY)
      {
         if (!m_started)
         {
            ho.hoY = y;
         }
         m_base.rBodySetPosition(m_body, CRunBox2DBase.IGNORED_COORDINATE, y);
      }
   }
   /**
    * Velocity is zeroed only when m_eventCount differs from the run's current event count; the
    * stop flag is always set.
    */
   public void stop( boolean bCurrentDirection )
   {
      SetStopFlag( true );
      if ( m_eventCount != rh.rh4EventCount )
         m_base.rBodySetLinearVelocityAdd( m_body, 0, 0, 0, 0 );
   }
   /**
    * A percentage times 20.5 along the body's current angle, so 100 gives 20.5.
    */
   public void setSpeed( int speed )
   {
      float angle = m_base.rBodyGetAngle( m_body );
      m_base.rBodySetLinearVelocity( m_body, (float) speed / 100.0f * 20.5f, angle );
   }
   public void setMaxSpeed( int maxSpeed )
   {
   }
   /**
    * With the rotate flag, each unit is 11.25 degrees, so 8 sets 90 degrees. Without it, the
    * direction is stored directly.
    */
   public void setDir( int dir8 )
   {
      if ( (m_flags & B2FLAG_ROTATE ) != 0 )
         setAngle( (float) (dir8 * 11.25) );
      else
         ho.roc.rcDir = dir8;
   }
   public int getDir()
   {
      if ((m_flags & B2FLAG_ROTATE) != 0)
         return AngleToDir( m_currentAngle );
      else
         return ho.roc.rcDir;
   }
   /**
    * acc is divided by RunFactor times 300.
    */
   public void setAcc( int acc )
   {
      m_acceleration = acc / (m_base.RunFactor * 300.0f);
   }
   public void setDec( int dec )
   {
      m_deceleration = dec * DECMULT * m_base.RunFactor;
   }
   public void setGravity( int gravity )
   {
      m_gravity = (float) gravity / 100.0f;
      m_body.setGravityScale(m_gravity);
   }
   public void setRotSpeed( int rotSpeed )
   {
   }
   /**
    * Returns the display speed worked out in the last move call.
    */
   public int getSpeed()
   {
      return ho.roc.rcSpeed;
   }
   public int getAcceleration()
   {
      return (int) (m_acceleration * 300.0);
   }
   public int getDeceleration()
   {
      return (int) (m_deceleration / DECMULT);
   }
   public int getGravity()
   {
      return (int) (m_gravity * 100.0);
   }

   // Expressions et actions
   // -----------
   public double actionEntry( int code )
   {
      //
      // Nécessite un test sur les valeurs foireuses, faut revoir !
      //
      if ( m_base == null )
         return 0;

      switch( code )
      {
      case 8960:
         return m_friction * 100.0f;
      case 9216:
         return m_restitution * 100.0f;
      case 9472:
         return m_density * 100.0f;
      case 11008:
         // The body's angular velocity scaled by 100 / 15.
         return m_body.getAngularVelocity() * 100.0 / 15.0;
      case 9984:
            {
               Vector2 linearVelocity = m_body.getLinearVelocity();

               // A body that is nearly still has no direction, so -1 is returned instead of an
               // angle.
               if ( Math.abs( linearVelocity.x ) < 0.001 && Math.abs( linearVelocity.y ) < 0.001 )
                  return -1;

               // Converts atan2 to degrees and shifts negative results up by 360, so the answer
               // runs from 0 up to 360.
               float angle = (float) (Math.atan2( linearVelocity.y, linearVelocity.x ) * 180.0 / 3.141592653589);
               if ( angle < 0.0 )
                     angle += 360.0f;

               return angle;
            }
      // A speed set to 100 through the velocity action is stored as 100 / 100 * 20.5 * 0.9 = 18.45
      // units; this case divides by the same factor.
      case 9728:
         {
            Vector2 linearVelocity = m_body.getLinearVelocity();
            double speed = Math.sqrt( linearVelocity.x * linearVelocity.x + linearVelocity.y * linearVelocity.y );
            // A velocity set to 100 reads back as about 100.
            speed = speed * 100.0 / (20.5f * SPEEDRATE);
            if ( speed < 0.001 )
               speed = 0;
            return speed;
         }
      case 10752:
         return m_body.getMass();

      case 17408:
         SetFriction( (int) getParam1( ) );
         break;
      case 17664:
         SetRestitution( (int) getParam1( ) );
         break;
      case 20480:
         SetDensity( (int) getParam1( ) );
         break;
      case 20736:
         SetGravity((int) getParam1());
         break;
      case 18432:
         {
            // A force of 100 percent becomes 5.
            float force = ((float) getParam1() / 100.0f) * ( 5.0f );
            float angle = (float) getParam2();
            m_base.rBodyApplyForce( m_body, force, angle );
         }
         break;
      case 17920:
         {
            // A strength of 100 percent becomes an impulse of 19.
            float strength = ((float) getParam1() / 100.0f) * ( 19.0f );
            float angle = (float) getParam2();
            m_base.rBodyApplyMMFImpulse( m_body, strength, angle );
         }
         break;
      case 18944:
         {
            // Same scale that the speed expression divides by, so 100 gives 18.45.
            float speed = ((float) getParam1() / 100.0f) * ( 20.5f ) * SPEEDRATE;
            float angle = (float) getParam2();
            m_base.rBodySetLinearVelocity( m_body, speed, angle );
         }
         break;
      case 19968:
         m_base.rBodyStopForce( m_body );
         break;

      }
      return 0;
   }

   /**
    * Subtracts 360 only once, so inputs up to 540 land in the range above -180 and up to 180, for
    * example 350 becomes -10.
    */
   private double Minus(double angle)
   {
      if (angle > 180)
         angle -= 360;
      return angle;
   }

   /**
    * Brings any angle into the range 0 to 360, both ends included: -30 becomes 330 and 400 becomes
    * 40.
    */
   private double Normalize(double angle)
   {
      while (angle > 360)
         angle -= 360;
      while (angle < 0)
         angle += 360;
      return angle;
   }
}
