/*
 * Owns one Box2D world and converts the runtime's pixel positions and degree angles into it for
 * the objects it makes bodies for. An object gets a body through rCreateBody and a fixture through
 * the fixture methods, then moves through the velocity, force and transform helpers. Each step
 * first asks objects created since the last step for their joint, then reapplies the stored
 * forces, then advances the world by a fixed 1/60 second. The bodies, newBodies, forces and joints
 * lists are kept in step with the world: rDestroyBody clears a body from all of them before Box2D
 * frees it, and rJointCreate looks for its partner only among bodies.
 */
package Extensions;

import Banks.CImage;

import RunLoop.CRunMBase;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// -------------------------------------------------------
// CRunBox2DBase : the physics base object, owner of the world
// -------------------------------------------------------
// Positions are in pixels here, world = pixels / factor with y flipped, so 90 degrees is up.
// Angles are in degrees here, radians in Box2D. Speeds and forces are in world units.
public class CRunBox2DBase
{
    static
    {
        // The native Box2D library must be loaded and initialised before any World is built, so
        // this runs once, when the class is first used.
        GdxNativesLoader.load();
        Box2D.init();
    }

    /** A coordinate given as this to rBodySetPosition is kept. */
    public static final int IGNORED_COORDINATE = 1448633650;

    public final World world;
    public int identifier;
    /**
     * Pixels per world unit, used to scale every position, size and prismatic limit in both
     * directions.
     */
    public float factor;
    public float RunFactor = 1.0f;
    public boolean paused;

    /** The objects this base made bodies for, and those not yet asked for their joint. */
    private final ArrayList<CRunMBase> bodies = new ArrayList<>();
    private final ArrayList<CRunMBase> newBodies = new ArrayList<>();
    /** Forces applied, kept on at each step until rBodyStopForce. */
    private final HashMap<Body, Vector2> forces = new HashMap<>();
    /** The revolute joints made, keyed by their two objects. */
    final ArrayList<CJointO> joints = new ArrayList<>();

    public CRunBox2DBase(int identifier, float factor, float gravity)
    {
        this.identifier = identifier;
        this.factor = factor;
        // Gravity is negated because world y points up: gravity 10 becomes (0, -10), pulling
        // bodies toward larger pixel y. The true lets resting bodies sleep.
        world = new World(new Vector2(0, -gravity), true);
    }

    public boolean isPaused()
    {
        return paused;
    }

    /** One frame, run by the host before the objects move. */
    public void step()
    {
        // A paused base neither makes joints nor applies forces, so newBodies waits for the next
        // unpaused step.
        if (paused)
            return;
        // By now the other objects of the frame have their bodies too.
        for (CRunMBase mBase : newBodies)
            mBase.CreateJoint();
        // Cleared so that each object is asked for its joint only once.
        newBodies.clear();
        // Forces are reapplied every step because Box2D clears applied forces after each world
        // step.
        for (Map.Entry<Body, Vector2> force : forces.entrySet())
            force.getKey().applyForceToCenter(force.getValue(), true);
        // A fixed time step of 1/60 second with 8 velocity and 3 position iterations, whatever the
        // real frame time.
        world.step(1 / 60f, 8, 3);
    }

    /** Flag 1: the body does not turn by itself, its movement sets the angle. */
    public Body rCreateBody(BodyDef.BodyType type, int x, int y, float angle, float gravity,
                            CRunMBase mBase, int flags, float deceleration)
    {
        BodyDef def = new BodyDef();
        def.type = type;
        // Pixels become world units with y flipped: x 60 and y 90 with factor 30 give (2, -3).
        def.position.set(x / factor, -y / factor);
        // Degrees to radians, so 90 becomes about 1.5708.
        def.angle = (float) Math.toRadians(angle);
        def.gravityScale = gravity;
        // Only bit 1 of flags is read here.
        def.fixedRotation = (flags & 1) != 0;
        // The deceleration becomes Box2D's linear damping, which slows the body at every step.
        def.linearDamping = deceleration;
        Body body = world.createBody(def);
        // The user data links the body back to its object, and rDestroyBody uses it to drop the
        // object from both lists.
        body.setUserData(mBase);
        bodies.add(mBase);
        // Queued so that the next step asks the object for its joint, when every body of this
        // frame exists.
        newBodies.add(mBase);
        return body;
    }

