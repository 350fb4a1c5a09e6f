/*
 * Response payload that pairs an info string with a list of string lists.
 */
package com.oplus.viewtalk.beans.aip.response.image

data class ImageDesResponseData(
    val info: String,
    val result: List<List<String>>
)
