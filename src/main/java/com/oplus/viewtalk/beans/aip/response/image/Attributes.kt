/*
 * Per-label attributes read by Gson, with mapped_labels and part-of-speech mapped onto valid
 * Kotlin property names.
 */
package com.oplus.viewtalk.beans.aip.response.image

import com.google.gson.annotations.SerializedName

data class Attributes(
    val associations: List<Any>,
    @SerializedName("mapped_labels")
    val mappedLabels: List<String>,
    @SerializedName("part-of-speech")
    val partOfSpeech: Any,
    val probability: Double
)
