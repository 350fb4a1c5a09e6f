/*
 * Runs one deferred action on a target object, chosen by an integer kind fixed at construction.
 * Kind 0 invalidates an activity's options menu, kind 2 makes a progress bar visible, and kind 4
 * passes an event and its context to a shared dispatcher. Kinds 1 and 3 do nothing; any other kind
 * computes the search header's sizes from resources, the status bar and the toolbar. It then
 * applies them as padding and layout params and builds paired show and hide animator sets that
 * move the search view, header and container between two layouts.
 */
package androidx.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.oplus.viewtalk.R;
import com.oplus.viewtalk.applist.HeadScaleWithSearchBhv;
import com.oplus.viewtalk.applist.searchview.HeightView;


import app.icons.Logger2;
import app.tracking.ChattyEventTracker;
import app.view.padding.PaddingTopView;
import app.view.padding.TopMarginView;
import appselect.AppSelectAdapter;
import dispatch.EventDispatcher;
import display.StatusBarUtil;
import event.BaseEvent;
import event.EventBuilder;
import limiter.RateLimiter;
import search.header.EnableScrollListener;
import search.header.SearchViewController;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Runs one of several actions, selected by e, on the target held in f.
public final class c_2 implements Runnable {

    /**
     * Selects the action in run: 0, 2 and 4 have their own cases, 1 and 3 return at once, and
     * every other value reaches the search header setup.
     */
    public final int e;
    /**
     * Target of the action; run casts it to the type its kind needs, so a kind paired with another
     * type fails with ClassCastException.
     */
    public final Object f;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public c_2(Object target, int kind) {
        this.e = kind;
        this.f = target;
    }

