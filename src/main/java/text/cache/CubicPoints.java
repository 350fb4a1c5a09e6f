/*
 * Holds the two control points and the end point of one cubic Bézier segment. The no-arg
 * constructor allocates fresh points at the origin; the other stores the given instances as they
 * are.
 */
package text.cache;

import android.graphics.PointF;

public class CubicPoints {
    public final PointF control1;
    public final PointF control2;
    public final PointF end;

    public CubicPoints() {
        this.control1 = new PointF();
        this.control2 = new PointF();
        this.end = new PointF();
    }

    public CubicPoints(PointF control1, PointF control2, PointF end) {
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }
}
