/*
 * Tracks how far the app bar has collapsed and resizes the search view to match. Each offset
 * change becomes a ratio from 0 (expanded) to 1 (fully collapsed), stored on the controller.
 * Unless the controller is animating, the search view's height is recomputed from that ratio.
 * Reaching 1 clears the animating flag.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.oplus.viewtalk.R;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final SearchViewController controller;

    public AppBarOffsetListener(SearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        SearchViewController controller = this.controller;

        Intrinsics.checkNotNullParameter(controller, "this$0");
        // A zero scroll range would divide by zero, so such a bar is ignored.
        if (appBarLayout != null && appBarLayout.getTotalScrollRange() != 0) {
            // Example: an offset of -60 with a scroll range of 120 gives a ratio of 0.5.
            float ratio = ((float) Math.abs(verticalOffset)) / ((float) appBarLayout.getTotalScrollRange());
            boolean unchanged = controller.lastOffsetRatio == ratio;
            // A repeated ratio is skipped, so the layout is not reset on every identical callback.
            if (!unchanged) {
                controller.lastOffsetRatio = ratio;
                if (!controller.isAnimating) {
                    // This is always 0, because 0 dp times any density is 0. The interpolation
                    // below therefore runs between the full searchview_height and 0.
                    int minHeight = (int) (((float) 0) * controller.context.getResources().getDisplayMetrics().density);
                    float dimension = controller.context.getResources().getDimension(R.dimen.searchview_height);
                    ViewGroup.LayoutParams layoutParams = controller.binding.searchView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = (int) d.Helpers.interpolateDown(1, controller.lastOffsetRatio,
                                dimension - ((float) minHeight), (float) minHeight);
                        controller.binding.searchView.setLayoutParams(layoutParams);
                    }
                }

                // Only a full collapse ends the animating state. Partial offsets keep the search
                // view's height frozen while an animation is running.
                boolean fullyCollapsed = ratio == 1.0f;
                if (fullyCollapsed) {
                    controller.isAnimating = false;
                }
            }
        }
    }
}
