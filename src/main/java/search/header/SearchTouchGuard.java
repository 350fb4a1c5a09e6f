/*
 * Touch listener that consumes touches while the list's second child sits above touchThreshold in
 * window coordinates, and lets them through otherwise. The child's position is written into the
 * controller's shared locationBuffer.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchGuard implements View.OnTouchListener {
    public final SearchViewController controller;

    public SearchTouchGuard(SearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SearchViewController controller = this.controller;

        Intrinsics.checkNotNullParameter(controller, "this$0");
        // Consume the touch while the second list child lies above the threshold
        if (controller.getRecyclerView().getChildAt(1) != null) {
            View childAt = controller.getRecyclerView().getChildAt(1);

            if (childAt != null) {
                childAt.getLocationInWindow(controller.locationBuffer);
            }

            // Only the y coordinate is compared. Example: a threshold of 400 with the child at y
            // 320 consumes the touch.
            if (controller.locationBuffer[1] < controller.touchThreshold) {
                return true;
            }
        }

        // Returning false lets the view handle the touch normally.
        return false;
    }
}
