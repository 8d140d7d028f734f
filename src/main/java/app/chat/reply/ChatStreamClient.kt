/*
 * Sends recent chat history to a remote endpoint and streams the reply into a pending ChatRecord.
 * sendPending builds a JSON payload and posts it on an IO coroutine, and postRequest then reads
 * the body line by line. Each reply fragment is revealed one character at a time through listener
 * callbacks on the main thread. The record's state moves from 0 (queued) to 2 (typing) to 1
 * (done), or to -1 on any error. The reader, the coroutine scope and the delayed-message handler
 * are shared by every request on one instance, so finishRecord, reportError and detach clear
 * timers and close the reader for all of them.
 */
package app.chat.reply

import android.os.Handler
import android.os.Looper

import app.flags.AppSettings
import app.attribution.header.HeaderStore
import app.attribution.util.resString
import app.codec.StringDecoder
import app.network2.SignedRequestInterceptor
import app.params.Launcher
import app.sdk.facade.SdkFacade
import app.settings.store2.PreferenceStore

import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.data.bean.ChatRecord

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class ChatStreamClient(private  var listener: ChatRecordListener?, private val mode: Int) {

    /**
     * Kept as a field so closeReader and detach can close the live response stream from outside
     * the read loop, which makes a blocked readLine throw and end the loop.
     */
    private var reader: BufferedReader? = null
    private var scope = MainScope()
    companion object {
        // A whole line equal to this value ends the stream normally; extractReply compares it
        // against the raw line before any cleanup.
        private val STOP_MARKER = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /** 解锁检查（当前不参与解锁） */
        fun isUnlockable(message: ChatRecord): Boolean {
            return false
        }
    }
    /**
     * Acts only when the message object is a ChatRecord: what 11 reports error -20004 and what 22
     * re-notifies the listener. Returning false lets the Handler's own handleMessage run as well.
     */
    private var handler = Handler(Looper.getMainLooper()) { msg ->
        val obj = msg.obj
        if (msg.what == 11) {
            if (obj is ChatRecord) {
                reportError(obj, -20004, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            }
        } else if (msg.what == 22) {
            if (obj is ChatRecord) {
                notifyRecord(obj)
            }
        }
        false
    }
    /**
     * Set once per client and never reset, so refreshLogin runs at most once per instance however
     * many retry codes arrive.
     */
    @Volatile
    private var adShown = false

    /** 最近一次发送聊天的时间戳（毫秒） */
    @Volatile
    private var lastSendTime = 0L

    /**
     * Only records with state 1 or -1 and msgType 0 or 1 are sent, and only the first five of
     * those in list order. Example: with seven matching records, only the first five go into the
     * payload.
     */
    fun sendPending(
        records: List<ChatRecord>,
        pending: ChatRecord
    ) {
        val batch = records.filter {
            (it.state == 1 || it.state == -1) &&
                    (it.msgType == 1 || it.msgType == 0)
        }.take(5)

        scope.launch(Dispatchers.IO) {
            val payload = buildPayload(batch)
            postRequest(payload, pending)
        }

        // Set on the caller's thread right after the coroutine is launched, before any network
        // work finishes, so isRecentlySent turns true at once.
        lastSendTime = System.currentTimeMillis()
    }

    /**
     * Each record becomes an object holding its content and a second field whose value depends
     * only on whether msgType is 1. The messages array is added after the resource string and the
     * device info.
     */
    private fun buildPayload(records: List<ChatRecord>): String {
        val messages = JSONArray()
        records.forEach { r ->
            messages.put(JSONObject().apply {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), r.content)
                put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    if (r.msgType == 1)
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    else
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            })
        }
        val payload = JSONObject()
        payload.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), R.string.o2.resString())
        payload.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), SignedRequestInterceptor.getInstance().buildDeviceInfo())
        payload.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), messages)
        return payload.toString()
    }

    private fun postRequest(json: String, pending: ChatRecord) {
        // A new client with its own timeouts is built on every request; readTimeout 20 s applies
        // to each read, not to the whole stream.
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()

        // The path suffix appended to the app channel depends on how the channel string starts.
        val url = SignedRequestInterceptor.getInstance().getAppChannel().let {
            if (it.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) it + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            else it + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val request = Request.Builder()
            .url(url)
            .addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .post(json.toByteArray(Charsets.UTF_8).toRequestBody(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toMediaTypeOrNull()))
            .addHeader(StringDecoder.decode(byteArrayOf(), byteArrayOf()), HeaderStore.lookup("") ?: "")
            .build()
        // This try covers only building the request and the blocking execute; exceptions inside
        // the coroutine launched below are not caught here.
        try {
            val response = client.newCall(request).execute()
            scope.launch(Dispatchers.IO) {
                if (!response.isSuccessful) {
                    reportError(pending, -20003, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response.code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response.message)
                    return@launch
                }
                reader = BufferedReader(InputStreamReader(response.body?.byteStream()))
                var line: String? = null
                try {
                    line = reader?.readLine()
                } catch (e: Throwable) {
                }
                // Runs before the empty check, so even an empty reply first schedules the delayed
                // messages and moves the record to state 0.
                markQueued(pending)
                if (line.isNullOrEmpty()) {
                    reportError(pending, -20002, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    return@launch
                }
                // A first line containing this marker is treated as an error header whose JSON
                // details follow on the next line.
                if (line.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    // 错误信息在下一行
                    try {
                        line = reader?.readLine()
                    } catch (e: Throwable) {
                    }
                    if (!handleStreamLine(pending, line)) {
                        reportError(pending, -20000, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                        it.eventName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        it.label = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                    if (mode == 0 && SdkFacade.INSTANCE.isAvailable()) {
                        // The counter is bumped only when mode is 0, the SDK is available and the
                        // plan type is 2.
                        if (AppSettings.INSTANCE.getPlanType() == 2L) incrementCounter()
                    }
                    val sb = StringBuilder()
                    var currentText = ""
                    // The loop ends when readLine returns null or throws, including when
                    // closeReader runs during a read.
                    while (line != null && reader != null) {
                        val reply = extractReply(pending, line)
                        if (reply != null) {
                            sb.append(reply)
                            val newText = sb.toString()
                            // Only the newly appended characters are revealed. Example:
                            // currentText "Hi" plus reply " there" gives newText of length 8,
                            // diffLen 6, and six updates showing prefixes of length 3 to 8, about
                            // 300 ms in all, during which no further line is read.
                            val diffLen = newText.length - currentText.length
                            val oldText = currentText
                            currentText = newText
                            // 逐字显示新增内容
                            for (i in 0 until diffLen) {
                                pending.content = newText.substring(0, oldText.length + i + 1)
                                markPending(pending)
                                delay(50)
                            }
                        }
                        try {
                            line = reader?.readLine()
                        } catch (e: Throwable) {
                            // 读取失败时结束读取
                            line = null
                        }
                    }
                    // stopReason 1 means extractReply already finished the record on the stop
                    // marker; otherwise the end of the stream finishes it with reason 2.
                    if (1 != pending.stopReason){
                        finishRecord(pending, 2)
                    }
                    closeReader()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportError(pending, -20001, e.message ?: StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Returns true once the line parses as JSON, even when the code is 0; returns false only for
     * null input or unparsable JSON, which makes the caller report -20000. A missing code reads as
     * 0 and a missing message as an empty string.
     */
    private suspend fun handleStreamLine(message: ChatRecord, input: String?): Boolean {
        if (input == null) return false
        val clean = input.replace(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "")
        return try {
            val json = JSONObject(clean)
            val code = json.optInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val msg = json.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                it.eventName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                it.label = code.toString()
            }
            if (!adShown && SignedRequestInterceptor.getInstance().isRetryCode(code)) {
                adShown = true
                SignedRequestInterceptor.getInstance().refreshLogin()
            }
            reportError(message, code, msg)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**
     * Returns null for the stop marker and for lines that are not JSON, so the caller skips them.
     * A JSON line without the reply field gives an empty string, which adds no characters.
     */
    private fun extractReply(message: ChatRecord, line: String): String? {
        val cleaned = line.replace(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "")

        if (line == STOP_MARKER) {
            finishRecord(message, 1)
            return null
        }
        return try {
            val json = JSONObject(cleaned)
            json.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } catch (e: Exception) {
            null
        }
    }

    private fun finishRecord(message: ChatRecord, status: Int) {
        message.state = 1
        message.stopReason = status
        // isUnlockable returns false, so unlocked is always set to 0 here.
        message.unlocked = if (isUnlockable(message)) 1 else 0
        scope.launch(Dispatchers.Main) {
            listener?.onRecordShare(message)
        }
        // Removes every pending timeout message on this handler, including ones scheduled by other
        // requests on the same instance.
        clearHandler()
    }

    private fun markQueued(message: ChatRecord) {
        scheduleTimeouts()
        message.state = 0
        scope.launch(Dispatchers.Main) {
            listener?.onRecordDelete(message)
        }

    }

    private fun markPending(message: ChatRecord) {
        // Called once per revealed character, so the listener gets one callback for each
        // character.
        message.state = 2
        scope.launch(Dispatchers.Main) {
            listener?.onRecordLongPress(message)
        }
    }

    /**
     * Replaces the record's content with a resource string, discarding any partial reply. Codes
     * used in this class: -20000 bad error line, -20001 request exception, -20002 empty first
     * line, -20003 HTTP failure, -20004 handler timeout; server codes pass through from
     * handleStreamLine.
     */
    private fun reportError(pending: ChatRecord, code: Int, error: String) {
        pending.state = -1
        pending.content = R.string.o3.resString()
        scope.launch(Dispatchers.Main) {
            listener?.onRecordUpdate(pending, code, error)
        }
        closeReader()
        clearHandler()
    }

    private fun incrementCounter() {
        try {
            // A read-then-write without locking; any storage exception is logged and the increment
            // is lost.
            val total = PreferenceStore.getLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0L) + 1
            PreferenceStore.putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), total)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 判断是否处于刚发送聊天的保护期 */
    fun isRecentlySent(): Boolean {
        // False before any send; true up to 10000 ms after the most recent sendPending call.
        return lastSendTime > 0 && System.currentTimeMillis() - lastSendTime <= 10000
    }

    private fun notifyRecord(message: ChatRecord) {
        scope.launch(Dispatchers.Main) {
            listener?.onRecordClick(message)
        }
    }

    private fun scheduleTimeouts() {
        // what 11 fires after 93 s; what 22 fires at 10 s, 30 s and 60 s. All four are dropped
        // when clearHandler runs.
        handler.sendEmptyMessageDelayed(11, 93000)
        handler.sendEmptyMessageDelayed(22, 10000)
        handler.sendEmptyMessageDelayed(22, 30000)
        handler.sendEmptyMessageDelayed(22, 60000)
    }

    private fun closeReader() {
        try {
            reader?.close()
        } catch (_: Throwable) {
        }
    }

    private fun clearHandler() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Nulls the listener first so callbacks already posted to the main thread become no-ops, then
     * stops the read loop and the timers.
     */
    fun detach() {
        this@ChatStreamClient.listener = null
        closeReader()
        clearHandler()

    }

}
