/*
 * Plays recommended audio from a horizontal list and mirrors the playback state onto a floating
 * overlay control. On view creation it reads four string arguments, wires up the list, click
 * handlers and seek bar, registers with SdkFacade and loads the category's articles through
 * HomeViewModel. The ExoPlayer is never created here: it is captured from the first player event
 * in onEvents, and until then every playback call is a no-op. Player callbacks drive the wheel
 * view and seek bar and forward progress and maximum to the overlay. showPlayer slides the root
 * view away and hands the current state to the overlay, and onTap undoes that.
 */
package app.recommend.viewmodel.story

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.SeekBar
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.flags.AppSettings
import app.attribution.util.AppUtils
import app.attribution.util.StoreRegistry
import app.codec.StringDecoder
import app.launcher.LicenseStatus
import so_p.oyslby.les.callbacks.ResultListener2
import app.params.Launcher
import app.player.overlay.OverlayManager
import app.player.overlay.TapListener
import app.recommend.viewmodel.HomeViewModel
import app.recording.player.PlayerManager
import app.sdk.facade.SdkFacade
import app.sleep.base.common.feature.voice.viewmodel.RecordViewModel
import app.storage.log.StatusViewController
import app.timer.PermissionRequestType
import app.ui.base.BaseFragment
import app.ui.binding.SleepPlayerBinding
import com.selberex.bbhszs.sleep.data.bean.AppBeansKt.readSpVoiceBean
import com.selberex.bbhszs.sleep.data.bean.AppBeansKt.saveSpVoiceBean
import com.selberex.bbhszs.sleep.func.voice.model.RecommendArticleModel
import com.selberex.bbhszs.sleep.network.library.VoiceBean
import com.selberex.bbhszs.sleep.network.library.VoiceTemplateData
import com.selberex.bbhszs.sleep.util.isFragmentActive
import com.selberex.bbhszs.sleep.util.isNetworkConnected
import com.common.utils.VMStore
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.FlagSet
import quarirex.PlaybackActivity
import kotlinx.coroutines.launch

class VoicePlayerFragment() : BaseFragment(), SeekBar.OnSeekBarChangeListener, PlayerListener, TapListener, ResultListener2 {
    //viewModel初始化
    private val store: VMStore
    /**
     * HomeViewModel lives in the shared VMStore rather than in this fragment's own store, so every
     * instance that resolves the same registry key gets the same view model. The lazy delegate is
     * first read after init has assigned store.
     */
    private val viewModel by ViewModelLazy(
        HomeViewModel::class,
        { store.viewModelStore },
        { ViewModelProvider.NewInstanceFactory() }
    )

    /**
     * Created on the first showPlayer call and reused after that. onTap reverses it and onDestroy
     * cancels it.
     */
    private var hideAnimator: ObjectAnimator? = null
    /**
     * Only onEvents assigns this field. Every use goes through ?. so that, before the first event,
     * seeking, toggling and playing do nothing.
     */
    private var player: ExoPlayer? = null
    private lateinit var binding: SleepPlayerBinding
    private var selectedUrl: String? = null
    private var categoryId: String? = null
    private var categoryName: String? = null
    private var sourceType: String? = null
    private lateinit var adapter: VoiceAdapter
    private var controller: StatusViewController? = null
    /**
     * True while the user drags the seek bar, and onIsPlayingChanged leaves the wheel animation
     * alone while it is set. onResume clears it so that a drag whose onStopTrackingTouch never
     * arrived does not keep suppressing those changes.
     */
    private var seekTracking = false
    /**
     * Holds the last maximum received by repeatModeChanged, starting at 100. showPlayer passes it
     * on so a newly attached overlay starts with the right range.
     */
    private var maxProgress = 100

    init {
        //viewModel初始化
        val storeKey = StringDecoder.decode(
            byteArrayOf(

            ), byteArrayOf(

            )
        )
        // Looks up the store in StoreRegistry's map under a decoded key. If it is present, the
        // store is reused; otherwise a new one is created and put in the map, so later instances
        // find it.
        if (StoreRegistry.getStores().containsKey(storeKey)) {
            store = StoreRegistry.getStores()[storeKey] as VMStore
        } else {
            store = VMStore()
            StoreRegistry.getStores()[storeKey] = store
        }
        // Every new instance registers with the store, whether the store was found or created.
        store.register(this)
    }

