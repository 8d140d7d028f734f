/*
 * Keeps an in-memory list of voice records with change listeners, and posts JSON requests to fetch
 * the record list or register an uploaded record. Both request methods go through post, which adds
 * device info and an access-token header, builds the URL through SignedRequestInterceptor and runs
 * the blocking call on the IO dispatcher. Replies are read as a JSON object with a message and a
 * numeric code, where code 0 means success. Results reach the caller only through UploadCallback,
 * and any thrown exception is swallowed by runCatching.
 */
package app.upload.multipart

import app.codec.StringDecoder
import app.network2.SignedRequestInterceptor
import app.sdk.SdkFacade.INSTANCE as SdkFacade
import com.selberex.bbhszs.sleep.func.voice.net.RecordNetBean
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

object VoiceRecordApi {
    /**
     * A copy-on-write set, so a listener may add or remove itself during notification without a
     * ConcurrentModificationException; a listener added twice is stored once.
     */
    val listeners = CopyOnWriteArraySet<RecordListener>()
    /**
     * Stays null until something assigns it; while it is null, addRecord stores nothing.
     */
    var recordList: CopyOnWriteArrayList<RecordNetBean>? = null

    interface RecordListener {
        fun onRecordChanged() {}
    }

    fun addListener(listener: RecordListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RecordListener) {
        listeners.remove(listener)
    }

    /**
     * A null voiceId does nothing at all; otherwise listeners are notified even when recordList is
     * null and the record was not stored.
     */
    fun addRecord(voiceId: String?, name: String?) {
        if (voiceId != null) {
            val list = recordList
            if (list != null) {
                val record = RecordNetBean()
                record.voiceId = voiceId
                record.name = name
                list.add(record)
            }
            // 通知所有注册的观察者数据有更新
            for (listener in listeners) {
                listener.onRecordChanged()
            }
        }
    }

    /**
     * 请求记录列表，结果通过 callback 返回；异常被忽略
     */
    suspend fun requestList(contextId: String, callback: UploadCallback) {
        // runCatching is inline, so the returns inside it leave requestList itself. An HTTP
        // failure is reported with the fixed code 101, while a null body ends silently with no
        // callback.
        runCatching {
            val body = JSONObject().apply {
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    contextId
                )
            }
            val response = post(StringDecoder.decode(byteArrayOf(), byteArrayOf()), body)
            if (!response.isSuccessful) {
                callback.onUploadError(response.message, 101)
                return
            }
            val responseBody = response.body?.string() ?: return
            val json = JSONObject(responseBody)
            val message = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val code = json.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val data = json.getJSONArray(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val type = object : TypeToken<List<RecordNetBean>>() {}.type
            // The array is parsed before code is checked, so a reply without it throws; the
            // exception is caught and no callback is called.
            val results = Gson().fromJson<List<RecordNetBean>>(data.toString(), type)
            if (code != 0) {
                callback.onUploadError(message, code)
                // A non-zero code also goes to the interceptor's error handling, after the caller
                // has been told.
                SignedRequestInterceptor.getInstance().handleErrorCode(code)
            } else {
                callback.onUploadResult(results, "")
            }
        }
    }

    suspend fun uploadRecord(contextId: String, taskId: String, callback: UploadCallback) {
        runCatching {
            val body = JSONObject().apply {
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    contextId
                )
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    taskId
                )
            }
            // 发送请求
            val response = post(StringDecoder.decode(byteArrayOf(), byteArrayOf()), body)
            if (!response.isSuccessful) {
                callback.onUploadError(response.message, response.code)
                return
            }
            // 解析服务器返回数据
            val responseBody = response.body?.string() ?: return callback.onUploadError("", -1)

            val json = JSONObject(responseBody)
            val message = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val code = json.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (code != 0) {
                callback.onUploadError(message, code)
                return
            }
            val token = json.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Success yields an empty list plus the token read from the reply, whereas requestList
            // passes its results with an empty token.
            callback.onUploadResult(ArrayList<RecordNetBean?>(), token)
        }
    }

    /**
     * 以 JSON 形式 POST 到指定接口，在 IO 线程执行
     */
    suspend fun post(url: String, param: JSONObject?): Response {
        val body = param ?: JSONObject()
        // This adds device info to the caller's own JSONObject; a null param gets a fresh object
        // instead.
        body.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            SignedRequestInterceptor.getInstance().buildDeviceInfo()
        )

        val accessToken = SdkFacade.lookup("") ?: ""
        val builder = Request.Builder().url(SignedRequestInterceptor.getInstance().buildUrl(url))
        val jsonBody = body.toString().toByteArray(Charsets.UTF_8)
        val request = builder
            .post(jsonBody.toRequestBody(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toMediaTypeOrNull()))
            .addHeader(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                accessToken
            )
            .build()


        // A new client is built for every request, with retries on connection failure enabled.
        val newCall = OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.SECONDS)
            .writeTimeout(3000, TimeUnit.SECONDS)
            .readTimeout(3000, TimeUnit.SECONDS)
            .callTimeout(3000, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build().newCall(request)
        // execute blocks until the reply arrives, so it is moved to the IO dispatcher and does not
        // hold the suspending caller's thread.
        return withContext(Dispatchers.IO) {
            newCall.execute()
        }
    }
}
