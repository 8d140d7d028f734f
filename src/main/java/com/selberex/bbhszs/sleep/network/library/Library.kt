/*
 * Describes one library entry: cover, creator, duration, checksum and size, id, played flag, name,
 * url, types and text. Most fields are nullable with no default, so callers must pass each one.
 * Only isHot and isNew default to 0.
 */
package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep
import app.codec.StringDecoder

@Keep
data class Library(
    val cover: String?,
    val createUser: String?,
    val duration: Int?,
    val fileMd5: String?,
    val fileSize: Double?,
    val id: Int?,
    val isPlayed: Int?,
    val name: String?,
    val url: String?,
    val secondType: String?,
    val type: String?,
    val content: String?,
    val description: String?,
    val isHot: Int = 0,
    val isNew: Int = 0,
) {
    /**
     * Null fields print as "null" through the string templates. Each value follows a decoded
     * label, and the concatenation is split across lines only for layout.
     */
    override fun toString(): String {
        return "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${cover}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${createUser}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                "${duration}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${fileMd5}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${fileSize}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                "${id}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${isPlayed}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${name}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}" +
                "${url}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${secondType}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${type}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${content}" +
                "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${description}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${isHot}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${isNew})"
    }
}
