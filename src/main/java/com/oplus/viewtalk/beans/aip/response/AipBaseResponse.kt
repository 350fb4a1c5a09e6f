/*
 * Generic response envelope that pairs an integer code and req_id with a payload of type T.
 */
package com.oplus.viewtalk.beans.aip.response

import com.google.gson.annotations.SerializedName

data class AipBaseResponse<T>(
    val code: Int,
    @SerializedName("data")
    val data: T,
    @SerializedName("req_id")
    val reqId: String
)
