// Stand-in for the maker's physics engine (outside code): steps a world. Each frame the active
// interactions apply their drag, then every moving body (shape type not 0) springs towards its
// target, critically damped, and is kept inside its non-empty drag area.
package physics2;

import android.graphics.RectF;

import java.util.ArrayList;

import app.icons.DisplayConstants;
import bodies.Body;

public class ConstraintSolver {
    public interface SolverListener {
    }

    public static final float STIFFNESS = 100f;
    public static final float DAMPING = 20f;

    public SolverListener listener;

    public void step(PhysicsWorld world, float dt) {
        for (Interaction interaction : new ArrayList<>(world.activeInteractions)) {
            interaction.applyDrag();
        }
        for (Body body = world.bodyList.head; body != null; body = body.next) {
            if (body.shapeType == 0) {
                continue;
            }
            body.speed.x += (STIFFNESS * (body.target.x - body.position.x) - DAMPING * body.speed.x) * dt;
            body.speed.y += (STIFFNESS * (body.target.y - body.position.y) - DAMPING * body.speed.y) * dt;
            body.position.x += body.speed.x * dt;
            body.position.y += body.speed.y * dt;
            RectF area = body.dragArea;
            if (area != null && !area.isEmpty()) {
                if (body.position.x < area.left || body.position.x > area.right) {
                    body.position.x = Math.max(area.left, Math.min(area.right, body.position.x));
                    body.speed.x = 0f;
                }
                if (body.position.y < area.top || body.position.y > area.bottom) {
                    body.position.y = Math.max(area.top, Math.min(area.bottom, body.position.y));
                    body.speed.y = 0f;
                }
            }
            body.x = body.position.x * DisplayConstants.pixelScale;
            body.y = body.position.y * DisplayConstants.pixelScale;
        }
    }
}
