/*
 * Forwards animation completion to the owning controller and marks the end state only when the
 * animator's fraction is exactly 1.
 */
package app.transition;

import app.anim.ProgressAnimator;

public final class ProgressEndListener implements ProgressAnimator.CompletionListener {

    public final ProgressController owner;

    @Override
    public final void onComplete() {
        owner.updateEndState(owner.animator.getFraction() == 1.0f);
    }

    public ProgressEndListener(ProgressController owner) {
        this.owner = owner;
    }
}
