/*
 * Keeps a circular-reveal widget's drawing cache only for the length of an animation: it is built
 * when the animation starts and destroyed when it ends.
 */
package circularreveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget delegate;

    public CircularRevealListener(CircularRevealWidget circularRevealWidget) {
        this.delegate = circularRevealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android also calls this after a cancel, so the cache is released whether the animation
        // finishes or is cancelled.
        delegate.destroyCircularRevealCache();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        delegate.buildCircularRevealCache();
    }
}
