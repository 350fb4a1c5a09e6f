/*
 * Checks two dialog helpers under Robolectric against a real activity. AlertDialogBuilderEx builds
 * and shows a bottom-assignment styled dialog, and adjustPanels gives the button bar a minimum
 * height only when the dialog has buttons. DialogPositionHelper.adjustWindowPosition places a
 * measured dialog window centred under an anchor view, or above the anchor when there is too
 * little space below it. The window's y values are relative to the top system inset.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.oplus.viewtalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun builderCreatesStyledDialogAndAdjustsItsPanels() {
        val builder = AlertDialogBuilderEx(activity, R.style.COUIAlertDialog_BottomAssignment)
        builder.setMessage("message").setPositiveButtonText("ok", null).setNegativeButtonText("cancel", null)
        val dialog = builder.create()
        dialog.show()
        // Called after show, once the shown dialog's panel views exist.
        builder.adjustPanels()
        assertSame(dialog, builder.dialog)
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // The minimum height is set on the parent that holds buttonPanel, not on buttonPanel
        // itself.
        val buttonBar = dialog.findViewById<View>(R.id.buttonPanel)!!.parent as View
        assertEquals(activity.resources.getDimensionPixelOffset(R.dimen.coui_alert_dialog_builder_with_button_min_height),
            buttonBar.minimumHeight)

        // With only a message there are no buttons, so the same parent keeps a minimum height of
        // 0.
        val noButtons = AlertDialogBuilderEx(activity, R.style.COUIAlertDialog_BottomAssignment).apply { setMessage("m") }
        noButtons.create().show()
        noButtons.adjustPanels()
        assertEquals(0, (noButtons.dialog.findViewById<View>(R.id.buttonPanel)!!.parent as View).minimumHeight)
    }

    @Test
    fun windowIsPlacedBelowTheAnchorOrAboveWhenNoRoomBelow() {
        val content = FrameLayout(activity)
        val anchor = View(activity)
        content.addView(anchor, FrameLayout.LayoutParams(40, 20).apply { leftMargin = 100; topMargin = 50 })
        activity.setContentView(content)
        ShadowLooper.idleMainLooper()
        val dialog = Dialog(activity).apply { setContentView(View(activity)); show() }
        // Measures the decor view at 60 by 80 px before each placement, so every placement starts
        // from the same window size.
        val place = {
            dialog.window!!.decorView.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
            DialogPositionHelper.adjustWindowPosition(dialog.window!!, anchor)
        }
        val container = (anchor.rootView as ViewGroup).getChildAt(0)
        // The top system inset of the anchor's window; the expected window y values subtract it.
        val inset = container.rootWindowInsets.systemWindowInsetTop
        val at = IntArray(2).also { anchor.getLocationOnScreen(it) }

        place()
        // x centres the 60 px window on the 40 px anchor: anchor left + 20 − 30, so an anchor at
        // screen x 100 gives x 90.
        assertEquals(at[0] + 20 - 30, dialog.window!!.attributes.x)
        // Below the anchor: its top plus its 20 px height.
        assertEquals(at[1] + 20 - inset, dialog.window!!.attributes.y)

        (anchor.layoutParams as FrameLayout.LayoutParams).topMargin = content.height - 30
        anchor.requestLayout()
        ShadowLooper.idleMainLooper()
        anchor.getLocationOnScreen(at)
        place()
        // Above the anchor: its top minus the 80 px window height.
        assertEquals(at[1] - 80 - inset, dialog.window!!.attributes.y)
    }
}
