/*
 * Exercises the 8-direction physics movement against a real Box2D world. It uses Example's helpers
 * to put a base with factor 30 and movement objects into a run loop. frames mimics the host's
 * frame: set the stick, step the base, move each object, then advance the event count. So bodies
 * appear on the first frame and joints on the second. The tests read back bodies, fixtures,
 * speeds, angles and joint records to check how the movement converts between the runtime's
 * pixels, percentages and degrees and the world's units.
 */
package Extensions;

import static org.junit.Assert.*;

import Application.CRunApp;

import Banks.CImage;

import Movements.CRunMvtbox2d8directions;

import Objects.CObject;

import RunLoop.CRun;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.junit.Test;

/** The physics movement on the run loop, as the README's example joins it. */
public class PhysicsTest
{
    /**
     * Bits 0, 4, 8 and so on up to 28 of a 32-direction mask, one every 45 degrees; a mask of 1
     * allows only direction 0, to the right.
     */
    private static final int ALL = 0x11111111;
    private final CRun rh = new CRunApp().run;
    /**
     * The fields are initialised in order, so rh exists before the base joins its list.
     */
    private final CRunBox2DBase base = Example.addBase(rh);

    private CRunMvtbox2d8directions object(int dirs, int flags, int shape)
    {
        return Example.addObject(rh, "Pumpkin", 100, 100, dirs, flags, shape, 0, "");
    }

    private void frames(int n, int stick, CRunMvtbox2d8directions... objects)
    {
        for (int i = 0; i < n; i++)
        {
            // Stick values are joystick bits as the tests use them: 8 right, 2 down, 5 up-left, 0
            // released.
            rh.rhPlayer[0] = stick;
            base.step();
            for (CRunMvtbox2d8directions mv : objects)
                mv.move();
            rh.rh4EventCount++;
        }
    }

    private static float halfWidth(Shape shape)
    {
        // setAsBox makes a box centred on the body, so the x of any vertex is plus or minus the
        // half width.
        Vector2 vertex = new Vector2();
        ((PolygonShape) shape).getVertex(0, vertex);
        return Math.abs(vertex.x);
    }

    @Test
    public void initializeFindsTheBaseAndTheFirstMoveMakesBodyAndFixture()
    {
        CRunMvtbox2d8directions box = object(ALL, 1, 0);
        assertSame(base, box.m_base);
        // The data values 50, 20 and 45 arrive as rotation speed 10, deceleration 1 and an upper
        // joint limit of pi/4 radians.
        assertEquals(10f, box.m_rotationSpeed, 0);
        assertEquals(ALL, box.m_dirs);
        assertEquals((float) (Math.PI / 4), box.m_rJointULimit, 1e-6);
        assertEquals(1f, box.m_deceleration, 1e-6);
        // There is no body until the first move.
        assertNull(box.m_body);
        // Image handle 5 is 60 by 20, and the circle and image-shape objects point at it through
        // roc.rcImage.
        rh.rhApp.imageBank.images.put((short) 5, new CImage(60, 20));
        CRunMvtbox2d8directions circle = object(ALL, 1, 1);
        CRunMvtbox2d8directions shape = object(ALL, 1, 2);
        for (CRunMvtbox2d8directions animated : new CRunMvtbox2d8directions[] { circle, shape })
        {
            animated.ho.roa = new Object();
            animated.ho.roc.rcImage = 5;
        }
        frames(1, 0, box, circle, shape);
        assertSame(box, box.m_body.getUserData());
        // Box half width 32/2/30, the circle radius the same, and the image shape 60/2/30 = 1.
        assertEquals(16f / 30, halfWidth(box.m_fixture.getShape()), 1e-5);
        assertEquals(16f / 30, ((CircleShape) circle.m_fixture.getShape()).getRadius(), 1e-5);
        assertEquals(1f, halfWidth(shape.m_fixture.getShape()), 1e-5);
        // A new scale replaces the fixture.
        box.ho.roc.rcScaleX = 2;
        frames(1, 0, box);
        assertEquals(1, box.m_body.getFixtureList().size);
        // Scale 2 doubles the half width to 32/30.
        assertEquals(32f / 30, halfWidth(box.m_fixture.getShape()), 1e-5);
    }

