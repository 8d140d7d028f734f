/*
 * Shows a story screen with a title, subtitle and cover, and plays its audio through the ExoPlayer
 * returned by PlayerManager. Callers open it with start, which packs the fields into Intent
 * extras; readIntentExtras unpacks them in onCreate and again in onNewIntent. onCreate must run
 * setupViews before attachPlayerListener, because setupViews assigns player, and the listener and
 * the auto-start both go through that field. The playRequested flag records whether the user wants
 * sound: starting playback and toggling it set the flag, errors and the end of the track clear it,
 * and onResume and the button icon read it. While audio plays, a Runnable on the main Handler
 * polls the position every 100 ms into the progress bar, or into the PlayerListener fragment when
 * one is attached.
 */
package quarirex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.attribution.util.ImageLoader
import app.attribution.util.isActivityAlive
import app.attribution.util.replaceFragment
import app.attribution.util.setDebounceClickListener
import app.codec.StringDecoder
import com.selberex.bbhszs.sleep.R
import app.ui.binding.VideoScreenBinding
import app.recording.player.PlayerManager
import app.recommend.viewmodel.StoryRepository
import app.recommend.viewmodel.story.PlayerListener
import app.recommend.viewmodel.story.VoicePlayerFragment
import com.selberex.bbhszs.sleep.util.isEmailOrExistingPath
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import kotlin.random.Random
import kotlinx.coroutines.launch

class StoryPlayerActivity : BaseActivity() {

    private lateinit var binding: VideoScreenBinding
    private var title: String? = null          // 标题
    private var subtitle: String? = null       // 副标题
    private var audioUrl: String? = null       // 音频链接
    private var coverUrl: String? = null       // 封面链接
    /**
     * This is -1 when the extra is missing. It is null only when readIntentExtras was given a null
     * intent, so loadStory skips the lookup only in that case.
     */
    private var storyId: Long? = null          // 故事ID
    private var sourceKey: String? = null      // 来源标识

    /**
     * Stays true from a play request until a pause, an error or the end of the track. onResume
     * uses it to continue after onPause cleared playWhenReady.
     */
    private var playRequested = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The Runnable reposts itself from updateProgress, so every stop path removes it from
     * mainHandler to end the polling loop.
     */
    private var progressRunnable: Runnable? = null  // 进度更新任务
    /**
     * This is non-null only when attachMediaSession added the VoicePlayerFragment. Duration and
     * progress then go to it.
     */
    private var mediaSession: PlayerListener? = null
    private var player: ExoPlayer? = null

