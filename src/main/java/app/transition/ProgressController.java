/*
 * The constructor registers a ProgressEndListener on the animator, which ties each controller to
 * one animator. endReached starts false.
 */
package app.transition;

import app.anim.ProgressAnimator;

/**
 * Owns a progress animation and records whether its last run reached the end.
 */
public class ProgressController {

    public final ProgressAnimator animator;
    public boolean endReached;

    public ProgressController(ProgressAnimator animator) {
        this.animator = animator;
        animator.setCompletionListener(new ProgressEndListener(this));
    }

    public void updateEndState(boolean reached) {
        this.endReached = reached;
    }
}
