package easing;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for the maker's widget-library ease curve: a cubic Bezier path interpolator.
 */
public class EasingCurve extends PathInterpolator {

    public EasingCurve() {
        super(0.25f, 0.1f, 0.25f, 1f);
    }
}
