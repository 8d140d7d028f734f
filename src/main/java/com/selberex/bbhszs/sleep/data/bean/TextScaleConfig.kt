/*
 * Holds text size, boldness, color, background and padding settings for a selected and an
 * unselected state; null backgrounds and paddings carry no value.
 */
package com.selberex.bbhszs.sleep.data.bean

import android.graphics.Color
import android.graphics.drawable.Drawable

import app.codec.StringDecoder

data class TextScaleConfig(
    val onSelectTextSize: Int,
    val onUnSelectTextSize: Int,
    //是否开启加粗
    val switchBold: Boolean = true,
    //选中颜色
    val activeColor: Int = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
    //默认颜色
    val normalColor: Int = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())),

    val activeBg: Drawable? = null,
    val normalBg: Drawable? = null,
    val paddingStart: Int? = null,   // 🔹水平内边距
    val paddingEnd: Int? = null,   // 🔹水平内边距
    val paddingTop: Int? = null,   // 🔹垂直内边距
    val paddingBottom: Int? = null,   // 🔹垂直内边距

)
