/*
 * Immutable Parcelable data class holding one required position string plus twelve optional string
 * attributes of a goods entry, so it can travel in Intents or Bundles.
 */
package com.brilaria.lazyprofit.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class GoodsExtra(
        val position: String,
        val tag: String?,
        val bottom: String?,
        val unitPrice: String?,
        val newUnitPrice: String?,
        val underLine: String?,
        val leftPrice: String?,
        val rightPrice: String?,
        val unitSuffix: String?,
        /**
         * 是否隐藏
         */
        val isHidden: String?,
        val payMode: String?,
        val bindGoodsId: String?,
        val everyPrice: String?

) : Parcelable
