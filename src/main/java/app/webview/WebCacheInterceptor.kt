/*
 * Serves WebView resource requests either from a configured raw resource or asset, or from an
 * on-disk cache named by the MD5 hex of the URL. Files missing from the cache are downloaded
 * synchronously. shouldInterceptRequest first gets a MIME type from the URL extension through
 * getMimeType and getFileExtension. When that type matches one decoded type and a local resource
 * is set, the local stream is returned at once. Otherwise the cache file is filled through
 * ApiClient and wrapped in a response only for other types and non-empty files. setRawResId or
 * setAssetPath must be called before requests arrive for the local path to apply.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import app.network3.ApiClient
import app.cache2.CacheDirectory
import app.codec.StringDecoder
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.encodeUtf8
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * A singleton, so rawResId and assetPath are shared by every WebView and every thread that calls
 * into it.
 */
object WebCacheInterceptor {
    val basePath: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Empty means no asset is configured; it is checked before assets.open is attempted.
     */
    private var assetPath: String = ""
    /**
     * -1 marks "unset"; once set, it takes priority over assetPath when the stream is chosen
     * below.
     */
    private var rawResId: Int = -1

    /**
     * Returns null to let the WebView load the URL itself; blocks the calling thread while a
     * missing cache file is downloaded, because runBlocking waits for ApiClient.downloadFile.
     */
    fun shouldInterceptRequest(
        context: Context,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val url = request.url.toString()
        // getMimeType returns a decoded fallback instead of null for unknown or failed lookups, so
        // mime is never null here.
        val mime = getMimeType(url)
        // 配置了 raw 资源或 assets 文件时，用其内容响应此类型的请求
        if ((rawResId != -1 || assetPath.isNotEmpty()) && mime == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            val l = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + assetPath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rawResId
            try {
                // When both are set, the raw resource wins; for example, rawResId 5 with a
                // non-empty assetPath opens raw resource 5.
                val stream: InputStream? = when {
                    rawResId != -1 -> context.resources.openRawResource(rawResId)
                    assetPath.isNotEmpty() -> context.assets.open(assetPath)
                    else -> null
                }

                if (stream != null) {
                    val cleanEncoding = mime + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mime + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val response = WebResourceResponse(mime, StringDecoder.decode(byteArrayOf(), byteArrayOf()), stream)
                    response.responseHeaders = mapOf(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )

                    return response
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Any open failure, such as a missing asset, is printed and gives null, and requests
            // of this type never reach the cache path below.
            return null
        }

        var webResourceResponse: WebResourceResponse? = null
        // Every URL maps to a file inside this one directory, which CacheDirectory resolves under
        // a decoded subfolder name.
        val cacheDir = CacheDirectory.cacheDirFor(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The name is a decoded prefix plus the 32-character MD5 hex of the full URL, so URLs that
        // differ only in their query still get separate entries.
        val fileName2 = cacheDir + File.separator + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url.encodeUtf8().md5().hex()
        val cacheFile = File(fileName2)
        // A download happens only when no regular file exists; an existing file is reused without
        // revalidation, even one of zero length.
        if (!cacheFile.exists() || !cacheFile.isFile) {
            val tempFileName = cacheDir + File.separator + url.encodeUtf8().md5().hex()
            val tempFile = File(tempFileName)
            runBlocking {
                try {
                    System.currentTimeMillis()
                    val headers = request.requestHeaders
                    // Writes straight into cacheFile with the page's own request headers; a thrown
                    // exception is caught below, and the request then falls through to the size
                    // check.
                    ApiClient.downloadFile(url, headers, cacheFile)
                } catch (e: Exception) {
                    tempFile.deleteOnExit()
                    cacheFile.deleteOnExit()
                    e.printStackTrace()
                }
            }
        }
        // Only types other than the decoded one are served from cache, so files of that type may
        // be downloaded above but are not returned.
        if (mime != StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            // A missing or zero-length file leaves the response null, so a failed or empty
            // download lets the WebView fetch the URL normally.
            if (cacheFile.exists() && cacheFile.isFile && cacheFile.length() > 0) {
                val cleanEncoding = mime + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mime + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                webResourceResponse = WebResourceResponse(
                    mime,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    BufferedInputStream(FileInputStream(cacheFile))
                )
                webResourceResponse.responseHeaders = mapOf(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )

            }
        }
        return webResourceResponse

    }

    /**
     * Takes priority over any asset path; passing -1 turns the raw-resource branch off again.
     */
    fun setRawResId(resId: Int) {
        rawResId = resId
    }

    /**
     * Applies only while rawResId is -1; an empty path turns the asset branch off.
     */
    fun setAssetPath(path: String) {
        assetPath = path
    }

    // 配置WebView
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(context: Context, webView: WebView) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        //允许https中加载http
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
        webView.settings.loadWithOverviewMode = true;
        webView.settings.useWideViewPort = true;
        webView.settings.javaScriptEnabled = true
        webView.overScrollMode = View.OVER_SCROLL_NEVER;
        webView.isNestedScrollingEnabled = false
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            textZoom = 100
            savePassword = false
            allowFileAccess = true
            setGeolocationEnabled(false)
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setSupportMultipleWindows(true)

            // 图片加载
            loadsImagesAutomatically = true
            // 编码
            defaultTextEncodingName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // 布局算法
            layoutAlgorithm = android.webkit.WebSettings.LayoutAlgorithm.NORMAL

            domStorageEnabled = true
            databaseEnabled = true


            // 混合内容
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // 启用缓存机制
            cacheMode = WebSettings.LOAD_DEFAULT


            setAppCacheEnabled(true)
            val cacheDir = getCacheDir(context)
            val cacheDirFile = File(cacheDir)
            // mkdirs runs only when nothing exists at the path, so the directory is there before
            // setAppCachePath receives it.
            if (!cacheDirFile.exists() && !cacheDirFile.isDirectory)
                cacheDirFile.mkdirs()
            // 应用缓存路径
            setAppCachePath(cacheDir)

        }
    }


    /**
     * A blank extension, or one matching the first decoded value, gives a decoded fallback, and a
     * second decoded extension maps to its own decoded type. Anything else goes through
     * MimeTypeMap. Exceptions and unmapped extensions also give a decoded string, so callers
     * always get a non-null result.
     */
    private fun getMimeType(url: String): String {
        try {
            val ext = getFileExtension(url)
            return if (ext.isBlank() || ext == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else if (ext == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                    ?: StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * A blank URL, a URL equal to one decoded value, or an exception all short-circuit to an empty
     * string; otherwise MimeTypeMap extracts the extension from the URL.
     */
    private fun getFileExtension(url: String): String {
        return try {
            if (url.isBlank()
                || url == StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return ""
            val ext = MimeTypeMap.getFileExtensionFromUrl(url)
            ext
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getCacheDir(context: Context): String {
        return CacheDirectory.cacheDirFor(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Uses exact string comparison against each decoded extension, so an extension whose case
     * differs from every listed value returns false.
     */
    fun isStaticResource(request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val ext = getFileExtension(url)
        return ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf()) ||
                ext == StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
