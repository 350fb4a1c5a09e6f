package ui.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import easing.EasingCurve;

import motion.EnterInterpolator;
import motion.ExitInterpolator;
import motion.StandardInterpolator;

public class AnimInterpolators {
    /**
     * Assigned once, when the class is first loaded, and shared by every caller afterwards.
     */
    public static final Interpolator interpolator;

    static {
        // Only the standard interpolator is kept; the other instances are created and dropped.
        new EasingCurve();
        interpolator = new StandardInterpolator();
        new EnterInterpolator();
        new ExitInterpolator();
        new DecelerateInterpolator();
    }
}
