/*
 * Wraps a ValueAnimator running 0 to 1 over a fixed duration: start and cancel pass straight
 * through, and one end listener, added in the constructor, forwards each end to the completion
 * listener set later.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs a progress from 0 to 1 and reports when it stops, whether it reached the end or was
 * cancelled.
 */
public class ProgressAnimator {

    public interface CompletionListener {
        void onComplete();
    }

    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public CompletionListener completionListener;

    public ProgressAnimator(long duration) {
        animator.setDuration(duration);
        // Cancelling also ends the animator, so the listener hears of every stop.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is read at end time, so a listener set after start is still called;
                // with none set, the end passes silently.
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        });
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    /** How far the progress got, from 0 to 1. */
    public float getFraction() {
        return animator.getAnimatedFraction();
    }
}
