/*
 * Holds the state of one simulated particle: its list neighbours, the bodies at its two ends, its
 * position, velocity and acceleration vectors, its speed and friction limits and its per-axis
 * filters. The constructor reads a ParticleConfig. When either configured limit is negative it
 * returns early, so the vectors stay at zero and maxSpeed and friction stay 0.
 */
package physics;

import androidx.appcompat.widget.ConstraintSolverState;

import p.AxisFilter;

public class Particle {
    /**
     * Both start null, so a particle not yet linked has no neighbours.
     */
    public Particle prev = null, next = null;
    public dynamics.Body start, end;
    public float velocityX = 0f, velocityY = 0f;
    public final geometry.Vector position = new geometry.Vector(0, 0);
    public final geometry.Vector previousPosition = new geometry.Vector(0, 0);
    public final geometry.Vector velocity = new geometry.Vector(0, 0);
    public final geometry.Vector acceleration = new geometry.Vector(0, 0);
    public final geometry.Vector bounds;
    public float mass, maxSpeed, friction;
    public AxisFilter xFilter, yFilter;
    public boolean isFixed;
    public final ConstraintSolverState constraintSolver = new ConstraintSolverState();

    public Particle(geometry.Vector bounds, ParticleConfig config) {
        // Set bounds first
        this.bounds = bounds;
        this.start = config.start;
        this.end = config.end;
        this.isFixed = false;
        // Each axis gets its own filter, built with the same argument 1.
        this.xFilter = new AxisFilter(1);
        this.yFilter = new AxisFilter(1);

        // Negative limits leave the vectors and limits unset
        if (config.maxSpeed < 0f || config.friction < 0f) return;

        this.velocity.set(config.velocity);
        // The starting position comes from the velocity just set, not from a separate config
        // field. Only when an end body exists is it then offset by that body's position.
        this.position.set(velocity);
        if (end != null) this.position.subtract(end.position);
        this.maxSpeed = config.maxSpeed;
        this.friction = config.friction;
    }

}
