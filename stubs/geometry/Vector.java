// Stand-in for the maker's physics engine (outside code): a 2D vector.
package geometry;

public class Vector {
    public float x;
    public float y;

    public Vector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector set(Vector other) {
        x = other.x;
        y = other.y;
        return this;
    }

    public Vector subtract(Vector other) {
        x -= other.x;
        y -= other.y;
        return this;
    }
}
