/*
 * Sets every toolbar child to GONE once the toolbar's fade-out ends, so the invisible children
 * stop taking space and touches. ShowChildrenListener reverses this when the fade-in starts.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideChildrenListener extends AnimatorListenerAdapter {
    public final SearchViewController controller;

    public HideChildrenListener(SearchViewController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // The count is read once. The children themselves are fetched again on each pass.
        int childCount = controller.getToolbar().getChildCount();

        for (int i = 0; i < childCount; ++i) {
            controller.getToolbar().getChildAt(i).setVisibility(View.GONE);
        }

    }
}
