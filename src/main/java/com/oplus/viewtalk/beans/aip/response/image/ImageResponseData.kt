/*
 * Response payload whose result list holds Result entries; request_id maps to requestId, and the
 * other keys match the property names.
 */
package com.oplus.viewtalk.beans.aip.response.image

import com.google.gson.annotations.SerializedName

data class ImageResponseData(
    val code: String,
    @SerializedName("request_id")
    val requestId: String,
    val info: String,
    val result: List<Result>,
    val type: String,
    val version: String,
    val model: String
)