    @Test
    public void theStickTurnsTheShorterWayAcceleratesAndReleaseSlows()
    {
        CRunMvtbox2d8directions mv = object(ALL, 1, 0);
        frames(10, 8, mv);
        // Moving right leaves y unchanged, and there is no damping while the stick is held.
        assertTrue(mv.ho.hoX > 100);
        assertEquals(100, mv.ho.hoY);
        assertEquals(0, mv.m_body.getLinearDamping(), 0);
        int held = mv.getSpeed();
        assertTrue(held > 0);
        // Up-left is 135: ten degrees a frame, the last step snaps onto it.
        frames(1, 5, mv);
        assertEquals(10f, mv.getAngle(), 1e-4);
        frames(11, 5, mv);
        assertEquals(120f, mv.getAngle(), 1e-4);
        // Twelve frames at ten degrees reach 120; the thirteenth ends on 135 rather than 130,
        // which getDir reads as 12 of 32 directions (135 / 11.25).
        frames(1, 5, mv);
        assertEquals(135f, mv.ho.roc.rcAngle, 1e-4);
        assertEquals(12, mv.getDir());
        assertTrue(mv.ho.hoY < 100);
        // Down (270) from 135 is shorter through 180.
        frames(1, 2, mv);
        assertEquals(145f, mv.getAngle(), 1e-4);
        // Released, it slows and ends its turn.
        frames(10, 0, mv);
        // Once released, damping goes from 0 to 1 and the turn goes on at ten degrees a frame: 145
        // + 100 = 245 after ten frames, stopping at 270.
        assertEquals(1, mv.m_body.getLinearDamping(), 0);
        assertEquals(245f, mv.getAngle(), 1e-4);
        int slowed = mv.getSpeed();
        frames(20, 0, mv);
        assertTrue(mv.getSpeed() < slowed);
        assertEquals(270f, mv.getAngle(), 1e-4);
    }

    @Test
    public void aDirectionOutsideTheMaskIsIgnored()
    {
        CRunMvtbox2d8directions mv = object(1, 1, 0);
        frames(5, 1, mv);
        assertEquals(0f, mv.getAngle(), 0);
        assertEquals(0, mv.getSpeed());
        assertEquals(100, mv.ho.hoY);
    }

    @Test
    public void speedIsCappedAndDividedByTheTimerCoefficientOnlyWithItsFlag()
    {
        CRunMvtbox2d8directions mv = object(ALL, 1, 0);
        // A first frame makes the body before its velocity is set.
        frames(1, 0, mv);
        rh.rh4MvtTimerCoef = 2;
        mv.m_body.setLinearVelocity(90, 0);
        frames(1, 0, mv);
        // Without the frame flag the coefficient 2 is not applied, and 90 world units a second
        // reads as the capped 250.
        assertEquals(250, mv.getSpeed());
        rh.rhFrame.leFlags = 0x8000;
        mv.m_body.setLinearVelocity(30, 0);
        frames(1, 0, mv);
        // With flag 0x8000 the coefficient divides the speed. The expected value traces one step
        // of damping 1, 30 / (1 + 1/60) ≈ 29.51, through /60 and the factor 30, then 50/7 and the
        // final /2, giving about 52.
        assertEquals(Math.floor(30 / 60.0 * 30 / (1 + 1 / 60.0) * 50 / 7 / 2), mv.getSpeed(), 1);
    }

