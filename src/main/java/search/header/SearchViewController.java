/*
 * Holds the shared state of a collapsible search header over an app list. The listener classes in
 * this package read and write its fields directly. Views come from the binding through lazy
 * holders, each resolved and null-checked on first access. Query text filters allApps into
 * filteredApps, and the open, collapsed, animating and empty flags coordinate the search-state,
 * app-bar and touch listeners. Selection toggles edit mutableSelectApps and launch a coroutine in
 * the view model's scope to store the set.
 */
package search.header;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelKt;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.viewtalk.applist.HeadScaleWithSearchBhv;
import com.oplus.viewtalk.applist.searchview.HeightView;
import com.oplus.viewtalk.beans.AppInfo;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import appselect.AppSelectAdapter;
import appselect.SearchResultAdapter;
import databinding.AppListBinding;
import app.view.padding.PaddingTopView;
import app.view.padding.TopMarginView;
import viewmodel.AppSelectViewModel;
import viewmodel.UpdateSelectApps;

public final class SearchViewController implements SelectionListener {
    public final Context context;
    public final AppListBinding binding;
    public final AppSelectViewModel viewModel;
    /**
     * Each holder wraps one getter class defined in the constructor. Kotlin's lazy runs that
     * getter on the first getValue and returns the cached view afterwards.
     */
    public final kotlin.Lazy toolbarHolder;
    public final kotlin.Lazy appBarHolder;
    public final kotlin.Lazy searchViewHolder;
    public final kotlin.Lazy recyclerHolder;
    public final kotlin.Lazy containerHolder;
    public final kotlin.Lazy maskHolder;
    /**
     * The full app list that SearchQueryListener filters. It starts empty.
     */
    public ArrayList<AppInfo> allApps;
    /**
     * A two-slot buffer for getLocationInWindow, shared across calls: slot 0 is x and slot 1 is y.
     * SearchTouchGuard reads slot 1.
     */
    public final int[] locationBuffer;
    /**
     * Matches for the current query. It is rebuilt on each non-empty query and cleared when the
     * query empties during a search.
     */
    public final ArrayList<AppInfo> filteredApps;
    /**
     * Set when search closes and cleared when it opens. While it is set, SearchQueryListener does
     * not filter.
     */
    public boolean isCollapsed;
    /**
     * True while query text is present. SearchStateListener clears it when search closes.
     */
    public boolean isSearchEmpty;
    public HeadScaleWithSearchBhv scrollBehavior;
    public HeightView searchHeightView;
    public HeightView headerHeightView;
    public PaddingTopView containerPaddingView;
    public TopMarginView searchTopMargin;
    /**
     * The last app-bar collapse ratio, from 0 to 1. AppBarOffsetListener skips offsets that repeat
     * it.
     */
    public float lastOffsetRatio;
    public int scrollOffset;
    public int appBarHeight;
    public int listHeaderHeight;
    /**
     * SearchTouchGuard consumes touches while the list's second child has a window y smaller than
     * this value.
     */
    public int touchThreshold;
    /**
     * Set when search opens. While it is set, AppBarOffsetListener leaves the search view's height
     * alone. It is cleared on close or on full collapse.
     */
    public boolean isAnimating;
    /**
     * True from state 1 until state 0 of the search view. SearchQueryListener restores the list
     * only while it is set.
     */
    public boolean isSearching;
    /**
     * While this animator is running, SearchViewTouchListener ignores ACTION_DOWN.
     */
    public ObjectAnimator touchAnimator;
    public ObjectAnimator searchMarginShowAnimator;
    public ObjectAnimator searchMarginHideAnimator;
    public ObjectAnimator searchHeightShowAnimator;
    public ObjectAnimator searchHeightHideAnimator;
    public ObjectAnimator headerHeightShowAnimator;
    public ObjectAnimator headerHeightHideAnimator;
    public ObjectAnimator containerPaddingShowAnimator;
    public ObjectAnimator containerPaddingHideAnimator;
    public Interpolator showInterpolator;
    public Interpolator hideInterpolator;
    /**
     * The set that onSelect edits. It must be assigned before the first selection callback.
     */
    public Set<String> mutableSelectApps;
    /**
     * Created once in the constructor and bound to this controller.
     */
    public final COUISearchViewAnimate.OnStateChangeListener stateChangeListener;
    public Set<String> selectApps;
    public LinearLayout headerLayout;
    public View headerView;
    public SearchHeaderHost host;
    public AppSelectAdapter headerAdapter;
    /**
     * Adapter of the search result list. When it is null, query changes skip the notification.
     */
    public SearchResultAdapter adapter;
    /**
     * Started by SearchStateListener on opening and on closing. Either may be null, in which case
     * it is skipped.
     */
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;

