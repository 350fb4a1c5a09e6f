/*
 * Mutable x and y scale factors. The no-argument constructor gives identity scale 1 by 1, and
 * toString prints a form such as "2.0x0.5".
 */
package o6;

public class ScaleXy {

    public float scaleX;

    public float scaleY;

    public ScaleXy() {
        scaleX = 1f;
        scaleY = 1f;
    }

    public ScaleXy(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }

}
