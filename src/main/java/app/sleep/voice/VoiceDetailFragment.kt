/*
 * Shows seven fixed recommended articles tied to one Recording and opens a player for the article
 * tapped. onViewCreated creates the RecordViewModel and the list, then loadContent asks
 * fetchRecordList for the recording's voiceId, copies any returned url onto articles whose content
 * matches, and gives the list to the adapter. A tap goes through handleItemClick to openArticle,
 * which starts StoryPlayerActivity at once when the article has a url, or first requests one with
 * uploadRecord. showAnimation and hideAnimation wrap each network call, toggling the Lottie view
 * and contentLayout, and both skip work once the fragment is inactive.
 */
package app.sleep.voice

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.attribution.util.AppUtils
import app.base.CallbackFragment
import app.codec.StringDecoder
import app.params.Launcher
import app.sleep.base.common.feature.voice.viewmodel.RecordViewModel
import app.ui.binding.LottieListBinding

import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel
import com.selberex.bbhszs.sleep.util.isFragmentActive
import com.selberex.bbhszs.sleep.util.launchCoroutine
import com.common.entity.Recording

import quarirex.StoryPlayerActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 语音详情页 - 显示相关的文章推荐列表
 * 点击列表项后播放相应内容
 */
class VoiceDetailFragment : CallbackFragment() {

    companion object {
        /**
         * 创建实例
         * @param recording 关联的录音数据
         */
        fun newInstance(recording: Recording): VoiceDetailFragment {
            val fragment = VoiceDetailFragment()
            // The recording is stored only in this field and not in fragment arguments, so it must
            // be set before onViewCreated runs loadContent; an instance created without it shows
            // no list.
            fragment.recording = recording
            return fragment
        }
    }

    // 关联的录音数据
    var recording: Recording? = null

    // 视图绑定
    private lateinit var binding: LottieListBinding

    // 录音相关的 ViewModel
    var viewModel: RecordViewModel? = null
        /**
         * Stays null until onViewCreated, so every viewModel?. call made earlier yields a null
         * response.
         */
        private set

