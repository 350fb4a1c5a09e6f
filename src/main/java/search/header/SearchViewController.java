package search.header;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import c2.m0_2;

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
import padding.PaddingView;
import viewmodel.AppSelectViewModel;
import viewmodel.UpdateSelectApps;

/**
 * Holds the views, state flags and app lists shared by the search header listeners. Views are
 * reached through holders built from getters over the binding.
 */
public final class SearchViewController implements SelectionListener {
    public final Context context;
    public final AppListBinding binding;
    public final AppSelectViewModel viewModel;
    public final fa.c_2 toolbarHolder;
    public final fa.c_2 appBarHolder;
    public final fa.c_2 searchViewHolder;
    public final fa.c_2 recyclerHolder;
    public final fa.c_2 containerHolder;
    public final fa.c_2 maskHolder;
    public ArrayList<AppInfo> allApps;
    /**
     * Reused buffer for getLocationInWindow, which needs two ints; index 1 is the window y.
     */
    public final int[] locationBuffer;
    /**
     * The subset of allApps that matches the current query. It is cleared and refilled on every
     * text change.
     */
    public final ArrayList<AppInfo> filteredApps;
    public boolean isCollapsed;
    /**
     * Set true when a non-empty query is shown. Set false when the text clears or search closes.
     */
    public boolean isSearchEmpty;
    public HeadScaleWithSearchBhv scrollBehavior;
    public HeightView topHeightView;
    public HeightView bottomHeightView;
    public PaddingTopView paddingTopView;
    public PaddingView paddingView;
    /**
     * Last app bar collapse ratio, from 0 when expanded to 1 when collapsed. An equal new value
     * skips resizing.
     */
    public float lastOffsetRatio;
    public int scrollOffset;
    /**
     * Window y limit below which SearchTouchGuard consumes touches on the list.
     */
    public int touchThreshold;
    /**
     * True from search open until the app bar fully collapses; while true, the search view is not
     * resized.
     */
    public boolean isAnimating;
    public boolean isSearching;
    /**
     * While this runs, new touch-downs on the search view are swallowed without a state change.
     */
    public ObjectAnimator touchAnimator;
    public ObjectAnimator translationAnimator;
    public ObjectAnimator scrollAnimator;
    public ObjectAnimator scaleAnimator;
    public ObjectAnimator alphaAnimator;
    public ObjectAnimator heightAnimator;
    public ObjectAnimator slideAnimator;
    public ObjectAnimator fadeAnimator;
    public Interpolator showInterpolator;
    public Interpolator hideInterpolator;
    public Set<String> mutableSelectApps;
    public final COUISearchViewAnimate.OnStateChangeListener stateChangeListener;
    public Set<String> selectApps;
    public LinearLayout headerLayout;
    public View placeholderView;
    public SearchHeaderHost host;
    public AppSelectAdapter headerAdapter;
    public SearchResultAdapter adapter;
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;

    public SearchViewController(Context context, AppListBinding binding, AppSelectViewModel viewModel) {
        super();
        this.context = context;
        this.binding = binding;
        this.viewModel = viewModel;
        // Each getter returns one binding view, so the controller reaches its views only through
        // the holders built below.
        final class ToolbarGetter extends ra.i_2 implements qa.a_2 {
            ToolbarGetter() {
                super(0);
            }

            @Override
            public Object d() {
                COUIToolbar toolbar = SearchViewController.this.binding.toolbar;
                a2.i_2.e(toolbar, "binding.toolbar");
                return toolbar;
            }
        }
        final class AppBarGetter extends ra.i_2 implements qa.a_2 {
            AppBarGetter() {
                super(0);
            }

            @Override
            public Object d() {
                AppBarLayout appBarLayout = SearchViewController.this.binding.appbarLayout;
                a2.i_2.e(appBarLayout, "binding.appbarLayout");
                return appBarLayout;
            }
        }
        final class SearchViewGetter extends ra.i_2 implements qa.a_2 {
            SearchViewGetter() {
                super(0);
            }

            @Override
            public Object d() {
                COUISearchViewAnimate searchView = SearchViewController.this.binding.searchView;
                a2.i_2.e(searchView, "binding.searchView");
                return searchView;
            }
        }
        final class RecyclerGetter extends ra.i_2 implements qa.a_2 {
            RecyclerGetter() {
                super(0);
            }

            @Override
            public Object d() {
                COUIPercentWidthRecyclerView recyclerView = SearchViewController.this.binding.recyclerView;
                a2.i_2.e(recyclerView, "binding.recyclerView");
                return recyclerView;
            }
        }
        final class ContainerGetter extends ra.i_2 implements qa.a_2 {
            ContainerGetter() {
                super(0);
            }

            @Override
            public Object d() {
                FrameLayout frameLayout = SearchViewController.this.binding.container;
                a2.i_2.e(frameLayout, "binding.container");
                return frameLayout;
            }
        }
        final class MaskGetter extends ra.i_2 implements qa.a_2 {
            MaskGetter() {
                super(0);
            }

            @Override
            public Object d() {
                View view = SearchViewController.this.binding.backgroundMask;
                a2.i_2.e(view, "binding.backgroundMask");
                return view;
            }
        }
        toolbarHolder = androidx.activity.i_2.p(new ToolbarGetter());
        appBarHolder = androidx.activity.i_2.p(new AppBarGetter());
        searchViewHolder = androidx.activity.i_2.p(new SearchViewGetter());
        recyclerHolder = androidx.activity.i_2.p(new RecyclerGetter());
        containerHolder = androidx.activity.i_2.p(new ContainerGetter());
        maskHolder = androidx.activity.i_2.p(new MaskGetter());
        allApps = new ArrayList<>();
        locationBuffer = new int[2];
        filteredApps = new ArrayList<>();
        stateChangeListener = new SearchStateListener(this);
    }

    /**
     * Toggles the package's membership in the selection set, then persists the whole set.
     * mutableSelectApps must be assigned before the first call, or this throws.
     */
    @Override
    public void updateSelectedApp(String packageName, boolean isSelected) {
        a2.i_2.f(packageName, "packageName");
        if (isSelected) {
            this.mutableSelectApps.remove(packageName);
        } else {
            this.mutableSelectApps.add(packageName);
        }

        AppSelectViewModel vm = this.viewModel;
        Set<String> mutableApps = this.mutableSelectApps;
        Objects.requireNonNull(vm);
        // Persist the selection in the view model's scope
        v.d_2.s(m0_2.q(vm), null, 0, new UpdateSelectApps(vm, mutableApps, null), 3, null);
    }

    /**
     * These getters cast holder values to the binding view types. A changed view type in the
     * layout surfaces here as a ClassCastException.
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
     * Width -1 is MATCH_PARENT. FIT_XY stretches the image to fill both axes regardless of aspect
     * ratio.
     */
    public final View createPlaceholderImage() {
        int imageHeight = s3.a_2.d(this.context);
        ImageView placeholder = new ImageView(this.context);
        placeholder.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, imageHeight);
        placeholder.setLayoutParams(params);
        return placeholder;
    }

    public final COUIToolbar getToolbar() {
        return (COUIToolbar) this.toolbarHolder.getValue();
    }
}
