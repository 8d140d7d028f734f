/*
 * Mutable chat entry whose defaulted fields allow building an empty record without arguments.
 */
package com.selberex.bbhszs.sleep.data.bean

data class ChatRecord(
    var title: String = "",
    var content: String = "",
    var time: Long = 0,
    var msgType: Int = 0,
    var state: Int = 0,
    var stopReason: Int = 0,
    var unlocked: Int = 0,
)
