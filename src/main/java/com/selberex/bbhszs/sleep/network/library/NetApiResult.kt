package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep

/**
 * 网络请求结果
 *
 * 请求后的各种包裹数据，成功无噶code
 */
@Keep
sealed class NetApiResult<out T> {
    /**
     * 成功
     *
     * @property data 数据（成功类型，需要泛型）
     * @property successMsg 成功消息
     */
    data class Success<out T>(val data: T, val successMsg: String) : NetApiResult<T>()

    /**
     * 失败
     *
     * @property errorCode 失败错误码
     * @property errorMsg 失败错误信息
     */
    data class Failure(val errorCode: Int, val errorMsg: String) : NetApiResult<Nothing>()
}
