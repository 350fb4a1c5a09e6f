// Stand-in for the maker's physics engine (outside code): a body as a particle config sees it.
package dynamics;

import geom.Vec2;

public class Body {
    public final Vec2 position;

    public Body(Vec2 position) {
        this.position = new Vec2(position.x, position.y);
    }
}
