/*
 * Makes every toolbar child visible as soon as the toolbar's fade-in starts. This undoes the GONE
 * set by HideChildrenListener, so the children fade in with the toolbar's alpha instead of
 * appearing only at the end.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ShowChildrenListener extends AnimatorListenerAdapter {
    public final SearchViewController controller;

    public ShowChildrenListener(SearchViewController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        int childCount = controller.getToolbar().getChildCount();

        for (int i = 0; i < childCount; ++i) {
            controller.getToolbar().getChildAt(i).setVisibility(View.VISIBLE);
        }

    }
}
