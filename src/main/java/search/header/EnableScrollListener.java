/*
 * Animator listener that turns scrolling back on for the controller's scroll behavior once the
 * animation ends. It does nothing when no behavior is attached.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.oplus.viewtalk.applist.HeadScaleWithSearchBhv;

public final class EnableScrollListener extends AnimatorListenerAdapter {
    public final SearchViewController controller;

    public EnableScrollListener(SearchViewController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        super.onAnimationEnd(animation);
        HeadScaleWithSearchBhv headScaleWithSearchBhv = controller.scrollBehavior;
        // scrollBehavior may be unset, so a null value is skipped.
        if (headScaleWithSearchBhv != null) {
            headScaleWithSearchBhv.scrollEnabled = true;
        }

    }
}