    @Test
    public void movementActionsAndReads()
    {
        CRunMvtbox2d8directions mv = object(ALL, 1, 0);
        frames(1, 0, mv);
        // Both the position and the later x apply at the next frame, and each keeps the other
        // coordinate.
        mv.setPosition(300, 50);
        mv.setXPosition(200);
        frames(1, 0, mv);
        assertEquals(200, mv.ho.hoX);
        assertEquals(50, mv.ho.hoY);
        mv.setSpeed(100);
        // Speed 100 gives 20.5 world units a second along the current angle 0, and setAngle then
        // turns that velocity to 90.
        assertEquals(20.5f, mv.m_body.getLinearVelocity().x, 1e-4);
        mv.setAngle(90);
        assertEquals(20.5f, mv.m_body.getLinearVelocity().y, 1e-4);
        // 16 of 32 directions is 180 degrees.
        mv.setDir(16);
        assertEquals(180f, mv.getAngle(), 1e-4);
        // getAngle wraps into 0 to 360: -90 reads 270 and 720 reads 0.
        mv.m_currentAngle = -90;
        assertEquals(270f, mv.getAngle(), 0);
        mv.m_currentAngle = 720;
        assertEquals(0f, mv.getAngle(), 0);
        // With the same event count as this frame, stop does nothing; with -1 it zeroes the
        // velocity.
        mv.m_eventCount = rh.rh4EventCount;
        mv.stop(false);
        assertTrue(mv.m_body.getLinearVelocity().len() > 1);
        mv.m_eventCount = -1;
        mv.stop(false);
        assertEquals(0, mv.m_body.getLinearVelocity().len(), 0);
        mv.setAcc(90);
        mv.setDec(40);
        // Gravity is a percentage, so 50 becomes scale 0.5.
        mv.setGravity(50);
        mv.setYPosition(70);
        frames(1, 0, mv);
        assertEquals(90, mv.getAcceleration());
        assertEquals(40, mv.getDeceleration());
        assertEquals(50, mv.getGravity());
        assertEquals(0.5f, mv.m_body.getGravityScale(), 0);
        assertEquals(200, mv.ho.hoX);
        assertEquals(70, mv.ho.hoY);
        CRunMvtbox2d8directions still = object(ALL, 0, 0);
        // With flags 0, getAngle reads back the x field set here, 42, and setDir does not change
        // it.
        still.x = 42;
        still.setDir(8);
        assertEquals(8, still.getDir());
        assertEquals(42f, still.getAngle(), 0);
    }

    @Test
    public void physicsActionsAndExpressions()
    {
        CRunMvtbox2d8directions mv = object(ALL, 1, 0);
        frames(1, 0, mv);
        float mass = (float) mv.actionEntry(10752);
        // All four actions read 30 from param1 as a percentage: friction 0.3, gravity scale 0.3
        // and density 30 of the former 100, so the mass is multiplied by 0.3.
        mv.param1 = 30;
        mv.actionEntry(17408);
        mv.actionEntry(17664);
        mv.actionEntry(20480);
        mv.actionEntry(20736);
        assertEquals(30, mv.actionEntry(8960), 1e-4);
        assertEquals(0.3f, mv.m_fixture.getFriction(), 1e-6);
        assertEquals(30, mv.actionEntry(9216), 1e-4);
        assertEquals(30, mv.actionEntry(9472), 1e-4);
        assertEquals(mass * 0.3, mv.actionEntry(10752), 1e-4);
        assertEquals(0.3f, mv.m_body.getGravityScale(), 1e-6);
        mv.param1 = 100;
        mv.param2 = 90;
        mv.actionEntry(18944);
        // The velocity action with 100 at 90 reads back as speed 100 and direction 90.
        assertEquals(100, mv.actionEntry(9728), 1e-3);
        assertEquals(90, mv.actionEntry(9984), 1e-3);
        assertEquals(0, mv.actionEntry(11008), 0);
        mv.m_body.setLinearVelocity(0, 0);
        // With no velocity, the direction reads -1.
        assertEquals(-1, mv.actionEntry(9984), 0);
        mv.param2 = 0;
        mv.actionEntry(17920);
        // An impulse at angle 0 changes the x velocity by 19 divided by the mass.
        assertEquals(19 / (float) mv.actionEntry(10752), mv.m_body.getLinearVelocity().x, 1e-3);
        // A force stays on until it is stopped.
        mv.m_body.setLinearVelocity(0, 0);
        mv.actionEntry(18432);
        // The stored force is applied in each base step, so with constant force the second step
        // roughly doubles the velocity of the first, damping aside, and passes 1.5 times it.
        base.step();
        float first = mv.m_body.getLinearVelocity().x;
        base.step();
        assertTrue(mv.m_body.getLinearVelocity().x > first + 0.5f * first);
        mv.actionEntry(19968);
        first = mv.m_body.getLinearVelocity().x;
        // After the force stops, only damping acts and the velocity falls.
        base.step();
        assertTrue(mv.m_body.getLinearVelocity().x < first);
    }

