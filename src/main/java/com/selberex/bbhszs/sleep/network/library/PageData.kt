package com.selberex.bbhszs.sleep.network.library

import androidx.annotation.Keep

/**
 * 分页数据
 *
 * @property records 记录列表
 * @property total 总里列表总数大小
 * @property size 当前每页大小
 * @property current 当前第几页
 */
@Keep
data class PageData<T>(
    val records: List<T>?,
    val total: Int,
    val size: Int,
    val current: Int,
)
