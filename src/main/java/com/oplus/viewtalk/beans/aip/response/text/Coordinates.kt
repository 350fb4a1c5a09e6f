/*
 * Holds the four corner points of a detected text region.
 */
package com.oplus.viewtalk.beans.aip.response.text

data class Coordinates(
    val lowerLeftCorner : List<Int>,
    val lowerRightCorner : List<Int>,
    val upperLeftCorner : List<Int>,
    val upperRightCorner : List<Int>
)