    /**
     * Only plain fields are set here. The lazy holders touch the binding on first use, so the
     * views must exist in the binding by then.
     */
    public SearchViewController(Context context, AppListBinding binding, AppSelectViewModel viewModel) {
        super();
        this.context = context;
        this.binding = binding;
        this.viewModel = viewModel;
        // Each getter returns one binding view and throws if that view is null. Its lazy holder
        // then caches the result.
        final class ToolbarGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            ToolbarGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                COUIToolbar toolbar = SearchViewController.this.binding.toolbar;
                Intrinsics.checkNotNullExpressionValue(toolbar, "binding.toolbar");
                return toolbar;
            }
        }
        final class AppBarGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            AppBarGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                AppBarLayout appBarLayout = SearchViewController.this.binding.appbarLayout;
                Intrinsics.checkNotNullExpressionValue(appBarLayout, "binding.appbarLayout");
                return appBarLayout;
            }
        }
        final class SearchViewGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            SearchViewGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                COUISearchViewAnimate searchView = SearchViewController.this.binding.searchView;
                Intrinsics.checkNotNullExpressionValue(searchView, "binding.searchView");
                return searchView;
            }
        }
        final class RecyclerGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            RecyclerGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                COUIPercentWidthRecyclerView recyclerView = SearchViewController.this.binding.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                return recyclerView;
            }
        }
        final class ContainerGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            ContainerGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                FrameLayout frameLayout = SearchViewController.this.binding.container;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.container");
                return frameLayout;
            }
        }
        final class MaskGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            MaskGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                View view = SearchViewController.this.binding.backgroundMask;
                Intrinsics.checkNotNullExpressionValue(view, "binding.backgroundMask");
                return view;
            }
        }
        toolbarHolder = kotlin.LazyKt.lazy(new ToolbarGetter());
        appBarHolder = kotlin.LazyKt.lazy(new AppBarGetter());
        searchViewHolder = kotlin.LazyKt.lazy(new SearchViewGetter());
        recyclerHolder = kotlin.LazyKt.lazy(new RecyclerGetter());
        containerHolder = kotlin.LazyKt.lazy(new ContainerGetter());
        maskHolder = kotlin.LazyKt.lazy(new MaskGetter());
        allApps = new ArrayList<>();
        locationBuffer = new int[2];
        filteredApps = new ArrayList<>();
        // The state listener is created here but not registered here, so the owner must attach it
        // to the search view.
        stateChangeListener = new SearchStateListener(this);
    }

    @Override
    public void onSelect(String packageName, boolean isSelected) {
        // isSelected true removes the package and false adds it. Example: onSelect("pkg", false)
        // followed by onSelect("pkg", true) leaves the set as it was.
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        if (isSelected) {
            this.mutableSelectApps.remove(packageName);
        } else {
            this.mutableSelectApps.add(packageName);
        }

        AppSelectViewModel vm = this.viewModel;
        Set<String> mutableApps = this.mutableSelectApps;
        // The view model must be non-null because its scope owns the launched coroutine.
        Objects.requireNonNull(vm);
        // Persist the selection in the view model's scope
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateSelectApps(vm, mutableApps, null));
    }

    /**
     * Every getter goes through its lazy holder, so the first call resolves and null-checks the
     * view and later calls reuse it.
     */
    public final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) this.appBarHolder.getValue();
    }

    public final View getBackgroundMask() {
        return (View) this.maskHolder.getValue();
    }

    public final FrameLayout getContainer() {
        return (FrameLayout) this.containerHolder.getValue();
    }

    public final COUIPercentWidthRecyclerView getRecyclerView() {
        return (COUIPercentWidthRecyclerView) this.recyclerHolder.getValue();
    }

    public final COUISearchViewAnimate getSearchView() {
        return (COUISearchViewAnimate) this.searchViewHolder.getValue();
    }

    /**
     * Builds a full-width ImageView with FIT_XY scaling, exactly as tall as the status bar, with
     * no image set.
     */
    public final View createPlaceholderImage() {
        int imageHeight = display.StatusBarUtil.getStatusBarHeight(this.context);
        ImageView placeholder = new ImageView(this.context);
        placeholder.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        placeholder.setLayoutParams(params);
        return placeholder;
    }

    public final COUIToolbar getToolbar() {
        return (COUIToolbar) this.toolbarHolder.getValue();
    }
}
