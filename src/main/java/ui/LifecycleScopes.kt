package ui

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * View lookup for the generated bindings: the child with the id, or null.
 */
object LifecycleScopes {
    @JvmStatic
    fun <T : View> requireViewById(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
