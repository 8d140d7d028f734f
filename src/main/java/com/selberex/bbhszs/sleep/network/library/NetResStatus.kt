package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep
import app.codec.StringDecoder

/**
 * 请求结果状态
 *
 * @property pid 请求时传的标识
 * @property status 请求结果状态，START开始请求，END请求结束，ERROR请求错误
 * @property isRefresh 是否来自刷新
 * @property secondType 二级标识
 */
@Keep
data class NetResStatus(val pid: String, val status: Int, private var isRefresh: Boolean = false, private val secondType: String? = null) {
    /**
     * 是否来自刷新
     *
     * @return true是，false不是
     */
    fun isFromRefreshing(): Boolean = isRefresh

    /**
     * 是否此请求标识
     *
     * @param thisPid 判定id
     * @param secondType 判定二级标识
     * @return true相等，false不相等
     */
    fun isThisPid(thisPid: String,  secondType: String? = null): Boolean = (thisPid == pid && this.secondType == secondType) || PID_ALL == pid

    /**
     * 是否开始阶段
     *
     * @return true是，false不是
     */
    fun isStartStatus(): Boolean = status == START

    /**
     * 是否结束阶段
     *
     * @return true是，false不是
     */
    fun isEndStatus(): Boolean = status == END

    /**
     * 是否出错状态
     *
     * @return true是，false不是
     */
    fun isErrorStatus(): Boolean = status == ERROR

    /** 不输出字段内容 */
    override fun toString(): String = ""

    companion object {
        /** 全部标识，与任意请求标识匹配 */
        @JvmField
        val PID_ALL = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /** 出错 */
        const val ERROR = 3
        /** 结束 */
        const val END = 1
        /** 开始 */
        const val START = 0

        /**
         * 创建开始状态
         *
         * @param pid 标识
         */
        fun createStart(pid: String,  secondType: String? = null) = NetResStatus(pid, START,secondType = secondType)

        /**
         * 创建结束状态
         *
         * @param pid 标识
         */
        fun createEnd(pid: String, secondType: String? = null) = NetResStatus(pid, END, secondType = secondType)

        /**
         * 创建请求错误状态
         *
         * @param pid 标识
         */
        fun createError(pid: String,  secondType: String? = null) = NetResStatus(pid, ERROR, secondType = secondType)
    }
}