    companion object {
        /**
         * Every argument is stored as an extra, nulls included. The keys must match the ones
         * readIntentExtras reads back.
         */
        fun start(
            context: Context,
            sourceKey: String? = null,  // 来源标识
            id: Long? = null,           // 故事ID
            time: Long? = null,
            title: String?,             // 标题
            content: String?,          // 副标题
            url: String?=null,
            coverUrl: String?=null,            // 封面链接
        ) {
            val intent = Intent(context, StoryPlayerActivity::class.java)
            // 非Activity上下文时添加NEW_TASK标记
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sourceKey)
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), time)
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), title)
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), content)
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), url)
             intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), coverUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedIS: Bundle?) {
        super.onCreate(savedIS)
        // Extras are read before the views are built, so the cover, the title and the source key
        // are known when setupViews and attachMediaSession run.
        readIntentExtras(intent)
        binding = VideoScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化视图组件
        setupViews()
        // Must follow setupViews, because it registers on player and may start playback right
        // away.
        attachPlayerListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only stops playback. The player comes from PlayerManager and is not released here.
        player?.stop()
        // 移除进度回调
        progressRunnable?.let { mainHandler.removeCallbacks(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 复用Activity时更新参数
        readIntentExtras(intent)

        // Only the title icon and playback follow the new extras.
        updateTitleDrawable()
        if (!audioUrl.isNullOrEmpty() && isEmailOrExistingPath(audioUrl)) {
            startPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses without touching playRequested, so onResume can tell whether to continue.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        if (playRequested) {
            player?.setPlayWhenReady(true)
        }
        // The icon is refreshed only if the player reports playing at this point.
        if (player?.isPlaying == true) {
            updatePlayButtonIcon()
        }
    }

    private fun readIntentExtras(intent: Intent?) {
        sourceKey = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        intent?.getLongExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()),0L)
        // Falls back to -1 when the extra is absent.
        storyId = intent?.getLongExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1L)
        title = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        subtitle = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        audioUrl = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        coverUrl = intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun setupViews() {
        // 设置随机封面（2张备用图）
        val imgs = listOf(
            R.drawable.n2,
            R.drawable.n3
        )
        // nextInt(2) gives index 0 or 1. The chosen drawable serves as the cover when coverUrl is
        // blank and is passed as both fallback arguments of loadImage otherwise.
        val randomImage = imgs[Random.nextInt(imgs.size)]

        if (coverUrl.isNullOrBlank()) {
            binding.rightIcon.setImageResource(randomImage)
        } else {
            ImageLoader.INSTANCE.loadImage(this, coverUrl, binding.rightIcon, randomImage, randomImage)
        }

        updateTitleDrawable()

        // player must be set before attachMediaSession, which registers the fragment on it.
        player = PlayerManager.forContext(this).getPlayer()
        attachMediaSession()
        binding.titleView.text = title.orEmpty()
        binding.subtitleView.text = subtitle.orEmpty()

        // 左侧返回图标点击事件（防抖处理）
        binding.leftIcon.setDebounceClickListener {
            finish()
        }

        // 标题点击事件（控制播放/暂停）
        binding.titleView.setDebounceClickListener {
            // Uses the same audioUrl check as the auto-start. With playable audio the title
            // toggles playback; otherwise it opens the story by id.
            if (!audioUrl.isNullOrEmpty() && isEmailOrExistingPath(audioUrl)) {
                togglePlayPause()  // 切换播放状态
            } else {
                // 无可播放音频时，获取故事详情并打开PlaybackActivity
                loadStory()
            }
        }
    }

    /**
     * 监听播放器状态变化
     */
    private fun attachPlayerListener() {
        player?.addListener(object : Player.Listener {
            // 播放错误处理
            override fun onPlayerError(e: PlaybackException) {
                super.onPlayerError(e)
                // Skips all UI work when isActivityAlive reports false.
                if (!isActivityAlive()) return
                // Clearing the flag makes the next title tap request play instead of pausing.
                playRequested = false
                updatePlayButtonIcon()
                binding.progressBar.visibility = View.GONE
                progressRunnable?.let { mainHandler.removeCallbacks(it) }
            }

            // 播放状态变化处理
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (!isActivityAlive()) return

                when (playbackState) {
                    // 准备就绪
                    Player.STATE_READY -> {
                        // STATE_READY is also reported while paused. The polling loop starts only
                        // if the player is actually playing; otherwise it is stopped.
                        if (player?.isPlaying == true) {
                            val duration = player?.duration?.toInt() ?: 0
                            mediaSession?.repeatModeChanged(duration)  // 更新媒体会话时长
                            // The bar max is the duration in ms, for example 125000 for a 125 s
                            // track, so the positions from updateProgress map onto it directly.
                            binding.progressBar.max = duration
                            binding.progressBar.visibility = View.VISIBLE
                            updateProgress()  // 启动进度更新
                        } else {
                            progressRunnable?.let { mainHandler.removeCallbacks(it) }
                        }
                    }
                    // 播放结束处理
                    Player.STATE_ENDED -> {
                        progressRunnable?.let { mainHandler.removeCallbacks(it) }
                        binding.progressBar.visibility = View.GONE
                        playRequested = false
                        updatePlayButtonIcon()
                    }
                }
            }
        })

        // 初始化进度更新任务
        progressRunnable = Runnable { updateProgress() }

        // 自动开始播放
        if (!audioUrl.isNullOrEmpty() && isEmailOrExistingPath(audioUrl)) {
            startPlayback()
        }
    }

    /**
     * 附加媒体会话（来源标识匹配时显示语音播放页）
     */
    private fun attachMediaSession() {
        // The source key selects the mode. When it matches, the fragment takes the container and
        // receives player events, the duration and the progress.
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == sourceKey) {
            val fragment = VoicePlayerFragment.newInstance(title, subtitle, audioUrl, coverUrl)
            mediaSession = fragment
            player?.addListener(fragment)
            replaceFragment(R.id.iz, fragment)
        }
    }

    private fun startPlayback() {
        // Does nothing when audioUrl is null. Otherwise it replaces the current media, prepares it
        // and requests play.
        audioUrl?.let { url ->
            val mediaSource = PlayerManager.createMediaSource(url)
            player?.setMediaSource(mediaSource)
            player?.prepare()
            player?.setPlayWhenReady(true)
            playRequested = true
        }
    }

    private fun loadStory() {
        storyId?.let { id ->
            lifecycleScope.launch {
                // Runs in lifecycleScope, so the work is cancelled with the activity. A null story
                // opens nothing.
                StoryRepository.INSTANCE.getStoryById(id)?.let { episode ->
                    PlaybackActivity.NAVIGATOR.launch(
                        this@StoryPlayerActivity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), null,
                        episode,  // 故事详情
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), null, null
                    )
                }
            }
        }
    }

    /**
     * 切换播放/暂停状态
     */
    private fun togglePlayPause() {
        // Branches on the requested flag rather than isPlaying, so a tap while buffering still
        // pauses.
        if (playRequested) {
            player?.pause()
        } else {
            player?.setPlayWhenReady(true)
            // 已播放结束时从头开始
            if (player?.getPlaybackState() == Player.STATE_ENDED) {
                player?.seekTo(0L)
                player?.setPlayWhenReady(true)
            }
        }
        // Flipped after the branch, so the flag matches the action just taken.
        playRequested = !playRequested
        updatePlayButtonIcon()
    }

    /**
     * 更新播放按钮图标
     */
    private fun updatePlayButtonIcon() {
        val isAudioPlayerMode = StringDecoder.decode(byteArrayOf(), byteArrayOf()) == sourceKey
        // The title view is hidden in the fragment mode.
        binding.titleView.visibility = if (isAudioPlayerMode) View.GONE else View.VISIBLE

        // Shows lb while playback is requested and n5 otherwise.
        if (playRequested) {
            ContextCompat.getDrawable(this, R.drawable.lb)?.apply {
                // setCompoundDrawables needs explicit bounds; the intrinsic size keeps the
                // drawable at its natural size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }.also { binding.titleView.setCompoundDrawables(null, null, it, null) }
        } else {
            ContextCompat.getDrawable(this, R.drawable.n5)?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }.also { binding.titleView.setCompoundDrawables(null, null, it, null) }
        }
    }

    /**
     * 更新标题图标（播放按钮/加载按钮）
     */
    private fun updateTitleDrawable() {
        // Shows lb when there is playable audio and mv when a tap will load the story instead.
        if (!audioUrl.isNullOrEmpty() && isEmailOrExistingPath(audioUrl)) {
            ContextCompat.getDrawable(this, R.drawable.lb)?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }.also { binding.titleView.setCompoundDrawables(null, null, it, null) }
        } else {
            ContextCompat.getDrawable(this, R.drawable.mv)?.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }.also { binding.titleView.setCompoundDrawables(null, null, it, null) }
        }
    }

    /**
     * 更新播放进度
     */
    private fun updateProgress() {
        // The position is in ms, on the same scale as the bar max. For example, 30000 of 125000
        // fills about 24% of the bar.
        val currentPosition = player?.currentPosition?.toInt() ?: 0
        binding.progressBar.progress = currentPosition

        // 继续下一次更新
        progressRunnable?.let { mainHandler.postDelayed(it, 100) }

        // 同步进度到媒体会话
        mediaSession?.let {
            // With a fragment attached, each tick clears the title icon and hides the bar, and the
            // position goes to the fragment instead.
            binding.titleView.setCompoundDrawables(null, null, null, null)
            binding.progressBar.visibility = View.GONE
            it.updateProgress(currentPosition)
        }
    }
}
