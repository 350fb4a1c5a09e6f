/*
 * Filters the app list as the query text changes. When text is present and search is not
 * collapsed, it rebuilds filteredApps by a case-insensitive substring match on app names and shows
 * the result layout in place of the list and mask. If nothing matches, it switches to an
 * empty-state animation. Empty text, or text while collapsed, restores the list and mask, but only
 * while a search is open.
 */
package search.header;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchViewController controller;

    public SearchQueryListener(SearchViewController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        if (!TextUtils.isEmpty(newText) && !controller.isCollapsed) {
            // This flag is set whenever text is present. SearchStateListener reads it to skip
            // fading in the mask when search opens.
            controller.isSearchEmpty = true;
            // Clearing first means each change rebuilds the matches from allApps rather than
            // narrowing the previous ones. Example: "ma" against Maps, Mail and Clock keeps Maps
            // and Mail.
            controller.filteredApps.clear();
            int length = controller.allApps.size();

            // Case-insensitive match on the app name
            for (int i = 0; i < length; ++i) {
                if (kotlin.text.StringsKt.contains(controller.allApps.get(i).getAppName(), newText, true)) {
                    controller.filteredApps.add(controller.allApps.get(i));
                }
            }

            // The full list and its mask are hidden so only the result layout is visible while
            // text is present.
            controller.getRecyclerView().setVisibility(View.GONE);
            controller.getBackgroundMask().setVisibility(View.GONE);
            controller.binding.searchResult.resultLayout.setVisibility(View.VISIBLE);
            BaseAdapter adapter = controller.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // With no matches, the result list is replaced by the empty layout and its animation
            // is started.
            if (controller.filteredApps.isEmpty()) {
                controller.binding.searchResult.resultList.setVisibility(View.GONE);
                controller.binding.searchResult.emptyLayout.setVisibility(View.VISIBLE);
                controller.binding.searchResult.emptyAnimation.playAnimation();
            } else {
                controller.binding.searchResult.resultList.setVisibility(View.VISIBLE);
                controller.binding.searchResult.emptyLayout.setVisibility(View.GONE);
            }

            return true;
        } else {
            controller.isSearchEmpty = false;
            // When no search is open there is nothing on screen to restore, so only the flag
            // changes.
            if (!controller.isSearching) {
                return true;
            }

            // The old matches are dropped and the adapter is notified before the normal list and
            // mask reappear.
            controller.filteredApps.clear();
            BaseAdapter adapter = controller.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            controller.getRecyclerView().setVisibility(View.VISIBLE);
            controller.getBackgroundMask().setVisibility(View.VISIBLE);
            controller.binding.searchResult.resultLayout.setVisibility(View.GONE);
            return true;
        }
    }
}
