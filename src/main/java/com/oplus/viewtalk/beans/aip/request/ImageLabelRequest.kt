/*
 * Request body that Gson writes with the annotated keys, so imageData goes out as data.
 */
package com.oplus.viewtalk.beans.aip.request

import com.google.gson.annotations.SerializedName

data class ImageLabelRequest(
    @SerializedName("data") val imageData: String,
    @SerializedName("request_id")
    val requestId: String,
    val language: String,
    val type: String = "base64",
    @SerializedName("need_score")
    val needScore: Int = 1,
    @SerializedName("need_box")
    val needBox: Int = 1
)
