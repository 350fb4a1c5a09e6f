/*
 * One result entry, with a label, its label_id and its Attributes.
 */
package com.oplus.viewtalk.beans.aip.response.image

import com.google.gson.annotations.SerializedName

data class Result(
    val attributes: Attributes,
    val label: String,
    @SerializedName("label_id")
    val labelId: Int
)
