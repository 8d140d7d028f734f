/*
 * Immutable data class for one VIP order record. Its toJson method copies every property into an
 * org.json JSONObject, and the key names are produced at runtime by StringDecoder rather than
 * written as literals.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

import app.codec.StringDecoder

@Keep
data class VipOrder(
        val userId: String,
        val orderId: String,
        val orderStatus: Int,
        val payTime: Long,
        val startTime: Long,
        val endTime: Long,
        val goodsName: String,
        val channelId: String,
        val price: String,
        val periodType: Int,
        val times: Int
) {
    /**
     * The annotation tells Java callers that JSONObject.put can throw JSONException, for example
     * when a decoded key is null.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject{

        val json = JSONObject()

        // The properties are put in constructor order, and the numeric fields keep their Int and
        // Long types in the JSON.
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), userId)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), orderId)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), orderStatus)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payTime)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), startTime)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), endTime)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), goodsName)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), channelId)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), price)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), periodType)
        json.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), times)

        return json
    }
}
