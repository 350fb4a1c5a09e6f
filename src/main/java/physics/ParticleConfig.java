/*
 * Supplies the defaults a Particle reads: zero velocity, maxSpeed 6 and friction 0.8, with
 * strength and damping left at 0.
 */
package physics;

public class ParticleConfig {
    public dynamics.Body start, end;
    public final geometry.Vector velocity = new geometry.Vector(0, 0);
    public float maxSpeed;
    public float friction;
    public float strength;
    public float damping;

    public ParticleConfig() {
        velocity.x = 0;
        velocity.y = 0;
        maxSpeed = 6f;
        friction = 0.8f;
    }
}
