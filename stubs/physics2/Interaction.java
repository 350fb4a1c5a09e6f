// Stand-in for the maker's physics engine (outside code): an interaction acting on one body of a
// world. attach joins it to the world (attachAssist, then a particle from its config to the
// config's end body); ConstraintSolver.step calls applyDrag once a frame.
package physics2;

import android.graphics.RectF;

import bodies.Body;
import geom.Vec2;
import physics.Particle;
import physics.ParticleConfig;
import util.ListNode;

public abstract class Interaction {
    public ParticleConfig config;
    public Body body;
    public final Scratch scratch = new Scratch();
    public Particle particle;
    public PhysicsWorld world;
    /** The particle is in the world's body list. */
    public boolean attached;

    public static class Scratch {
        public final Vec2 vec = new Vec2(0f, 0f);
    }

    public void attach(PhysicsWorld world, Body body) {
        this.world = world;
        this.body = body;
        attachAssist();
        if (config != null && config.end != null && !attached) {
            particle = new Particle(new geometry.Vector(body.x, body.y), config);
            world.bodyList.addParticle(particle);
            Body end = (Body) config.end;
            end.particles = new ListNode(particle, end.particles);
            attached = true;
        }
        world.activeInteractions.add(this);
    }

    /** Per-frame hook, before the solver moves the bodies. */
    public void applyDrag() {
    }

    public void attachAssist() {
    }

    public void detach() {
        reset();
    }

    /** Leaves the world's active interactions; false when it was not active. */
    public boolean reset() {
        return world != null && world.activeInteractions.remove(this);
    }

    public abstract int getType();

    public boolean hitTest() {
        return containsPoint(body.position);
    }

    /** Inside the body's non-empty drag area, edges included. */
    public boolean containsPoint(Vec2 point) {
        RectF area = body.dragArea;
        return area != null && !area.isEmpty() && point.x >= area.left && point.x <= area.right
                && point.y >= area.top && point.y <= area.bottom;
    }
}
