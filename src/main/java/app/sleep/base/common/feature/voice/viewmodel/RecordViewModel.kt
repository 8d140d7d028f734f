/*
 * Wraps callback-based voice-record network calls in suspend functions and pushes upload progress
 * to observers through LiveData. fetchRecordList and uploadRecord each start an IO coroutine in
 * viewModelScope, call VoiceRecordApi, and resume the suspended caller with a fresh RecordNetBean
 * filled from whichever callback fires. uploadFile builds a form-field map, hands it with two
 * decoded keys to Uploader, and its ProgressListener posts one shared UploadResponse to the
 * records LiveData. Progress reaches observers only after records has been read at least once,
 * because that getter creates the backing MutableLiveData.
 */
package app.sleep.base.common.feature.voice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.codec.StringDecoder
import app.upload.multipart.ProgressListener
import app.upload.multipart.UploadCallback
import app.upload.multipart.UploadResponse
import app.upload.multipart.Uploader
import app.upload.multipart.VoiceRecordApi
import com.selberex.bbhszs.sleep.func.voice.net.RecordNetBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class RecordViewModel : ViewModel() {
    private val recordKey = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )

    private val userKey = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )

    /**
     * Stays null until the records getter first runs; uploadFile's listener posts through a safe
     * call, so progress arriving before then is dropped.
     */
    private var recordsLiveData: MutableLiveData<UploadResponse>? = null

    val records: LiveData<UploadResponse>
        get() {
            // Created on first read; later reads return the same instance, so all observers share
            // one stream.
            if (recordsLiveData == null) {
                recordsLiveData = MutableLiveData<UploadResponse>()
                return recordsLiveData!!
            } else {
                return recordsLiveData!!
            }
        }

    /*Requests the record list from the backend*/
    suspend fun fetchRecordList(key: String): RecordNetBean {
        // Suspends the caller until a callback resumes it; errors also resume with a bean rather
        // than throwing.
        return suspendCancellableCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {

                val recordNetBean = RecordNetBean()

                VoiceRecordApi.requestList(key, object : UploadCallback {
                    override fun onUploadResult(bean: MutableList<RecordNetBean>, status: String) {
                        // On success, the returned list is carried inside a new wrapper bean.
                        recordNetBean.recordNetBeans = bean
                        continuation.resume(recordNetBean)
                    }

                    override fun onUploadError(errorMessage: String, code: Int) {
                        if (recordNetBean.masge.isNotEmpty()) {
                            recordNetBean.masge = errorMessage
                        }
                        continuation.resume(recordNetBean)
                    }
                })
            }
        }
    }

    /*Submits a recording by its file name; the result carries the returned url*/
    suspend fun uploadRecord(key: String, fileName: String): RecordNetBean {
        return suspendCancellableCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                val recordNetBean = RecordNetBean()

                VoiceRecordApi.uploadRecord(key, fileName, object : UploadCallback {
                    override fun onUploadResult(bean: MutableList<RecordNetBean>, status: String) {

                        // The callback's status string is stored as the url.
                        recordNetBean.url = status

                        continuation.resume(recordNetBean)
                    }

                    override fun onUploadError(errorMessage: String, code: Int) {
                        // An empty error message leaves masge at the bean's default value.
                        if (errorMessage.isNotEmpty()) {
                            recordNetBean.masge = errorMessage
                        }
                        continuation.resume(recordNetBean)
                    }
                })
            }
        }
    }

    /*Upload audio files*/
    fun uploadFile(
        path: String,
        key: String,
        fileName: String,
        timestamp: Long,
        timeLength: Long
    ) {
        // Holds four form fields (key, timestamp, timeLength, fileName), each under a field name
        // decoded by StringDecoder.
        val args: MutableMap<String, Any> = HashMap()

        args[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = key
        args[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            timestamp
        args[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            timeLength
        args[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            fileName

        // This one UploadResponse is reused for every progress event, so observers receive the
        // same object, mutated each time.
        val r = UploadResponse()
        val listener: ProgressListener = object : ProgressListener {
            override fun onProgress(respCode: Int, description: String) {
                // Code 101 routes description into data, any other code into message; for example,
                // code 101 with "x" sets data to "x" and code to 101, while message keeps its
                // earlier value.
                if (respCode == 101) {
                    r.data = description
                } else {
                    r.message = description
                }
                r.code = respCode
                // postValue may be called from any thread; several rapid posts can coalesce, so
                // observers may see only the latest state.
                recordsLiveData?.postValue(r)
            }
        }

        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            Uploader.INSTANCE.upload(recordKey, path, userKey, args, listener)
        }
    }

}