    @Override
    public final void run() {
        switch (this.e) {
            case 0:
                ((ComponentActivity) this.f).invalidateOptionsMenu();
                return;
            case 1:
                // Toolbar.invalidateMenu() is not in appcompat 1.3.1, and nothing constructs this kind.
                return;
            case 2:
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.f;
                // Fails with NullPointerException before any view call if no progress bar was
                // given.
                Objects.requireNonNull(contentLoadingProgressBar);
                System.currentTimeMillis();
                contentLoadingProgressBar.setVisibility(View.VISIBLE);
                return;
            case 3:
                // The emoji font metadata load is emoji2's own (FontRequestEmojiCompatConfig).
                return;
            case 4:
                BaseEvent event = (EventBuilder) this.f;
                RateLimiter limiter = ChattyEventTracker.limiter;
                Context eventContext = event.context;
                // Only the context is taken out of the event, and it is handed together with the
                // whole event to the single dispatcher held by EventDispatcher.Holder.
                EventDispatcher.Holder.instance.dispatch(eventContext, event);
                return;
            default:
                // Sets up the search header in place: every size and animator computed below is
                // stored in the controller's fields rather than returned.
                SearchViewController searchViewController = (SearchViewController) this.f;
                // Fails fast if the controller is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchViewController, "this$0");
                int dimensionPixelOffset = searchViewController.context.getResources().getDimensionPixelOffset(R.dimen.searchview_height);
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(searchViewController.context);
                // App bar height is toolbar minimum height plus status bar plus search view
                // height; with a 56px toolbar, 24px status bar and 48px search view it is 128px,
                // which becomes the container's top padding.
                searchViewController.appBarHeight = searchViewController.context.getResources().getDimensionPixelOffset(R.dimen.app_toolbar_min_height) + statusBarHeight + dimensionPixelOffset;
                searchViewController.getContainer().setPadding(0, searchViewController.appBarHeight, 0, 0);
                HeadScaleWithSearchBhv headScaleWithSearchBhv = searchViewController.scrollBehavior;
                // The scroll behavior is optional; when present it receives the same initial app
                // bar height, and the value is logged.
                if (headScaleWithSearchBhv != null) {
                    int appBarInitHeight = searchViewController.appBarHeight;
                    Logger2.log("HeadScaleWithSearchBhv", "setAppBarHeight appBarInitHeight:" + appBarInitHeight);
                    headScaleWithSearchBhv.appBarInitHeight = appBarInitHeight;
                }
                RelativeLayout relativeLayout = searchViewController.binding.searchResult.resultLayout;
                int statusBarHeight2 = StatusBarUtil.getStatusBarHeight(searchViewController.context);
                // Results start below the status bar and search view, offset by the list's top
                // padding less the app bar list padding; with recycler padding 128, status bar 24,
                // search view 48 and list padding 16 the top padding is 184.
                relativeLayout.setPadding(0, searchViewController.binding.recyclerView.getPaddingTop() + statusBarHeight2 + dimensionPixelOffset - searchViewController.context.getResources().getDimensionPixelOffset(R.dimen.coui_appbar_listview_padding_top), 0, 0);
                int dimensionPixelOffset2 = searchViewController.appBarHeight;
                // The list header height is the app bar height plus an extra top gap.
                searchViewController.listHeaderHeight = searchViewController.context.getResources().getDimensionPixelOffset(R.dimen.list_to_ex_top_padding) + dimensionPixelOffset2;
                View view = searchViewController.headerView;
                // Without a header view, no header is sized and no adapter is installed; otherwise
                // the adapter wraps the header view with the full app list and the controller.
                if (view != null) {
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchViewController.listHeaderHeight));
                    AppSelectAdapter appSelectAdapter = new AppSelectAdapter(searchViewController.context, view, searchViewController.allApps, searchViewController);
                    searchViewController.headerAdapter = appSelectAdapter;
                    searchViewController.getRecyclerView().setAdapter(appSelectAdapter);
                }
                // Both curves share a start; the show curve's second control x of 0.1 lets it
                // settle sooner than the hide curve's 0.9.
                searchViewController.showInterpolator = new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f);
                searchViewController.hideInterpolator = new PathInterpolator(0.3f, 0.0f, 0.9f, 1.0f);
                TopMarginView topMarginView = new TopMarginView();
                COUISearchViewAnimate searchView = searchViewController.getSearchView();
                // The margin target's view list is created lazily; the search view is held through
                // a WeakReference, so this list does not keep it from being collected.
                if (topMarginView.views == null) {
                    topMarginView.views = new ArrayList();
                }
                List<WeakReference<View>> list = topMarginView.views;
                kotlin.jvm.internal.Intrinsics.checkNotNull(list);
                list.add(new WeakReference<>(searchView));
                searchViewController.searchTopMargin = topMarginView;
                View searchView2 = searchViewController.getSearchView();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchView2, "view");
                ViewGroup.LayoutParams layoutParams = searchView2.getLayoutParams();
                // Start margin for the show animation, taken as 0 when the search view's layout
                // params carry no margins.
                int topMargin = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).topMargin : 0;
                // Toolbar sizes are read once here, so the toolbar-based endpoints are fixed at
                // this moment. The target margin is minus the toolbar's content height: with
                // height 80 and top padding 24 the margin goes to -56, lifting the search view by
                // that much.
                final int height = -(searchViewController.getToolbar().getHeight() - searchViewController.getToolbar().getPaddingTop());
                searchViewController.searchMarginShowAnimator = ObjectAnimator.ofInt(searchViewController.searchTopMargin, "topMargin", topMargin, height);
                HeightView heightView = new HeightView(searchViewController.getSearchView());
                searchViewController.searchHeightView = heightView;
                int dimensionPixelOffset3 = searchViewController.context.getResources().getDimensionPixelOffset(R.dimen.searchview_height);
                // The search view's height grows from its resource height to that same toolbar
                // content height, 56 in the example above.
                final int height2 = searchViewController.getToolbar().getHeight() - searchViewController.getToolbar().getPaddingTop();
                searchViewController.searchHeightShowAnimator = ObjectAnimator.ofInt(heightView, "height", dimensionPixelOffset3, height2);
                HeightView heightView2 = new HeightView(searchViewController.headerView);
                searchViewController.headerHeightView = heightView2;
                Context context3 = searchViewController.context;
                // The header goes from listHeaderHeight to toolbar height plus status bar plus
                // list top padding.
                searchViewController.headerHeightShowAnimator = ObjectAnimator.ofInt(heightView2, "height", searchViewController.listHeaderHeight, searchViewController.getToolbar().getHeight() + StatusBarUtil.getStatusBarHeight(context3) + context3.getResources().getDimensionPixelOffset(R.dimen.coui_appbar_listview_padding_top));
                PaddingTopView paddingTopView = new PaddingTopView(searchViewController.getContainer());
                searchViewController.containerPaddingView = paddingTopView;
                Context context4 = searchViewController.context;
                // Padding starts from the current top padding, set to appBarHeight above, and ends
                // at status bar plus toolbar height.
                searchViewController.containerPaddingShowAnimator = ObjectAnimator.ofInt(paddingTopView, "paddingTop", searchViewController.getContainer().getPaddingTop(), StatusBarUtil.getStatusBarHeight(context4) + searchViewController.getToolbar().getHeight());
                // All four show animators run together for 250 ms under the show curve.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(250L);
                animatorSet.setInterpolator(searchViewController.showInterpolator);
                animatorSet.playTogether(searchViewController.searchMarginShowAnimator, searchViewController.searchHeightShowAnimator, searchViewController.containerPaddingShowAnimator, searchViewController.headerHeightShowAnimator);
                searchViewController.showAnimatorSet = animatorSet;
                // Each hide animator swaps the start and end of its show counterpart, returning
                // margin, heights and padding to the values computed above.
                searchViewController.searchMarginHideAnimator = ObjectAnimator.ofInt(searchViewController.searchTopMargin, "topMargin", height, topMargin);
                searchViewController.searchHeightHideAnimator = ObjectAnimator.ofInt(searchViewController.searchHeightView, "height", height2, dimensionPixelOffset3);
                HeightView heightView3 = searchViewController.headerHeightView;
                Context context5 = searchViewController.context;
                searchViewController.headerHeightHideAnimator = ObjectAnimator.ofInt(heightView3, "height", context5.getResources().getDimensionPixelOffset(R.dimen.coui_appbar_listview_padding_top) + searchViewController.getToolbar().getHeight() + StatusBarUtil.getStatusBarHeight(context5), searchViewController.listHeaderHeight);
                PaddingTopView paddingTopView2 = searchViewController.containerPaddingView;
                Context context6 = searchViewController.context;
                searchViewController.containerPaddingHideAnimator = ObjectAnimator.ofInt(paddingTopView2, "paddingTop", StatusBarUtil.getStatusBarHeight(context6) + searchViewController.getToolbar().getHeight(), searchViewController.appBarHeight);
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.setDuration(250L);
                animatorSet2.setInterpolator(searchViewController.hideInterpolator);
                animatorSet2.playTogether(searchViewController.searchMarginHideAnimator, searchViewController.searchHeightHideAnimator, searchViewController.containerPaddingHideAnimator, searchViewController.headerHeightHideAnimator);
                animatorSet2.addListener(new EnableScrollListener(searchViewController));
                searchViewController.hideAnimatorSet = animatorSet2;
                return;
        }
    }
}
