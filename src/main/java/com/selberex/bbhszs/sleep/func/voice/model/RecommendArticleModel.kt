package com.selberex.bbhszs.sleep.func.voice.model

import androidx.annotation.Keep

import com.selberex.bbhszs.sleep.network.library.VoiceBean
import com.selberex.bbhszs.sleep.network.library.getVoiceTemplateDataBySecondType
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class RecommendArticleModel(
    @SerializedName("name")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    val cover: Int = 0,
    @SerializedName("audioUrl")
    var url: String = "",
    @SerializedName("coverUrl")
    val coverUrl: String = "",
    @SerializedName("iconUrl")
    val iconUrl: String = "",
    @SerializedName("isNew")
    val isNew: Int = 0,
    @SerializedName("isHot")
    val isHot: Int = 0,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("secondType")
    val secondType: String = ""
) : Serializable, VoiceBean {
    override val voiceBeanIconResId: Int
        get() = getVoiceTemplateDataBySecondType(secondType).voiceBeanIconResId
    override val voiceBeanName: String
        get() = getVoiceTemplateDataBySecondType(secondType).voiceBeanName
    override val voiceSourceType: Int
        get() =  2//2表示推荐数据
}