    @Test
    public void withoutABaseMoveAndActionsDoNothing()
    {
        CRun lost = new CRunApp().run;
        // A second run loop whose one-slot list holds only the object, so initialize finds no
        // base.
        lost.rhObjectList = new CObject[1];
        CRunMvtbox2d8directions mv = Example.addObject(lost, "Lost", 0, 0, ALL, 1, 0, 0, "");
        // move reports false, the action returns 0, and no body is ever made.
        assertFalse(mv.move());
        assertEquals(0, mv.actionEntry(17920), 0);
        assertNull(mv.m_body);
    }

    @Test
    public void killTakesTheBodyOutOfTheWorld()
    {
        CRunMvtbox2d8directions mv = object(ALL, 1, 0);
        frames(1, 0, mv);
        // One body after the first frame, and none after kill.
        assertEquals(1, base.world.getBodyCount());
        mv.kill();
        assertEquals(0, base.world.getBodyCount());
    }

    private CRunMvtbox2d8directions[] joined(int jointType, String other)
    {
        CRunMvtbox2d8directions post = Example.addObject(rh, "Post", 200, 100, 0, 0, 1, 0, "");
        CRunMvtbox2d8directions mv = Example.addObject(rh, "Pumpkin", 100, 100, ALL, 1, 0, jointType, other);
        // Three frames: the bodies come on the first, and the pumpkin's joint at the second step.
        frames(3, 8, post, mv);
        return new CRunMvtbox2d8directions[] { post, mv };
    }

    @Test
    public void aRevoluteJointJoinsTheNamedObjectOnceAndGoesWithKill()
    {
        CRunMvtbox2d8directions[] objects = joined(1, "Post");
        assertEquals(1, base.world.getJointCount());
        assertEquals(1, base.joints.size());
        CJointO record = base.joints.get(0);
        // Creation ids 2 and 1, the slots after the base, shifted up 16 bits.
        assertEquals(2 << 16, record.m_fv1);
        assertEquals(1 << 16, record.m_fv2);
        // The data's 45 degrees reaches the joint as pi/4 radians.
        assertEquals((float) (Math.PI / 4), record.m_joint.getUpperLimit(), 1e-6);
        // Killing the pumpkin removes its record, and Box2D's joint goes with the body.
        objects[1].kill();
        assertTrue(base.joints.isEmpty());
        assertEquals(0, base.world.getJointCount());
    }

    @Test
    public void otherJointTypesAreNotRecordedAndAnUnknownNameMakesNone()
    {
        joined(2, "Post");
        joined(3, "Post");
        // The distance and prismatic joints exist in the world but get no record. The second call
        // adds a second Post, and rJointCreate joins the last object named Post.
        assertEquals(2, base.world.getJointCount());
        assertTrue(base.joints.isEmpty());
        // No object is named Nobody, so no third joint is made; the three joined calls fill seven
        // of the list's eight slots.
        joined(1, "Nobody");
        assertEquals(2, base.world.getJointCount());
    }
}
