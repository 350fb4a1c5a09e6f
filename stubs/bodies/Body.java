// Stand-in for the maker's physics engine (outside code): a rigid body in world units (pixels /
// DisplayConstants.pixelScale), linked in its world's BodyList. ConstraintSolver moves it towards
// target and keeps it inside a non-empty dragArea.
package bodies;

import android.graphics.RectF;

import app.icons.DisplayConstants;
import geom.Vec2;
import util.ListNode;

public class Body extends dynamics.Body {
    public String name;
    public Body prev;
    public Body next;
    public final Vec2 velocity = new Vec2(0f, 0f);
    public final Vec2 offset = new Vec2(0f, 0f);
    public final Vec2 target;
    /** Speed the solver integrates; velocity above is the drag's own reference point. */
    public final Vec2 speed = new Vec2(0f, 0f);
    public RectF dragArea;
    public RectF dragBounds;
    public float snapTarget = -1f;
    public Object dragOwner;
    public float pendingX = -1f;
    public int shapeType;
    public int group;
    /** Position in pixels. */
    public float x;
    public float y;
    public boolean assistMode;
    public ListNode particles;

    public Body(Vec2 position, int shapeType, int group, float x, float y) {
        super(position);
        this.target = new Vec2(position.x, position.y);
        this.shapeType = shapeType;
        this.group = group;
        this.x = x;
        this.y = y;
    }

    /** The draggable owns this body's drag area from now on: a copy of its drag bounds. */
    public void attachDraggable(Object draggable) {
        dragOwner = draggable;
        dragArea = new RectF(dragBounds);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        position.x = x / DisplayConstants.pixelScale;
        position.y = y / DisplayConstants.pixelScale;
        speed.setZero();
    }
}
