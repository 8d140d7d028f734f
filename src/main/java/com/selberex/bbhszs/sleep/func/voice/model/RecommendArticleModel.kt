/*
 * Holds one recommended audio item that Gson reads from JSON through its key mappings, and serves
 * it as a VoiceBean whose icon and name come from a template chosen by secondType.
 */
package com.selberex.bbhszs.sleep.func.voice.model

import androidx.annotation.Keep

import com.selberex.bbhszs.sleep.network.library.VoiceBean
import com.selberex.bbhszs.sleep.network.library.LibraryBeansKt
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
    /**
     * Each accessor repeats the template lookup by secondType; nothing is cached.
     */
    override fun getVoiceBeanIconResId(): Int
        = LibraryBeansKt.getVoiceTemplateDataBySecondType(secondType).voiceBeanIconResId
    override fun getVoiceBeanName(): String
        = LibraryBeansKt.getVoiceTemplateDataBySecondType(secondType).voiceBeanName
    override fun getVoiceSourceType(): Int
        =  2//2表示推荐数据
}
