/*
 * Holds the recognized text items together with the detected rotation angle.
 */
package com.oplus.viewtalk.beans.aip.response.text

data class TextResponseData(
    val angle: Int,
    val items: List<Item>
)
