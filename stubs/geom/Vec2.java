// Stand-in for the maker's physics engine (outside code): the vector its bodies use.
package geom;

import geometry.Vector;

public class Vec2 extends Vector {
    public Vec2(float x, float y) {
        super(x, y);
    }

    public void copyFrom(Vec2 other) {
        set(other);
    }

    public void addFrom(Vec2 other) {
        x += other.x;
        y += other.y;
    }

    public void setZero() {
        x = 0f;
        y = 0f;
    }
}
