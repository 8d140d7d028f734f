/*
 * Holds one banner's display data in mutable fields that default to 0 or empty strings. @Keep
 * keeps the class and its members from being removed or renamed by code shrinking.
 */
package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep
import app.codec.StringDecoder

@Keep
data class BannerData(
    var type: Int = 0,
    var title: String = "",
    var content: String = "",
    var btnText: String = "",
    var coverResId: Int = 0,
    var coverUrl: String = "",
    var linkUrl: String = ""
) {
    /**
     * Each field value follows a label from StringDecoder.decode, and the text ends with a closing
     * parenthesis.
     */
    override fun toString(): String {
        return "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${type}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${title}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${content}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${btnText}" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${coverResId}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${coverUrl}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${linkUrl})"
    }
}
