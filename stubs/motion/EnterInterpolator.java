package motion;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for the maker's widget-library enter (decelerating) curve: a cubic Bezier path interpolator.
 */
public class EnterInterpolator extends PathInterpolator {

    public EnterInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
