package motion;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for the maker's widget-library exit (accelerating) curve: a cubic Bezier path interpolator.
 */
public class ExitInterpolator extends PathInterpolator {

    public ExitInterpolator() {
        super(0.4f, 0f, 1f, 1f);
    }
}
