package node

import android.view.accessibility.AccessibilityNodeInfo

/**
 * A node is left out of capture when the user can't see it, or when its window is on another
 * display than displayId, the one the screenshot is taken of.
 */
fun AccessibilityNodeInfo.isExcluded(displayId: Int): Boolean =
    !isVisibleToUser || (window?.displayId ?: displayId) != displayId
