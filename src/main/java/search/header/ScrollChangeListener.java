/*
 * Forwards each scroll change of the observed view to the behavior's onContentScroll, but only
 * while scrollEnabled is set. Scrolling during a disabled period therefore leaves the header
 * untouched.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.oplus.viewtalk.applist.HeadScaleWithSearchBhv;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final HeadScaleWithSearchBhv scrollBehavior;

    public ScrollChangeListener(HeadScaleWithSearchBhv scrollBehavior) {
        super();
        this.scrollBehavior = scrollBehavior;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        HeadScaleWithSearchBhv scrollBehavior = this.scrollBehavior;
        // This Kotlin check throws if the behavior is null, before scrollEnabled is read.
        Intrinsics.checkNotNullParameter(scrollBehavior, "this$0");
        if (scrollBehavior.scrollEnabled) {
            scrollBehavior.onContentScroll();
        }
    }
}
