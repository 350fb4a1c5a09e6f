/*
 * Drives the physics world frame by frame to check dragging. A card bound to a drag area follows
 * its target, is held at the area's edge, and fails the hit test once it stops there. Attaching
 * adds an assist body, and detaching removes it, removes the particles and clears the area.
 * Repeated detach calls do no harm, and with no area the card moves freely. The test also covers a
 * float property that copies or fixes a value, and a particle's default top speed.
 */
package physics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.icons.DisplayConstants;
import bodies.Body;
import geom.Vec2;
import physics.Particle;
import physics.ParticleConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraggableTest {
    @Test
    public void draggedBodyStaysInItsAreaAndSettlesAtItsTarget() {
        PhysicsWorld world = new PhysicsWorld(RuntimeEnvironment.getApplication());
        float scale = DisplayConstants.pixelScale;
        // pixelScale is the density times 55 plus 0.5. At density 2, for example, that is 110.5.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density * 55f + 0.5f, scale, 0f);
        Body card = world.createBody(new Vec2(1f, 1f), 1, 0, scale, scale, "Card");
        // The area spans 0 to 2*scale, which is 0 to 2 once divided by scale, the same size used
        // for the card.
        Draggable drag = new Draggable(1, new RectF(0f, 0f, 2 * scale, 2 * scale));
        drag.bindBody(card);
        drag.attach(world, card);
        assertEquals(3, world.bodyList.count); // Ground, Card, Assist
        assertTrue(drag.hitTest());

        card.target.x = 1.5f;
        card.target.y = 0.5f;
        // 300 fixed steps let the card settle on its target within 1e-3.
        run(world);
        assertEquals(1.5f, card.position.x, 1e-3f);
        assertEquals(0.5f, card.position.y, 1e-3f);

        card.target.x = 5f; // dragged out to the right: held at the area's edge
        run(world);
        // The card sits at exactly x = 2, the area's right edge, with no tolerance allowed.
        assertEquals(2f, card.position.x, 0f);
        assertEquals(0.5f, card.position.y, 1e-3f);
        assertFalse(drag.hitTest());

        // Detaching must drop the assist body and every particle, and clear the card's area.
        drag.detach();
        assertNull(card.dragArea);
        assertEquals(2, world.bodyList.count);
        assertTrue(world.bodyList.particles.isEmpty());

        PropertyTarget target = new PropertyTarget();
        target.transform.x = 3f;
        FloatValueProperty property = new FloatValueProperty(0f);
        // write followed by update copies transform.x (3) into output.x.
        property.write(target);
        property.update(target);
        assertEquals(3f, target.output.x, 0f);
        // setFixed returns the property itself, and update then writes 7 no matter what the
        // transform holds.
        property.setFixed(7f).update(target);
        assertEquals(7f, target.output.x, 0f);
    }

    @Test
    public void detachedDraggableAttachesAgainAndAnAreaIsOptional() {
        PhysicsWorld world = new PhysicsWorld(RuntimeEnvironment.getApplication());
        float scale = DisplayConstants.pixelScale;
        Body card = world.createBody(new Vec2(1f, 1f), 1, 0, scale, scale, "Card");
        Draggable drag = new Draggable(1, new RectF(0f, 0f, 2 * scale, 2 * scale));
        drag.attach(world, card);
        drag.detach();
        // A second detach leaves the body count at 2, and attaching again adds the assist body
        // back.
        drag.detach();
        assertEquals(2, world.bodyList.count);
        drag.attach(world, card);
        assertEquals(3, world.bodyList.count);
        drag.detach();
        assertEquals(2, world.bodyList.count);

        // With a null area nothing bounds the card, so it reaches x = 5.
        new Draggable(1, null).attach(world, card);
        card.target.x = 5f;
        run(world);
        assertEquals(5f, card.position.x, 1e-3f);

        assertEquals(6f, new Particle(new geometry.Vector(0, 0), new ParticleConfig()).maxSpeed, 0f);
    }

    /**
     * Advances the world 300 times, one frameTime per step, through its stepper.
     */
    private static void run(PhysicsWorld world) {
        for (int i = 0; i < 300; i++) {
            world.stepper.step(world, DisplayConstants.frameTime);
        }
    }
}
