/*
 * Holds mutable static figures shared by the physics code. The starting values apply until they
 * are set, and writes to them are not synchronized.
 */
package app.icons;

/**
 * Display figures of the physics world: pixels per world unit, the smallest distance it tells
 * apart, and the seconds of one frame. PhysicsWorld sets them from the display.
 */
public final class DisplayConstants {
    public static float pixelScale = 1f;
    public static float epsilon = 0.1f;
    /**
     * 1/60 s, about 0.0167, is one frame at 60 frames per second.
     */
    public static float frameTime = 1f / 60f;

    private DisplayConstants() {
    }
}
