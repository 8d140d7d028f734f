package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep

@Keep
data class VoiceTemplateData(var type:String = "",var name:String = "",var iconResId:Int = 0) : VoiceBean{
    override val voiceBeanName: String
        get() = name
    override val voiceBeanIconResId: Int
        get() = iconResId
    override val voiceSourceType: Int
        get() = 2
}
