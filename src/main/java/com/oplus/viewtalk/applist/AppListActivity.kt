/*
 * Builds the app-selection screen in onCreate. It inflates the binding and wires a
 * SearchViewController to the view model. It marks each app's switch from the stored excluded set.
 * It hooks the header behaviour and the search-view listeners to the controller. The controller
 * holds the excluded set, all apps, filtered apps, the adapter and the behaviour, so the listeners
 * share state only through it. The stored set is read synchronously inside onCreate.
 */
package com.oplus.viewtalk.applist

import android.os.Bundle
import androidx.activity.c_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.icons.AppIconUtils
import appselect.SearchResultAdapter
import apps.AppSelectListRepository
import com.oplus.viewtalk.base.BaseActivity
import databinding.AppListBinding
import datastore.readStringSetSync
import search.header.AppBarOffsetListener
import search.header.RecyclerScrollListener
import search.header.ScrollChangeListener
import search.header.SearchQueryListener
import search.header.SearchViewController
import search.header.SearchViewTouchListener
import viewmodel.AppSelectViewModel

/**
 * The app-selection screen: every launchable app with a switch, on unless the app is in the stored
 * set of apps turned off, and a search over them.
 */
class AppListActivity : BaseActivity() {
    lateinit var controller: SearchViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AppListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val viewModel = ViewModelProvider(this).get(AppSelectViewModel::class.java)
        controller = SearchViewController(this, binding, viewModel)
        // The set is read before any list is built, so every switch starts in its stored state.
        // toMutableSet gives the controller its own copy, so toggling changes that copy and not
        // excluded.
        val excluded = viewModel.repository.store.readStringSetSync(AppSelectListRepository.listKey)
        controller.mutableSelectApps = excluded.toMutableSet()
        val apps = AppIconUtils.getAllAppList(this)
        apps.forEachIndexed { i, app ->
            app.isSelected = app.pkg !in excluded
            // Example: with three apps the card types are 1, 2, 3. With a single app it is 4. With
            // two apps they are 1 and 3.
            app.cardType = if (apps.size == 1) 4 else if (i == 0) 1 else if (i == apps.size - 1) 3 else 2
        }
        // Filled before the header set-up below makes the list adapter, which copies it.
        controller.allApps.addAll(apps)
        controller.headerView = controller.createPlaceholderImage()
        // The search result list is backed by filteredApps, not allApps, so it shows only the
        // current matches.
        controller.adapter = SearchResultAdapter(this, controller.filteredApps, controller)
        binding.searchResult.resultList.adapter = controller.adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The layout must declare HeadScaleWithSearchBhv as the app bar's behaviour. Otherwise
        // this cast throws ClassCastException.
        val behavior = (binding.appbarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as HeadScaleWithSearchBhv
        // Without contentGroup, the behaviour's spring steps scroll nothing and onContentScroll
        // returns early.
        behavior.contentGroup = binding.recyclerView
        controller.scrollBehavior = behavior
        binding.searchView.addOnStateChangeListener(controller.stateChangeListener)
        binding.searchView.setOnTouchListener(SearchViewTouchListener(controller))
        binding.searchView.searchView.setOnQueryTextListener(SearchQueryListener(controller))
        binding.appbarLayout.addOnOffsetChangedListener(AppBarOffsetListener(controller))
        // Both listeners feed the behaviour, which then moves the header to follow the list.
        binding.recyclerView.addOnScrollListener(RecyclerScrollListener(behavior))
        binding.recyclerView.setOnScrollChangeListener(ScrollChangeListener(behavior))
        // Runs after the first layout: the header sizes, the list adapter and the search animators.
        binding.root.post(c_2(controller, 5))
    }
}
