/*
 * Turns a touch on the search view into a request to open search, and ignores new touches while
 * the controller's touchAnimator is running.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the search view. ACTION_DOWN (0) requests state 1 (search) unless touchAnimator
 * is running; ACTION_UP (1) also performs a click for accessibility.
 */
public final class SearchViewTouchListener implements View.OnTouchListener {
    public final SearchViewController controller;

    public SearchViewTouchListener(SearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ObjectAnimator touchAnimator = controller.touchAnimator;
            if (touchAnimator != null && touchAnimator.isRunning()) {
                return true;
            } else {
                // State 1 is the value SearchStateListener treats as search opening.
                controller.getSearchView().changeStateWithAnimation(1);
                return true;
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }

            // Every event is consumed, so the view's own click handling never runs. This is why
            // ACTION_UP calls performClick explicitly.
            return true;
        }
    }
}