    public void rDestroyBody(Body body)
    {
        // A null body is ignored.
        if (body == null)
            return;
        // Box2D destroys the body's joints with it.
        joints.removeIf(j -> j.m_joint.getBodyA() == body || j.m_joint.getBodyB() == body);
        // The record filter above must run before destroyBody, while its joints can still be asked
        // for their bodies. The object then leaves both lists and its stored force is dropped, so
        // no later step touches the freed body.
        bodies.remove(body.getUserData());
        newBodies.remove(body.getUserData());
        forces.remove(body);
        world.destroyBody(body);
    }

    private Fixture createFixture(Body body, Shape shape, float density, float friction, float restitution)
    {
        FixtureDef def = new FixtureDef();
        def.shape = shape;
        def.density = density;
        def.friction = friction;
        def.restitution = restitution;
        Fixture fixture = body.createFixture(def);
        // The fixture keeps its own copy of the shape, so the native shape is freed here and
        // callers must not reuse it.
        shape.dispose();
        return fixture;
    }

    public Fixture rBodyCreateBoxFixture(Body body, CRunMBase mBase, int x, int y, int width, int height,
                                         float density, float friction, float restitution)
    {
        PolygonShape box = new PolygonShape();
        // setAsBox takes half sizes: a 32-pixel-wide box at factor 30 reaches 16/30, about 0.533,
        // on each side of the centre.
        box.setAsBox(width / 2f / factor, height / 2f / factor);
        return createFixture(body, box, density, friction, restitution);
    }

    public Fixture rBodyCreateCircleFixture(Body body, CRunMBase mBase, int x, int y, int radius,
                                            float density, float friction, float restitution)
    {
        CircleShape circle = new CircleShape();
        // A 16-pixel radius at factor 30 becomes about 0.533.
        circle.setRadius(radius / factor);
        return createFixture(body, circle, density, friction, restitution);
    }

    /** The image bank holds only the image's size, so the shape is the image's scaled rectangle. */
    public Fixture rBodyCreateShapeFixture(Body body, CRunMBase mBase, int x, int y, short image,
                                           float density, float friction, float restitution, float scaleX, float scaleY)
    {
        // The image is looked up by its handle in the object's application image bank.
        CImage img = mBase.rh.rhApp.imageBank.getImageFromHandle(image);
        // Sizes are truncated after scaling: a 60 by 20 image at scale 1 makes a 60 by 20 box,
        // with half width 1 at factor 30.
        return rBodyCreateBoxFixture(body, mBase, x, y, (int) (img.getWidth() * scaleX), (int) (img.getHeight() * scaleY),
                                     density, friction, restitution);
    }

    /**
     * Turns a length and a degree angle into a vector: length 10 at 90 gives about (0, 10), and at
     * 180 about (-10, 0).
     */
    private static Vector2 polar(float length, float angle)
    {
        double radians = Math.toRadians(angle);
        return new Vector2((float) (Math.cos(radians) * length), (float) (Math.sin(radians) * length));
    }

    public void rBodyAddLinearVelocity(Body body, float speed, float angle)
    {
        Vector2 add = polar(speed, angle);
        rBodyAddVelocity(body, add.x, add.y);
    }

    public void rBodyAddVelocity(Body body, float vx, float vy)
    {
        // The addition is made to the current velocity, so repeated calls accumulate.
        Vector2 velocity = body.getLinearVelocity();
        body.setLinearVelocity(velocity.x + vx, velocity.y + vy);
    }

    public void rBodySetLinearVelocity(Body body, float speed, float angle)
    {
        rBodySetLinearVelocityAdd(body, speed, angle, 0, 0);
    }

    /** The velocity becomes speed along angle, plus (vx, vy). */
    public void rBodySetLinearVelocityAdd(Body body, float speed, float angle, float vx, float vy)
    {
        // Speed 10 at angle 0 with (0, 2) gives velocity (10, 2), and any earlier velocity is
        // discarded.
        Vector2 velocity = polar(speed, angle);
        body.setLinearVelocity(velocity.x + vx, velocity.y + vy);
    }

    public void rBodySetAngle(Body body, float angle)
    {
        // Only the angle changes; the position is passed back unchanged.
        body.setTransform(body.getPosition(), (float) Math.toRadians(angle));
    }

