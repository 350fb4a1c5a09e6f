/*
 * Request body whose single field Gson serializes under the key image_base64.
 */
package com.oplus.viewtalk.beans.aip.request

import com.google.gson.annotations.SerializedName

data class TextImageRequest(
    @SerializedName("image_base64")
    val imageData: String
)