    // 推荐文章列表适配器，懒加载
    private val adapter: RecommendArticleAdapter by lazy {
        // The value the listener passes is used by handleItemClick as a list position.
        RecommendArticleAdapter().apply {
            // 设置列表项点击监听
            setClickListener { view, data ->
                handleItemClick(data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 初始化视图绑定
        binding = LottieListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理动画资源
        if (binding.lottieView.isAnimating) {
            // Runs only while an animation is playing; binding must already be set, which holds
            // once onCreateView has run.
            binding.lottieView.clearAnimation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置文本滚动效果
        binding.toolbar.titleText.setSelected(true)
        binding.toolbar.subtitleText.setSelected(true)
        binding.toolbar.footerText.setSelected(true)
        
        // 初始化 ViewModel
        viewModel = ViewModelProvider(this)[RecordViewModel::class.java]
        
        // 设置列表
        binding.recyclerView.apply {
            // The adapter is attached here, but it stays empty until loadContent's request
            // completes and calls setItems.
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@VoiceDetailFragment.adapter
        }
        
        // 加载数据
        loadContent()
    }

    fun setHideCallback(callback: (() -> Unit)) {}

    /**
     * 加载推荐文章内容
     * 有录音时获取配套内容后再显示列表
     */
    private fun loadContent() {
        // 创建包含预设图片的推荐文章列表
        val sampleArticle = mutableListOf(
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.o0,
                ""
            ),
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.o5,
                ""
            ),
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.l3,
                ""
            ),
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.od,
                ""
            ),
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.kv,
                ""
            ),
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.o9,
                ""
            ),
            RecommendArticleModel(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), 
                R.drawable.ku,
                ""
            )
        )
        
        // 如果有录音，尝试获取配套内容
        if (recording != null && !TextUtils.isEmpty(recording?.voiceId)) {
            showAnimation()
            lifecycleScope.launch {
                // A null viewModel gives a null response here; that skips both branches below, and
                // the list is then shown without urls.
                val response = viewModel?.fetchRecordList(recording?.voiceId ?: "")
                // A non-empty masge is treated as an error, so no urls are copied and the articles
                // keep their empty url.
                if (response != null && !response.masge.isNullOrEmpty()) {
                    // 显示错误信息
                    AppUtils.showMessage(response.masge)
                } else {
                    // 更新文章 URL
                    val articleUrls = response?.recordNetBeans
                    if (!articleUrls.isNullOrEmpty()) {
                        // Each article is compared with every returned record, so when several
                        // records share one content, the url of the last match wins; for example,
                        // records A then B both matching one article leave B's url.
                        for (model in sampleArticle) {
                            for (recordNet in articleUrls) {
                                if (model.content.equals(recordNet.content)){
                                    // Mutates the shared model objects, so a later openArticle on
                                    // the same item sees this url and skips the upload request.
                                    model.url = recordNet.url
                                }
                            }
                        }
                    }
                }
                
                // 更新 UI
                withContext(Dispatchers.Main) {
                    // lifecycleScope already runs on the main dispatcher, so this switch keeps the
                    // UI work on the main thread.
                    adapter.setItems(sampleArticle)
                    hideAnimation()
                }
            }
        }
    }

    /**
     * 显示动画和内容
     */
    private fun showAnimation() {
        val contentView = binding.contentLayout
        
        // Skipped when the fragment is no longer active, so no view is touched after detachment.
        if (isFragmentActive(this)) {
            launchCoroutine {
                binding.lottieView.playAnimation()
                contentView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 隐藏动画和内容
     */
    private fun hideAnimation() {
        val contentView = binding.contentLayout
        
        if (!isFragmentActive(this)) {
            return
        }
        
        // Returns at once when nothing is animating, in which case contentLayout is not hidden
        // here.
        launchCoroutine {
            val lottieView = binding.lottieView
            if (!lottieView.isAnimating) {
                return@launchCoroutine
            }
            
            // 延迟 500 毫秒后再隐藏
            delay(500L)
            
            // Checked again because the fragment may become inactive during the 500 ms wait.
            if (!isFragmentActive(this@VoiceDetailFragment)) {
                return@launchCoroutine
            }
            
            lottieView.cancelAnimation()
            lottieView.clearAnimation()
            // contentView was read from binding before the delay, so this hides the view that was
            // current when hideAnimation was called.
            contentView.visibility = View.GONE
        }
    }

    /**
     * 处理列表项点击
     * @param position 点击位置
     */
    private fun handleItemClick(position: Int) {
        val item = adapter.getItem(position)
        // getItem may return null, for example for a position outside the list; such taps are
        // ignored.
        if (item != null) {
            openArticle(item)
        }
    }

    /**
     * 打开文章
     * 如果有URL则直接播放，否则请求新的内容
     * @param article 文章数据
     */
    private fun openArticle(article: RecommendArticleModel) {
        // Runs on every tap, before deciding whether to play directly or request a url.
        Launcher.launch(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        
        // 如果文章已有URL，直接播放
        if (!TextUtils.isEmpty(article.url)) {
            // Articles that already have a url, from loadContent or from an earlier upload, start
            // the player without any network call.
            StoryPlayerActivity.start(
                AppUtils.getFragmentContext(this), 
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                title = article.title,
                content = article.content,
                url = article.url,
                coverUrl = article.coverUrl,
            )
            return
        }
        
        // 如果有录音ID，尝试获取内容
        if (recording != null && !recording?.voiceId.isNullOrEmpty()) {
            // When the article has no url and the recording has no voiceId, nothing happens beyond
            // the earlier Launcher call.
            showAnimation()
            lifecycleScope.launch {
                // Sends the voiceId together with the article content; a null viewModel leaves the
                // response null and no player starts.
                val response = viewModel?.uploadRecord(recording?.voiceId ?: "", article.content)
                if (response != null && !response.masge.isNullOrEmpty()) {
                    // 显示错误信息
                    AppUtils.showMessage(response.masge)
                } else if (!TextUtils.isEmpty(response?.url)) {
                    // 更新URL并播放
                    article.url = response?.url ?: ""
                    // The url is stored on the article first, so a second tap on it takes the
                    // direct path above.
                    StoryPlayerActivity.start(
                        AppUtils.getFragmentContext(this@VoiceDetailFragment), 
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        title = article.title,
                        content = article.content,
                        url = article.url,
                        coverUrl = article.coverUrl,
                    )
                }
                
                // Runs in every outcome, whether error, success or no url, so the animation
                // started above is always followed by a hide attempt.
                withContext(Dispatchers.Main) {
                    hideAnimation()
                }
            }
        }
    }
}
