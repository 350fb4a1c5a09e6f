/*
 * Inflates app_list and looks each view up by id once, so callers reach them as fields. inflate
 * creates the root without a parent, and the caller attaches it, for example through
 * setContentView. The nested SearchResult binds the result_layout subtree the same way, searching
 * only inside that layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.viewtalk.R;

/**
 * View binding of layout app_list.
 */
public final class AppListBinding {
    public final CoordinatorLayout rootView;
    public final COUIToolbar toolbar;
    public final AppBarLayout appbarLayout;
    public final COUISearchViewAnimate searchView;
    public final COUIPercentWidthRecyclerView recyclerView;
    public final FrameLayout container;
    public final View backgroundMask;
    public final SearchResult searchResult;

    /**
     * Each id must exist under the root with the declared type. A missing id leaves its field
     * null, and a wrong type throws ClassCastException.
     */
    private AppListBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        appbarLayout = rootView.findViewById(R.id.appbar_layout);
        searchView = rootView.findViewById(R.id.search_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        container = rootView.findViewById(R.id.container);
        backgroundMask = rootView.findViewById(R.id.background_mask);
        // result_layout must exist, because the SearchResult constructor calls findViewById on it.
        searchResult = new SearchResult(rootView.findViewById(R.id.result_layout));
    }

    public static AppListBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to be resolved against
        // at this point.
        return new AppListBinding((CoordinatorLayout) inflater.inflate(R.layout.app_list, null, false));
    }

    /**
     * Returns the same view as rootView.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /** The search results: the result list, or the empty state when nothing matches. */
    public static final class SearchResult {
        public final RelativeLayout resultLayout;
        public final ListView resultList;
        public final View emptyLayout;
        public final EffectiveAnimationView emptyAnimation;

        /**
         * Looking up within resultLayout keeps these ids separate from matching ids elsewhere in
         * the screen.
         */
        SearchResult(RelativeLayout resultLayout) {
            this.resultLayout = resultLayout;
            resultList = resultLayout.findViewById(R.id.result_list);
            emptyLayout = resultLayout.findViewById(R.id.empty_layout);
            emptyAnimation = resultLayout.findViewById(R.id.empty_animation);
        }
    }
}
