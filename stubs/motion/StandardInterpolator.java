package motion;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for the maker's widget-library standard (ease in and out) curve: a cubic Bezier path interpolator.
 */
public class StandardInterpolator extends PathInterpolator {

    public StandardInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
