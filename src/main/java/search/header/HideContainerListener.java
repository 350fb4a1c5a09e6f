/*
 * Sets the background mask to GONE once its fade-out ends, so the transparent mask is no longer
 * laid out or drawn.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideContainerListener extends AnimatorListenerAdapter {
    public final SearchViewController controller;

    public HideContainerListener(SearchViewController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        super.onAnimationEnd(animator);
        controller.getBackgroundMask().setVisibility(View.GONE);
    }
}
