/*
 * Holds home screen state as live values: banners, recommended articles and player state (story,
 * position, progress, play state). The ViewModel registers itself as a VoiceRecordApi record
 * listener when built and unregisters in onCleared. Articles are fetched in viewModelScope, with
 * the network call run on the IO dispatcher.
 */
package app.recommend.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.arch.ui.livedata.LiveValue
import app.common.arch.ui.livedata.MutableLiveValue
import app.recommend.article.network.ArticleApi
import app.upload.multipart.VoiceRecordApi
import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel
import com.selberex.bbhszs.sleep.network.library.BannerData
import com.common.entity.Story
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel(), VoiceRecordApi.RecordListener {

    /** 首页 Banner */
    val banners = MutableLiveValue<List<BannerData>>()

    // ==================== 首页内容 ====================

    /** 推荐文章 */
    private val mutableArticles = MutableLiveValue<List<RecommendArticleModel>>()
    /**
     * Callers get a read-only view, so only this class can change the list.
     */
    val articles: LiveValue<List<RecommendArticleModel>> get() = mutableArticles

    // ==================== 播放器状态 ====================

    /** 当前播放的故事 */
    private val mutableStory = MutableLiveValue<Story>()
    val story: LiveValue<Story> get() = mutableStory

    /** 当前播放位置 */
    private val mutablePosition = MutableLiveValue<Int>()
    val position: LiveValue<Int> get() = mutablePosition

    /** 当前播放进度 */
    private val mutableProgress = MutableLiveValue<Int>()
    val progress: LiveValue<Int> get() = mutableProgress

    /** 播放状态 */
    private val mutableState = MutableLiveValue<Int>()
    val state: LiveValue<Int> get() = mutableState

    init {
        // Paired with removeListener in onCleared, so the listener is dropped when the ViewModel
        // ends.
        VoiceRecordApi.addListener(this)
    }

    fun setStory(story: Story) {
        mutableStory.postValue(story)
    }

    fun setPosition(position: Int) {
        mutablePosition.postValue(position)
    }

    /**
     * The argument is stored as progress, not as position, despite its name.
     */
    fun setProgress(position: Int) {
        mutableProgress.postValue(position)
    }

    override fun onRecordChanged() {
        super.onRecordChanged()
    }

    override fun onCleared() {
        VoiceRecordApi.removeListener(this)
        super.onCleared()
    }

    // ==================== 文章列表 ====================

    fun fetchArticles(keyword: String) {
        viewModelScope.launch {
            // Each call replaces the whole list with the fetched result.
            mutableArticles.value = fetchArticlesByKeyword(keyword)
        }
    }

    suspend fun fetchArticlesByKeyword(keyword: String): List<RecommendArticleModel> =
        withContext(Dispatchers.IO) {
            // Asks for page 1 with size 200, filtered by keyword only. A null page or null records
            // gives an empty list.
            ArticleApi.INSTANCE.fetchPage(keyword, 200, 1, null)?.records ?: emptyList()
        }

    suspend fun fetchArticlesByTag(tagName: String): List<RecommendArticleModel> =
        withContext(Dispatchers.IO) {
            // The same request, but filtered by tag, with a null keyword.
            ArticleApi.INSTANCE.fetchPage(null, 200, 1, tagName)?.records ?: emptyList()
        }
}
