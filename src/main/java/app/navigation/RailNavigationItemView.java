/*
 * Rail menu item view that gives the shared navigation-bar item code the rail's item layout and
 * icon margin, and stretches its measured height when the parent sets no height limit.
 */
package app.navigation;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;
import com.oplus.viewtalk.R;

/**
 * A view representing a menu item within a NavigationRailView.
 */
public final class RailNavigationItemView extends NavigationBarItemView {

    public RailNavigationItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    /**
     * @noinspection SuspiciousNameCombination
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an UNSPECIFIED height spec, the height becomes the larger of the measured height
        // and the spec's size hint; for example, a measured 56 with a hint of 72 gives 72.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            desiredHeight = Math.max(getMeasuredHeight(), desiredHeight);
            setMeasuredDimension(
                    getMeasuredWidthAndState(),
                    View.resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
        }
    }
}