    public float rBodyGetAngle(Body body)
    {
        // Box2D does not wrap the body angle, so after more than a full turn the result can pass
        // 360 or go below 0.
        return (float) Math.toDegrees(body.getAngle());
    }

    public void rGetBodyPosition(Body body, CRunBox2DBasePosAndAngle posAndAngle)
    {
        Vector2 position = body.getPosition();
        // World units back to pixels, rounded: (10, -5) with factor 30 gives (300, 150).
        posAndAngle.x = Math.round(position.x * factor);
        posAndAngle.y = Math.round(-position.y * factor);
        posAndAngle.angle = rBodyGetAngle(body);
    }

    public void rBodySetPosition(Body body, int x, int y)
    {
        Vector2 position = body.getPosition();
        // A coordinate equal to IGNORED_COORDINATE keeps its current world value, and the angle is
        // always kept: x ignored with y 60 at factor 30 leaves x as it was and sets world y to -2.
        body.setTransform(x == IGNORED_COORDINATE ? position.x : x / factor,
                          y == IGNORED_COORDINATE ? position.y : -y / factor, body.getAngle());
    }

    public void rBodyResetMassData(Body body)
    {
        // Mass is recomputed from the fixtures' densities, so a density change needs this call
        // before the mass follows it.
        body.resetMassData();
    }

    public void rBodyApplyForce(Body body, float force, float angle)
    {
        // The stored force replaces any earlier one for this body and is applied at every step
        // until rBodyStopForce or rDestroyBody; 5 at 90 stores about (0, 5).
        forces.put(body, polar(force, angle));
    }

    public void rBodyApplyMMFImpulse(Body body, float strength, float angle)
    {
        // The impulse is applied once, at the centre of mass so that it adds no spin, and it wakes
        // the body.
        body.applyLinearImpulse(polar(strength, angle), body.getWorldCenter(), true);
    }

    public void rBodyStopForce(Body body)
    {
        forces.remove(body);
    }

    /**
     * Joins mBase to the object named `object`, among those this base made bodies for. The anchor
     * is read as where the joint holds: 0 at this object's centre, any other value at the other's.
     */
    public void rJointCreate(CRunMBase mBase, short type, short anchor, String name, String object,
                             float param1, float param2)
    {
        // The loop has no break, so when several objects share the name the last one in bodies
        // wins; mBase itself is skipped.
        CRunMBase other = null;
        for (CRunMBase candidate : bodies)
            if (candidate != mBase && object.equals(candidate.m_pHo.hoOiList.oilName))
                other = candidate;
        // An unknown name makes no joint and raises no error.
        if (other == null)
            return;
        Body a = mBase.m_body;
        Body b = other.m_body;
        // The anchor picks which body's centre the revolute and prismatic joints turn or slide
        // about.
        Vector2 at = (anchor == 0 ? a : b).getWorldCenter();
        // A type other than 1, 2 or 3 makes no joint.
        switch (type)
        {
        case 1:
            RevoluteJointDef revolute = new RevoluteJointDef();
            // initialize takes the anchor in world coordinates and stores it locally on each body.
            revolute.initialize(a, b, at);
            revolute.enableLimit = true;
            // The limits are used as given, so they must already be in radians.
            revolute.lowerAngle = param1;
            revolute.upperAngle = param2;
            // Only revolute joints get a record, so only they can be found later through joints
            // and dropped by rDestroyBody's filter.
            joints.add(new CJointO(mBase, other, (RevoluteJoint) world.createJoint(revolute)));
            break;
        case 2:
            DistanceJointDef distance = new DistanceJointDef();
            // With both anchors at the centres, the rest length is the bodies' current distance;
            // param1 and param2 set the spring's frequency and damping.
            distance.initialize(a, b, a.getWorldCenter(), b.getWorldCenter());
            distance.frequencyHz = param1;
            distance.dampingRatio = param2;
            world.createJoint(distance);
            break;
        case 3:
            PrismaticJointDef prismatic = new PrismaticJointDef();
            // The joint slides along world x, with the anchor chosen as for revolute joints.
            prismatic.initialize(a, b, at, new Vector2(1, 0));
            prismatic.enableLimit = true;
            // The limits arrive in pixels: -20 and 20 at factor 30 give about -0.667 and 0.667.
            prismatic.lowerTranslation = param1 / factor;
            prismatic.upperTranslation = param2 / factor;
            world.createJoint(prismatic);
            break;
        }
    }
}
