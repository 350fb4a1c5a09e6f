package com.garberex.appcompat.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for the maker UI library's second-toolbar behaviour: the divider under the toolbar
 * fades in over the first dividerRange pixels the content scrolls; only updateDivider(), the member the app
 * calls.
 */
public class SecondToolbarBehavior extends CoordinatorLayout.Behavior<View> {
    public final View scrollView;
    public final View divider;
    public final int dividerRange;

    public SecondToolbarBehavior(View scrollView, View divider, int dividerRange) {
        this.scrollView = scrollView;
        this.divider = divider;
        this.dividerRange = dividerRange;
    }

    /** Updates the divider to the content's scroll offset. */
    public void updateDivider() {
        float shown = Math.abs(scrollView.getScrollY()) / (float) dividerRange;
        divider.setAlpha(Math.min(1f, shown));
    }
}
