/*
 * Wraps a nullable View so its height can be read (0 when the view is null) and set through its
 * layout params.
 */
package com.oplus.viewtalk.applist.searchview

import android.view.View
import android.view.ViewGroup

data class HeightView(
    private val view: View?
) {
    var height: Int
        get() = view?.height ?: 0
        set(value) {
            view?.let {
                val layoutParams = it.layoutParams
                layoutParams.height = value
                it.layoutParams = layoutParams
            }
        }
}
