/*
 * Switches the screen between browsing and searching as the animated search view changes state.
 * State 1 marks a search as open, blocks header scrolling, plays the show animations and fades the
 * toolbar out. It also fades a background mask in when no query text is present. State 0 reverses
 * this: it clears the search flags, swaps the result layout back for the list, refreshes the list
 * adapter, plays the hide animations, fades the toolbar in and hides the mask. Any other state is
 * ignored.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.animation.AnimatorSet;
import android.view.View;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.oplus.viewtalk.applist.HeadScaleWithSearchBhv;

public final class SearchStateListener implements COUISearchViewAnimate.OnStateChangeListener {
    public final SearchViewController controller;

    public SearchStateListener(SearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStateChange(int oldState, int newState) {
        SearchViewController controller = this.controller;

        Intrinsics.checkNotNullParameter(controller, "this$0");
        if (newState != 0) {
            if (newState == 1) {
                controller.isSearching = true;
                controller.isCollapsed = false;
                // While isAnimating is set, AppBarOffsetListener stops resizing the search view.
                // The flag is cleared when the bar fully collapses or search closes.
                controller.isAnimating = true;
                HeadScaleWithSearchBhv headScaleWithSearchBhv = controller.scrollBehavior;
                if (headScaleWithSearchBhv != null) {
                    // Header scrolling stays off until something sets scrollEnabled back, as
                    // EnableScrollListener does.
                    headScaleWithSearchBhv.scrollEnabled = false;
                }

                AnimatorSet animatorSet = controller.showAnimatorSet;
                if (animatorSet != null) {
                    animatorSet.start();
                }

                // HideChildrenListener sets the toolbar's children to GONE once this 150 ms fade
                // ends.
                controller.getToolbar().animate().alpha(0.0f).setListener(new HideChildrenListener(controller)).setDuration(150).start();
                boolean searchEmpty = controller.isSearchEmpty;
                // When query text is already present, the result layout covers the list, so the
                // mask is not faded in.
                if (!searchEmpty) {
                    controller.getBackgroundMask().setVisibility(View.VISIBLE);
                    // Alpha is reset to 0 first, so the mask always fades in from transparent.
                    controller.getBackgroundMask().setAlpha(0.0f);
                    controller.getBackgroundMask().animate().alpha(1.0f).setDuration(150).setListener(null).start();
                }
            }
        } else {
            HeadScaleWithSearchBhv headScaleWithSearchBhv2 = controller.scrollBehavior;
            if (headScaleWithSearchBhv2 != null) {
                headScaleWithSearchBhv2.searchClosed = true;
            }
            controller.isSearching = false;
            controller.isSearchEmpty = false;
            controller.binding.searchResult.resultLayout.setVisibility(View.GONE);
            controller.getRecyclerView().setVisibility(View.VISIBLE);
            // The list's rows show what was toggled in the search results.
            controller.headerAdapter.notifyDataSetChanged();
            // Marking search as collapsed makes SearchQueryListener stop filtering text until
            // state 1 clears this flag again.
            controller.isCollapsed = true;
            controller.isAnimating = false;
            AnimatorSet animatorSet2 = controller.hideAnimatorSet;
            if (animatorSet2 != null) {
                animatorSet2.start();
            }

            // ShowChildrenListener makes the toolbar's children visible as this fade starts, since
            // HideChildrenListener left them GONE.
            controller.getToolbar().animate().alpha(1.0f).setListener(new ShowChildrenListener(controller)).setDuration(150).start();
            // If the empty-state view is hidden, the mask fades out and HideContainerListener
            // removes it at the end. Otherwise the empty view and the mask are hidden at once, and
            // alpha is set to 0 so the next opening starts transparent.
            if (controller.binding.searchResult.emptyLayout.getVisibility() != View.VISIBLE) {
                controller.getBackgroundMask().animate().alpha(0.0f).setDuration(150).setListener(new HideContainerListener(controller)).start();
                return;
            }

            controller.binding.searchResult.emptyLayout.setVisibility(View.GONE);
            controller.getBackgroundMask().setVisibility(View.GONE);
            controller.getBackgroundMask().setAlpha(0.0f);
        }
    }
}
