/*
 * Pads a navigation rail for the system bars when window insets arrive: top and bottom padding
 * grow by the system-bar insets only while the rail fits system windows, and start padding always
 * grows by the inset on the start edge.
 */
package app.navigation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigationrail.NavigationRailView;

/**
 * Adds the system bar insets to the rail's top, bottom and start padding.
 */
public class RailInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {
    public final NavigationRailView railView;

    public RailInsetsListener(NavigationRailView railView) {
        this.railView = railView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // Material 1.4.0's rail has no padding-inset attributes, so fitsSystemWindows decides.
        boolean paddingTop = ViewCompat.getFitsSystemWindows(railView);
        if (paddingTop) {
            initialPadding.top += insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        }
        boolean paddingBottom = ViewCompat.getFitsSystemWindows(railView);
        if (paddingBottom) {
            initialPadding.bottom += insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        }
        boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
        int leftInset = insets.getSystemWindowInsetLeft();
        int rightInset = insets.getSystemWindowInsetRight();
        // In right-to-left layouts the start edge is the right one, so a right inset of 24 px adds
        // 24 px to start padding; left-to-right layouts use the left inset instead.
        initialPadding.start += isRtl ? rightInset : leftInset;
        initialPadding.applyToView(view);
        // The insets are returned unconsumed, so views further down the hierarchy still receive
        // them.
        return insets;
    }
}
