package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 网络返回数据包裹
 *
 * @property logId 日志id
 * @property code 状态码
 * @property message 消息
 * @property data 数据
 */
@Keep
data class NetInfo<out T>(
    val logId: String,
    val code: Int,
    val message: String,
    val data: T
) : Serializable {
    /**
     * 转成自己包装的请求结果
     *
     * @return 请求结果
     */
    fun asNetApiResult(): NetApiResult<T> {
        return if (code == 0) NetApiResult.Success(data, message) else NetApiResult.Failure(code, message)
    }

    /** 不输出字段内容 */
    override fun toString(): String = ""
}
