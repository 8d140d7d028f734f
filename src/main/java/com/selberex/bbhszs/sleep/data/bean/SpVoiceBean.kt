/*
 * Immutable voice entry; @Keep stops code shrinking from removing or renaming it.
 */
package com.selberex.bbhszs.sleep.data.bean

import androidx.annotation.Keep

@Keep
data class SpVoiceBean(
    val sourceType: Int,
    val name: String,
    val audioUrl: String,
    val customVoiceId: String,
    val secondType: String,
)