    override fun handleResult(status: LicenseStatus) {
        // Runs on whatever thread delivers the callback and needs adapter, which setupViews
        // assigns, to be initialized already.
        adapter.notifyDataSetChanged()
    }

    companion object Factory {
        /**
         * 生成新fragment
         */
        fun newInstance(
            categoryId: String?,
            categoryName: String?,
            selectedUrl: String?,
            sourceType: String?
        ): VoicePlayerFragment {
            // Each argument is stored under a decoded key. readArguments decodes the same byte
            // pairs, so the keys must stay paired one to one. Null values are stored as null and
            // read back as null.
            val fragment = VoicePlayerFragment()
            val args = Bundle().apply {
                putString(
                    StringDecoder.decode(
                        byteArrayOf(

                        ), byteArrayOf(

                        )
                    ), categoryId
                )
                putString(
                    StringDecoder.decode(
                        byteArrayOf(

                        ), byteArrayOf(

                        )
                    ), categoryName
                )
                putString(
                    StringDecoder.decode(
                        byteArrayOf(

                        ), byteArrayOf(

                        )
                    ), selectedUrl
                )
                putString(
                    StringDecoder.decode(
                        byteArrayOf(

                        ), byteArrayOf(

                        )
                    ), sourceType
                )
            }
            fragment.arguments = args
            return fragment
        }
    }

