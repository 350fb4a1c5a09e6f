/*
 * Opens a popup list from a tap on an anchor view and checks how it is laid out and how selection
 * works. The touch-down point decides where the popup sits. Rows show check state, disabled state
 * and a red-dot count, and the first and last rows are taller. Choosing a row reports its position
 * to the bound callback and closes the popup.
 */
package popup.list

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.oplus.viewtalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PopupListTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tapShowsItemsAtTheTouchPointAndChoosingOneClosesThePopup() {
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, FrameLayout.LayoutParams(200, 80)) })
        // Idling the looper runs the layout pass, so the anchor has its 200x80 size before the
        // touch.
        ShadowLooper.idleMainLooper()
        val items = listOf("Copy", "Share", "Delete").map { PopupItem().apply { title = it } }
        items[1].checkable = true; items[1].checked = true
        items[2].enabled = false; items[2].redDotNumber = 3
        var chosen = -1
        val controller = PopupController(activity)
        controller.bind(anchor, items) { _, _, position, _ -> chosen = position }

        val now = SystemClock.uptimeMillis()
        // The down event at 30,20 records the touch point before the click opens the popup.
        anchor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 20f, 0))
        anchor.performClick()
        // Runs delayed main-looper work for up to a second, so that the popup is showing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val popup = controller.popup
        assertTrue(popup.isShowing)
        // Each padding value is the negated distance from the touch point to an anchor edge: -30,
        // -20, -(200-30) = -170 and -(80-20) = -60.
        assertEquals(listOf(-30, -20, -170, -60), popup.padding.toList())
        val list = popup.innerListView
        assertEquals(3, list.adapter.count)
        val min = activity.resources.getDimensionPixelSize(R.dimen.coui_popup_list_window_item_min_height)
        val pad = activity.resources.getDimensionPixelSize(R.dimen.coui_popup_list_padding_vertical)
        // Only the first and last rows add the vertical list padding to the minimum row height.
        assertEquals(listOf(min + pad, min, min + pad), (0..2).map { list.adapter.getView(it, null, list).minimumHeight })
        val row = list.adapter.getView(2, null, list)
        assertEquals("3", row.findViewById<TextView>(R.id.red_dot)!!.text)
        assertFalse(row.findViewById<View>(R.id.popup_list_window_item_title)!!.isEnabled)
        assertEquals(View.VISIBLE, list.adapter.getView(1, null, list).findViewById<View>(R.id.checkbox)!!.visibility)

        // Choosing row 1 passes position 1 to the bind callback and dismisses the popup.
        list.performItemClick(list.getChildAt(1), 1, 1)
        assertEquals(1, chosen)
        assertFalse(popup.isShowing)
    }
}
