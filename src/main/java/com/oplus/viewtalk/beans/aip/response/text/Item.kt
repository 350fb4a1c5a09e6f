/*
 * Holds one recognized text line, its confidence and paragraph number.
 */
package com.oplus.viewtalk.beans.aip.response.text

data class Item(
    val confidence : Float,
    val text : String,
    val paragraphNo : Int
)
