/*
 * When the list stops scrolling, springs the header to the nearer of its two resting positions. It
 * reads the window position of the second child of the behavior's content group into the
 * behavior's shared location array. If that top lies above expandedTop, it picks a target:
 * expandedTop when the top is within half a header height of it, otherwise collapsedTop unless the
 * top is already at or past it. The spring is reset to 0 and given the remaining distance as its
 * end value.
 */
package search.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oplus.viewtalk.applist.HeadScaleWithSearchBhv;

import com.facebook.rebound.Spring;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final HeadScaleWithSearchBhv scrollBehavior;

    public RecyclerScrollListener(HeadScaleWithSearchBhv scrollBehavior) {
        super();
        this.scrollBehavior = scrollBehavior;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ViewGroup group = this.scrollBehavior.contentGroup;
            // Without a second child there is nothing to measure, so the idle state does nothing.
            if ((group != null ? group.getChildAt(1) : null) != null) {
                HeadScaleWithSearchBhv behavior = this.scrollBehavior;
                // While scrolling is disabled, as SearchStateListener sets it when search opens,
                // no snapping happens.
                if (behavior.scrollEnabled) {
                    group = behavior.contentGroup;
                    if (group != null) {
                        View child = group.getChildAt(1);
                        if (child != null) {
                            child.getLocationInWindow(this.scrollBehavior.location);
                        }
                    }

                    behavior = this.scrollBehavior;
                    // Window y grows downward, so a top smaller than expandedTop means the header
                    // is partly scrolled up. At or below expandedTop nothing moves.
                    if (behavior.location[1] < behavior.expandedTop) {
                        // Once scrolling stops, spring to whichever resting position is nearer
                        Spring spring;
                        double currentTop;
                        int targetTop;
                        // Example: with expandedTop 300 and headerHeight 200, the cut-off is 200.
                        // A top of 250 springs back to 300, while a top of 150 heads toward
                        // collapsedTop.
                        if (behavior.location[1] > behavior.expandedTop - behavior.headerHeight / 2) {
                            // The spring's current value and lastSpringValue both restart at 0, so
                            // the end value set below is a displacement measured from this point.
                            behavior.lastSpringValue = 0;
                            behavior.spring.setCurrentValue(0.0D);
                            behavior = this.scrollBehavior;
                            spring = behavior.spring;
                            currentTop = (double) behavior.location[1];
                            targetTop = behavior.expandedTop;
                        } else {
                            behavior = this.scrollBehavior;
                            // At or above collapsedTop the header is already fully collapsed, so
                            // no spring starts.
                            if (behavior.location[1] <= behavior.collapsedTop) {
                                return;
                            }

                            behavior.lastSpringValue = 0;
                            behavior.spring.setCurrentValue(0.0D);
                            int[] firstLocation = new int[2];
                            ViewGroup firstGroup = this.scrollBehavior.contentGroup;
                            if (firstGroup != null) {
                                View firstChild = firstGroup.getChildAt(0);
                                if (firstChild != null) {
                                    firstChild.getLocationInWindow(firstLocation);
                                }
                            }

                            behavior = this.scrollBehavior;
                            spring = behavior.spring;
                            currentTop = (double) behavior.location[1];
                            targetTop = behavior.collapsedTop;
                        }

                        // The end value is currentTop minus targetTop. Example: a top of 250
                        // returning to an expandedTop of 300 gives -50.
                        spring.setEndValue(currentTop - (double) targetTop);
                    }
                }
            }
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