    // 创建视图绑定实例
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit. Every later access, including the player callbacks, depends on this
        // having run.
        binding = SleepPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        hideAnimator?.let { AppUtils.cancelAnimator(it) }
        super.onDestroy()
    }

    /**
     * Only drags by the user seek; programmatic changes from updateProgress arrive with fromUser
     * false, so they cannot loop back into a seek. progress is passed to seekTo as milliseconds,
     * so 30000 seeks to 30 s. Seeks are ignored during ads, and a paused player is resumed.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            if (player?.isPlayingAd == true) {
                return
            }
            player?.seekTo(progress.toLong())
            if (player?.isPlaying == false) {
                player?.setPlayWhenReady(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        seekTracking = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        seekTracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seekTracking = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. setupViews creates the adapter and controller, and registerAndLoad uses
        // them together with the categoryId that readArguments has just set.
        readArguments()
        setupViews()
        registerAndLoad()
    }

    override fun onTap() {
        // Reversing the slide brings the root view back from its height to 0 before the overlay is
        // removed.
        hideAnimator?.reverse()
        OverlayManager.companion.getInstance().remove()
    }

    override fun onResult(status: LicenseStatus) {
        // If the fragment has no activity, the refresh is dropped; otherwise it is posted to the
        // main thread.
        activity?.runOnUiThread {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 注册监听并加载数据
     */
    private fun registerAndLoad() {
        SdkFacade.INSTANCE.addListener(this)
        loadRecommendations()
    }

    /**
     * 初始化控视图件
     */
    private fun setupViews() {
        ViewModelProvider(this)[RecordViewModel::class.java]

        // The status controller wraps timerPanel and receives loadRecommendations as its callback.
        controller = StatusViewController(binding.timerPanel, ::loadRecommendations).apply {
            setupTouchBlocker()
        }

        adapter = VoiceAdapter().apply {
            setClickListener { _, position ->
                val mode = AppSettings.INSTANCE.getPlanType()
                if (mode == 1L) {
                    Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                } else if (mode == 2L) {
                    Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
                }
                if (mode == 1L && SdkFacade.INSTANCE.isAvailable() && position != 0) {
                    SdkFacade.INSTANCE.openUrl(
                        AppUtils.getFragmentContext(this@VoicePlayerFragment),
                        PermissionRequestType.RECOMMEND.code()
                    )
                } else {
                    onItemClicked(position)
                }

            }
        }

        binding.list.adapter = adapter
        // The first item gets 24 dp on its left and the last gets 24 dp on its right; all inner
        // gaps are 4 dp. With three items the offsets are 0:(24,4), 1:(4,4) and 2:(4,24). A single
        // item matches position 0 first, so it gets (24,4).
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            val start = AppUtils.dpToPx(24)
            val normal = AppUtils.dpToPx(4)
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.set(start, 0, normal, 0)
                } else if (position == adapter.itemCount - 1) {
                    outRect.set(normal, 0, start, 0)
                } else {
                    outRect.set(normal, 0, normal, 0)
                }
            }
        })


        // Observation is tied to the activity's lifecycle, and any emitted value finishes the
        // activity.
        activity?.let { act ->
            viewModel.state.observe(act) {
                activity?.finish()
            }
        }

        // 防止重复点击
        val statusView: View = binding.statusView
        statusView.setOnClickListener {
            val now = System.currentTimeMillis()
            // The last accepted click time is stored in the view's tag. With taps at 1000 ms and
            // 1500 ms the second is ignored (500 ≤ 800), while a tap at 1900 ms passes (900 >
            // 800). Checkable views skip the check.
            if (now - AppUtils.getViewLongTag(statusView) > 800L || statusView is Checkable) {
                AppUtils.setViewLongTag(statusView, now)
                showPlayer()
            }
        }

        val wheelView: View = binding.wheelView
        wheelView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(wheelView) > 800L || wheelView is Checkable) {
                AppUtils.setViewLongTag(wheelView, now)
                // When playing, this pauses. Otherwise it asks to play, and if playback had ended
                // it first rewinds to 0 so that the request restarts the track.
                val isPlaying = player?.isPlaying == true
                if (isPlaying) {
                    player?.pause()
                } else {
                    player?.setPlayWhenReady(true)
                    if (player?.getPlaybackState() == Player.STATE_ENDED) {
                        player?.seekTo(0L)
                        player?.setPlayWhenReady(true)
                    }
                }
            }
        }

        binding.progressBar.setOnSeekBarChangeListener(this)
    }

    /**
     * 读取传参数据
     */
    private fun readArguments() {
        // Without an arguments bundle, all four fields stay null.
        categoryId =
            arguments?.getString(
                StringDecoder.decode(
                    byteArrayOf(

                    ), byteArrayOf(

                    )
                )
            )
        categoryName =
            arguments?.getString(
                StringDecoder.decode(
                    byteArrayOf(

                    ), byteArrayOf(

                    )
                )
            )
        selectedUrl =
            arguments?.getString(
                StringDecoder.decode(
                    byteArrayOf(

                    ), byteArrayOf(

                    )
                )
            )
        sourceType =
            arguments?.getString(
                StringDecoder.decode(
                    byteArrayOf(

                    ), byteArrayOf(

                    )
                )
            )
    }

    /**
     * 根据列表项点击事件
     */
    private fun onItemClicked(position: Int) {
        // Offline clicks only show a toast. A position with no item returns silently, before
        // anything is tracked.
        if (!isNetworkConnected(AppUtils.getApplication())) {
            AppUtils.showToast(com.selberex.bbhszs.sleep.R.string.kh, true, false)
            return
        }
        val item = adapter.getItem(position) ?: return
        trackItemClick(item)
        when (item) {
            is VoiceTemplateData -> {
                // A template item opens PlaybackActivity only when its type equals the decoded
                // value; other templates are tracked and nothing else happens.
                if (item.type == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    PlaybackActivity.NAVIGATOR.launch(
                        AppUtils.getFragmentContext(this), null, null, null,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), null, null
                    )
                }
            }

            is RecommendArticleModel -> {
                // The article is persisted before its URL is handed to the player.
                saveSpVoiceBean(
                    2, item.title, item.url, "", item.secondType
                )
                playUrl(item.url)
                adapter.setSelectedPosition(position)
                viewModel.setProgress(-0x3125)
            }
        }
    }

    /**
     * 按条目类型上报点击
     */
    private fun trackItemClick(item: VoiceBean) {
        // Only template items are tracked. `when` takes the first matching branch, so the first
        // type launches with a fixed adGroup and the seven listed types use the item's own type as
        // adGroup. Any other type launches nothing.
        if (item is VoiceTemplateData) {
            when (item.type) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                        it.adGroup = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                }

                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                    Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                        it.adGroup = item.type.toString()
                    }
                }
            }
        }
    }

    /**
     * 控制播放
     */
    private fun playUrl(url: String) {
        // This replaces whatever was queued, prepares it and starts it. With a null player nothing
        // plays, but onItemClicked still moves the selection.
        val source = PlayerManager.createMediaSource(url)
        player?.setMediaSource(source)
        player?.prepare()
        player?.setPlayWhenReady(true)
    }

    /**
     * 收起当前视图并显示悬浮播放控件
     */
    private fun showPlayer() {
        // The animator is built once, sliding the root from 0 to its height at the time of the
        // first call. A later change in height does not change the distance.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(
                binding.root,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                0f,
                binding.root.height.toFloat()
            ).apply { duration = 300 }
        }
        hideAnimator?.start()
        // After attaching, the overlay is brought up to date in order: events, playing flag,
        // maximum and then progress. Only after that is it added as a player listener, so later
        // changes reach it directly.
        OverlayManager.companion.getInstance().attach(OverlayManager.companion.getInstance().findContentLayout(activity))
        OverlayManager.companion.getInstance().getControls()?.let { ctrl ->
            ctrl.setListener(this)
            ctrl.showInfo(categoryId, categoryName, selectedUrl, sourceType)
            player?.let { ctrl.onEvents(it, Player.Events(FlagSet.Builder().build())) }
            ctrl.onIsPlayingChanged(player?.isPlaying == true)
            ctrl.repeatModeChanged(maxProgress)
            ctrl.updateProgress(binding.progressBar.progress)
            player?.addListener(ctrl)
        }
    }

    /**
     * 控制数据加载
     */
    private fun loadRecommendations() {
        // Offline, the status content is hidden and nothing loads. Online, the content is shown
        // and then the fetch runs on lifecycleScope, so it stops with the fragment.
        if (!isNetworkConnected(AppUtils.getApplication())) {
            hidePlayer()
            return
        }
        pauseController()
        lifecycleScope.launch {
            val tag = categoryId ?: return@launch
            val list = viewModel.fetchArticlesByTag(tag)
            // Articles are sorted by secondType before display, and the selected index is searched
            // in this sorted list so it matches the adapter's positions.
            val sorted = list.sortedBy { it.secondType }
            adapter.setItems(sorted)
            val position = findSelectedIndex(sorted)
            // The list is only selected and scrolled when the preselected URL is found.
            if (position != -1) {
                adapter.setSelectedPosition(position)
                binding.list.smoothScrollToPosition(position)
            }
            hidePlayer()
        }
    }

    /**
     * 查找播放的item下标
     */
    private fun findSelectedIndex(list: List<RecommendArticleModel>): Int {
        // Returns -1 when no URL was passed or when no article has it. Otherwise it returns the
        // first article whose url equals it.
        val url = selectedUrl ?: return -1
        val recordId = categoryId
        if (recordId != null) {
            readSpVoiceBean(recordId)?.customVoiceId
        }
        return list.indexOfFirst { it.url == url }
    }

    private fun pauseController() {
        // Shows the controller's content; hidePlayer below hides it again.
        controller?.showContent()
    }

    private fun hidePlayer() {
        controller?.hideContent()
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // Captures the player from its own events. A player that is not an ExoPlayer leaves the
        // field null.
        this.player = player as? ExoPlayer
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // Each player callback checks that the fragment is active before it touches binding.
        if (!isFragmentActive(this)) {
            return
        }
        if (seekTracking) {
            return
        }
        // The wheel is only started or stopped when its state actually changes. Starting playback
        // also clears the loading indicator.
        val animating = binding.wheelView.isAnimating()
        if (isPlaying && !animating) {
            binding.wheelView.startAnimation()
            binding.wheelView.setLoading(false)
        } else if (!isPlaying && animating) {
            binding.wheelView.stopAnimation()
        }
    }

    override fun updateProgress(progress: Int) {
        if (!isFragmentActive(this)) {
            return
        }
        // The value goes to both the in-page seek bar and the overlay, when the overlay has
        // controls.
        binding.progressBar.progress = progress
        OverlayManager.companion.getInstance().getControls()?.updateProgress(progress)
    }

    override fun repeatModeChanged(maxValue: Int) {
        if (!isFragmentActive(this)) {
            return
        }
        // Kept in maxProgress so showPlayer can give it to an overlay attached later.
        maxProgress = maxValue
        binding.progressBar.max = maxValue
        OverlayManager.companion.getInstance().getControls()?.repeatModeChanged(maxValue)
    }

    override fun onPlayerError(e: PlaybackException) {
        super.onPlayerError(e)
        if (!isFragmentActive(this)) {
            return
        }
        // On a playback error, the wheel is marked inactive.
        binding.wheelView.setActive(false)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        if (!isFragmentActive(this)) {
            return
        }
        // Whether the player is buffering is shown on the wheel.
        binding.wheelView.setLoading(isLoading)
    }
}
