/*
 * Checks how PercentWidthFrameLayout fits a match-parent child to a column grid. In width mode the
 * child's own width is limited; in padding mode the child keeps full width and is padded so the
 * columns are centred. Both layouts read the column count from a resource and have capping on.
 * measureAt measures with the given width and an unspecified height.
 */
package com.garberex.appcompat.grid

import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import com.oplus.viewtalk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The window is 320 px wide (w320dp, mdpi): 4 columns, margins 24, gaps 8, so 2 columns span 132 px.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w320dp-h470dp-mdpi")
class PercentWidthFrameLayoutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val child = View(app)

    private fun layout(mode: String) = PercentWidthFrameLayout(app, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.percentColumns, "@integer/grid_percent_columns")
        .addAttribute(R.attr.percentMode, mode)
        .addAttribute(R.attr.percentWidthCapped, "true").build())
        .apply { addView(child, FrameLayout.LayoutParams(-1, 10)) }

    private fun PercentWidthFrameLayout.measureAt(width: Int, mode: Int = MeasureSpec.EXACTLY) =
        measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

    @Test
    fun widthModeLimitsTheChildToTheColumnsCappedByTheParent() {
        val layout = layout("width")
        layout.measureAt(320)
        // Worked through: 320 - 2 * 24 = 272, and 272 - 3 gaps * 8 = 248, so one column is 62 px.
        // Two columns plus the gap between them give 62 + 8 + 62 = 132.
        assertEquals(132, child.measuredWidth)
        // An AT_MOST width of 100 is narrower than the 132 px span, so the cap gives the parent's
        // 100.
        layout.measureAt(100, MeasureSpec.AT_MOST)
        assertEquals(100, child.measuredWidth)
        // With the indent off, the child fills the whole 320.
        layout.setPercentIndentEnabled(false)
        layout.measureAt(320)
        assertEquals(320, child.measuredWidth)
    }

    @Test
    fun paddingModeCentresTheColumnsUntilTheParentIsWiderThanTheWindow() {
        val layout = layout("padding")
        layout.measureAt(320)
        // (320 - 132) / 2 = 94 px of padding on each side, while the child itself stays 320 wide.
        assertEquals(listOf(94, 94, 320), listOf(child.paddingLeft, child.paddingRight, child.measuredWidth))
        // A parent of 400 is wider than the 320 window, so no padding is applied.
        layout.measureAt(400)
        assertEquals(listOf(0, 0), listOf(child.paddingLeft, child.paddingRight))
    }
}
