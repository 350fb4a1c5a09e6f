// Stand-in for the maker's physics engine (outside code): the world's bodies (a doubly linked
// list from head) and the particles linking them.
package bodies;

import java.util.ArrayList;
import java.util.List;

import physics.Particle;

public class BodyList {
    public Body head;
    public int count;
    public final List<Particle> particles = new ArrayList<>();

    public void addParticle(Particle particle) {
        particles.add(particle);
    }

    public void removeParticle(Particle particle) {
        particles.remove(particle);
    }
}
