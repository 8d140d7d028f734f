/*
 * Holds a voice entry with empty or zero defaults, and serves its name and icon through VoiceBean.
 */
package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep

@Keep
data class VoiceTemplateData(var type:String = "",var name:String = "",var iconResId:Int = 0) : VoiceBean{
    override fun getVoiceBeanName(): String
        = name
    override fun getVoiceBeanIconResId(): Int
        = iconResId
    /**
     * Returns 2 for every instance, whatever the type field holds.
     */
    override fun getVoiceSourceType(): Int
        = 2
}
