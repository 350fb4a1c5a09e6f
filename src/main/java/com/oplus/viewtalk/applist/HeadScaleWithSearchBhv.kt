/*
 * Drives the app bar from the list's position instead of from nested scrolling.
 * onStartNestedScroll always declines, and onContentScroll reads window positions and sets the
 * bar's offset directly. The spring listener turns changes in the spring's value into scrollBy
 * deltas on contentGroup. appBar is captured in onLayoutChild, so onContentScroll does nothing
 * before the first layout.
 */
package com.oplus.viewtalk.applist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.google.android.material.appbar.AppBarLayout

/**
 * The app list's header behaviour. The header follows the list rather than taking its nested
 * scroll: as the list's second child moves above expandedTop (the header's bottom), the app bar is
 * offset by as much, up to headerHeight (collapsedTop). When scrolling stops, RecyclerScrollListener
 * settles the list through spring, whose steps scroll contentGroup.
 */
class HeadScaleWithSearchBhv(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {
    @JvmField var scrollEnabled = true
    @JvmField var searchClosed = false
    @JvmField var appBarInitHeight = 0
    @JvmField var contentGroup: ViewGroup? = null
    @JvmField val location = IntArray(2)
    @JvmField var expandedTop = 0
    @JvmField var headerHeight = 0
    @JvmField var collapsedTop = 0
    @JvmField var lastSpringValue = 0
    @JvmField val spring: Spring = SpringSystem.create().createSpring()
    private var appBar: AppBarLayout? = null

    init {
        spring.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                // Only the change since the last update is scrolled. Example: values 0, 40, 100
                // scroll by 40 and then by 60.
                val value = spring.currentValue.toInt()
                contentGroup?.scrollBy(0, value - lastSpringValue)
                lastSpringValue = value
            }
        })
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        appBar = abl
        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int
    ): Boolean = false

    fun onContentScroll() {
        val bar = appBar ?: return
        // Returns when contentGroup is unset or has fewer than two children.
        val child = contentGroup?.getChildAt(1) ?: return
        (bar.parent as View).getLocationInWindow(location)
        // location is reused for both reads, so index 1 holds the parent's window y at this point.
        expandedTop = location[1] + appBarInitHeight
        headerHeight = bar.totalScrollRange
        collapsedTop = expandedTop - headerHeight
        child.getLocationInWindow(location)
        // Example: expandedTop 300 and headerHeight 200. A child at 250 gives -50. A child at 50
        // gives -250, clamped to -200. A child at 400 gives 0. setTopAndBottomOffset returns true
        // only when the offset changed, so layout is requested only then.
        if (setTopAndBottomOffset((location[1] - expandedTop).coerceIn(-headerHeight, 0))) {
            bar.requestLayout()
        }
    }
}
