/*
 * Holds one app's package, editable name, selection flag, optional type and card type.
 */
package com.oplus.viewtalk.beans

data class AppInfo(
    val pkg: String,
    var appName: String,
    var isSelected: Boolean,
    var type: String? = null,
    var cardType: Int = 2
)
