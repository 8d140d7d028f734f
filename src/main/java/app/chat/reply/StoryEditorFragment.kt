/*
 * Hosts an editor where the user types a prompt of up to 400 characters, picks two picker values
 * and a category, and sends them through ChatStreamClient. Replies return through the
 * ChatRecordListener callbacks below. Sending appends a formatted request to records and hands the
 * adapter a snapshot of that list plus an empty reply record. A frame-range animation steps
 * through phases 1, 2 and 3 as callbacks arrive. Callbacks can swap the input panel for a result
 * panel and store a pendingStory, which the save button writes to StoryRepository before offering
 * to play it.
 */
package app.chat.reply

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.flags.AppSettings
import app.attribution.util.AppUtils
import app.attribution.util.KeyboardUtils
import app.attribution.util.StoreRegistry
import app.base.CallbackFragment
import app.codec.StringDecoder
import app.params.Launcher
import app.recommend.viewmodel.HomeViewModel
import app.recommend.viewmodel.StoryRepository
import app.sdk.facade.SdkFacade
import app.settings.store2.PreferenceStore
import app.timer.PermissionRequestType
import app.ui.base.ConfirmDialogFragment
import app.ui.binding.LottieSleepBinding
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.data.bean.ChatRecord
import com.selberex.bbhszs.sleep.util.isNetworkConnected
import com.common.entity.Story
import com.common.utils.VMStore
import com.google.android.material.internal.TextWatcherAdapter
import quarirex.ModeSelectActivity
import quarirex.PlaybackActivity
import quarirex.StoryPlayerActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

class StoryEditorFragment : CallbackFragment(), ChatRecordListener {

    private lateinit var binding: LottieSleepBinding
    /**
     * Created in initCollections from onViewCreated, so it is null until the view exists, and it
     * is detached in onDestroy.
     */
    private var adapter: ChatStreamClient? = null
    /**
     * Request history sent as context. Sends and shared records add to it, and onRecordUpdate and
     * onDestroy clear it.
     */
    private var records: CopyOnWriteArrayList<ChatRecord>? = null
    /**
     * Resolved on first use through getViewModelInstance, from the store chosen in init rather
     * than this fragment's own ViewModelStore.
     */
    private val viewModel: Lazy<HomeViewModel>
    private var pulseAnimator: ObjectAnimator? = null
    // 动画阶段：-1 初始，0 停止，1/2/3 依次播放的片段
    private var state = -1
    /**
     * Filled by onRecordShare and read by the save button. While it is null, the save button does
     * nothing.
     */
    private var pendingStory: Story? = null

    /**
     * Runs at construction, before any lifecycle callback. It reuses the VMStore registered under
     * the key, or creates and registers one, then registers this fragment with it. Every instance
     * built with the same key therefore shares one HomeViewModel.
     */
    init {
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore =
            if (StoreRegistry.stores.keys.contains(key)) {
                StoreRegistry.stores[key]!!
            } else {
                VMStore().also {
                    StoreRegistry.stores[key] = it
                }
            }.also {
                it.register(this)
            }
        // NewInstanceFactory builds HomeViewModel through its no-argument constructor.
        viewModel = ViewModelLazy(HomeViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() })
    }

    /**
     * binding is lateinit, so members that touch views work only after this has run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LottieSleepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        initCollections()
    }

    /**
     * canUseService reads settings and a stored counter, so the icons are recomputed on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    private fun initCollections() {
        adapter = ChatStreamClient(this, 0)
        records = CopyOnWriteArrayList()
    }

    private fun setupListeners() {
        setupToolbar()
        setupBottomButtons()
        // 800ms 内的重复点击被忽略（Checkable 控件除外）
        binding.iconStart.setOnClickListener {
            // The tag moves only on accepted clicks. With taps at 1000, 1500 and 1900 ms, the
            // second is ignored (500 ≤ 800) and the third is accepted (900 > 800).
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(it) > 800L || it is Checkable) {
                AppUtils.setViewLongTag(it, now)
                finishActivity()
            }
        }
        binding.iconEnd.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(it) > 800L || it is Checkable) {
                AppUtils.setViewLongTag(it, now)
                resetEditor()
            }
        }
        // With 2000 ms per run and repeatCount 5, the title pulses six times, about 12 s, unless
        // stopped.
        startPulseAnimation()
        binding.title.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(it) > 800L || it is Checkable) {
                AppUtils.setViewLongTag(it, now)
                // With the SDK available, the HOME address opens. Otherwise ModeSelectActivity
                // starts with argument 1 and a task is launched.
                if (SdkFacade.INSTANCE.isAvailable()) {
                    SdkFacade.INSTANCE.openUrl(AppUtils.getFragmentContext(this), PermissionRequestType.HOME.getUrl())
                } else {
                    ModeSelectActivity.start(AppUtils.getFragmentContext(this), null, 1)
                    Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) { p ->
                        p.setAdContent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        val input = binding.toolbar
        // The footer shows the character counter through R.string.oh.
        input.footer.text = AppUtils.getStringFormatted(R.string.oh, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        input.input.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                val content = s.toString().trim()
                // The limit counts trimmed characters. Pasting 450 characters shows a toast, keeps
                // the first 400 and puts the cursor at 400. setText re-enters this watcher, which
                // then sees exactly 400 and stops.
                if (content.length > 400) {
                    AppUtils.showToastMessage(AppUtils.getStringSafe(R.string.oj, StringDecoder.decode(byteArrayOf(), byteArrayOf())), true, false)
                    input.input.setText(content.take(400))
                    input.input.setSelection(400)
                }
                // The length is re-read from the field because the text may just have been cut.
                val cur = input.input.text.toString().trim().length
                input.footer.text = AppUtils.getStringFormatted(R.string.oh, cur.toString(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                updateSendEnabled()
            }
        })
        // These are the same defaults that clearInput restores.
        input.toolbar.setPickerPositions(0, 0)
        input.list.selectIndex(0)
        input.list.setOnValueChange {
            updateSendEnabled()
        }
        // This is the send button. updateSendEnabled keeps it disabled until both text and a
        // category are present.
        binding.toolbar.subtitle.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(it) > 800L || it is Checkable) {
                AppUtils.setViewLongTag(it, now)
                Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {}
                sendMessage()
            }
        }
    }

    private fun setupBottomButtons() {
        // This resends using the toolbar values, which stay intact while the toolbar is hidden.
        binding.controls.titleView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(it) > 800L || it is Checkable) {
                AppUtils.setViewLongTag(it, now)
                Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {}
                sendMessage()
            }
        }
        binding.controls.subtitleView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(it) > 800L || it is Checkable) {
                AppUtils.setViewLongTag(it, now)
                val story = pendingStory
                // Only an id above 0 counts as saved. The story is re-read by that id so the view
                // model and the dialog get the stored copy with its id.
                if (story != null) lifecycleScope.launch {
                    val newId = StoryRepository.INSTANCE.addStory(story)
                    if (newId > 0L) {
                        val savedStory = StoryRepository.INSTANCE.getStoryById(newId)
                        if (savedStory != null) {
                            getViewModelInstance().setStory(savedStory)
                            showStoryDialog(savedStory)
                        }
                    }
                }
            }
        }
    }

    private fun sendMessage() {
        // While canUseService is true, sending is replaced by opening the LOGIN address, and no
        // request is built.
        if (canUseService()) {
            SdkFacade.INSTANCE.openUrl(AppUtils.getFragmentContext(this), PermissionRequestType.LOGIN.getUrl())
            return
        }
        val topic = binding.toolbar
        KeyboardUtils.hideKeyboard(topic.input)
        topic.list.hideKeyboard()
        val categoryId = topic.list.selectedValue
        // A custom category that fails validation stops the send before any text is built.
        if (topic.list.isCustomSelected() && !topic.list.validateCustomValue(categoryId)) {
            return
        }
        val userMessage = topic.input.text.toString().trim()
        // This joins the selected hour and unit with a space, for example "10 min", and fills
        // R.string.o6 with it, the category and the quoted message.
        val scenario = "${topic.toolbar.selectedHour} ${topic.toolbar.selectedUnit}"
        val fullText = AppUtils.getApplication()
            .resources.getString(R.string.o6, scenario, categoryId, "\"${userMessage}\"")
        if (fullText.isBlank()) return

        // 检查网络
        if (!isNetworkConnected(AppUtils.getApplication())) {
            AppUtils.showToastMessage(AppUtils.getStringSafe(R.string.kh, null), true, false)
            return
        }
        // This refuses a new request while the adapter reports a recent send, and shows a toast
        // instead.
        if (adapter?.isRecentlySent() == true) {
            AppUtils.showToastMessage(AppUtils.getStringSafe(R.string.o1, null), true, false)
            return
        }
        // State resets to -1 because setAnimationState returns early when the state is unchanged.
        // Without it, a second send while still in phase 1 would not restart phase 1.
        state = -1
        setAnimationState(true, 1)

        val userChat = ChatRecord("", fullText, System.currentTimeMillis(), 0, 1, 1, 0)
        records?.add(userChat)
        val aiChat = ChatRecord(title = userMessage, time = System.currentTimeMillis(), msgType = 1)
        // The copy already contains userChat, so the adapter receives the full history including
        // the current request.
        val contextList = ArrayList<ChatRecord>(records ?: emptyList())

        adapter?.sendPending(contextList, aiChat)

        Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
    }

    override fun isListenerEnabled(): Boolean = true

    /**
     * When the result panel is showing, the editor comes back. Otherwise the activity finishes.
     * Either way the call returns true.
     */
    override fun isChecked(): Boolean {
        if (binding.controls.root.visibility == View.VISIBLE) resetEditor() else finishActivity()
        return true
    }

    private fun startPulseAnimation() {
        // Animates the title's property from 1 to 0 and back to 1.
        pulseAnimator = ObjectAnimator.ofFloat(binding.title, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1.0f, 0.0f, 1.0f)
        pulseAnimator?.duration = 2000
        pulseAnimator?.repeatCount = 5
        pulseAnimator?.start()
    }

    /**
     * The animator is cancelled and released only while it runs. A finished animator stays
     * referenced.
     */
    private fun stopAnimation() {
        pulseAnimator?.apply {
            if (isRunning) {
                AppUtils.cancelAnimator(this)
                pulseAnimator = null
            }
        }
    }

    /**
     * Records clear before the adapter is detached and the pulse stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        records?.clear()
        adapter?.detach()
        stopAnimation()
    }

    private fun finishActivity() {
        activity?.finish()
    }

    private fun updateVisibility() {
        val input = binding.toolbar
        input.list.updatePanelVisibility()
        // Both icons follow the same canUseService check.
        input.icon.visibility = if (canUseService()) View.VISIBLE else View.GONE
        binding.controls.icon.visibility = if (canUseService()) View.VISIBLE else View.GONE
    }

    /**
     * Toggles the save and resend buttons. onRecordDelete disables them, and onRecordShare and
     * onRecordUpdate re-enable them.
     */
    private fun setInputEnabled(enable: Boolean) {
        binding.controls.run {
            subtitleView.isEnabled = enable
            titleView.isEnabled = enable
        }
    }

    /**
     * Phases are 1 (frames 0–111), 2 (frames 111–200) and 3 (frames 200–230), and 0 hides the
     * container. A send enters 1, and after 1000 ms it moves to 2. Long-press or share moves 2 to
     * 3, and 1000 ms later 3 goes to 0. Delayed steps check the state first, so after an update
     * jumps to 0 they do nothing.
     */
    private fun setAnimationState(active: Boolean, newState: Int) {
        if (state == newState) return
        state = newState
        binding.container.visibility = if (active) View.VISIBLE else View.GONE
        binding.animation.also {
            if (active) {
                // Playback starts only when idle. Otherwise the new frame range applies to the
                // animation already running.
                if (!it.isAnimating()) it.playAnimation()
                when (newState) {
                    1 -> {
                        it.setMinAndMaxFrame(0, 111)
                        it.postDelayed({ onPhaseOneEnd() }, 1000)
                    }

                    2 -> {
                        it.setMinAndMaxFrame(111, 200)
                    }

                    3 -> {
                        it.setMinAndMaxFrame(200, 230)
                        it.postDelayed({
                            if (state == 3) setAnimationState(false, 0)
                        }, 1000)
                    }
                }
            } else {
                if (it.isAnimating()) it.cancelAnimation()
            }
        }
    }

    private fun onPhaseOneEnd() {
        if (state == 1) setAnimationState(true, 2)
    }

    // ChatRecordListener
    override fun onRecordClick(record: ChatRecord) {
        // The toast is shown from lifecycleScope, so it goes through the view lifecycle's
        // coroutine scope.
        lifecycleScope.launch { AppUtils.showToastMessage(AppUtils.getStringSafe(R.string.o4, null), true, false) }
    }

    override fun onRecordLongPress(record: ChatRecord) {
        lifecycleScope.launch {
            // Phase 3 is entered only from phase 2. In phase 1 the animation is left as it is.
            if (state == 2) setAnimationState(true, 3)
            setContentVisible(true)
            val controls = binding.controls
            // Each call overwrites the panel with the record's current title and content.
            controls.footerView.text = record.title
            controls.detailView.text = record.content
            // Auto-scroll is skipped while customView reports moving.
            if (!controls.customView.moving) {
                AppUtils.scrollToBottom(controls.customView)
            }
        }
    }

    override fun onRecordShare(record: ChatRecord) {
        lifecycleScope.launch {
            if (state == 2) setAnimationState(true, 3)
            setInputEnabled(true)
            // A shared record joins the history, so a later resend includes it as context.
            records?.add(record)
            pendingStory = Story(title = record.title, content = record.content, time = record.time)
            updateVisibility()
        }
    }

    override fun onRecordUpdate(record: ChatRecord, attempt: Int, reason: String) {
        lifecycleScope.launch {
            // Dropping to 0 here also cancels the delayed phase changes, because they check state.
            setAnimationState(false, 0)
            setInputEnabled(true)
            // History clears, so the next send starts with only its own request.
            records?.clear()
            AppUtils.showToastMessage(AppUtils.getStringSafe(R.string.o3, null), true, false)
        }
    }

    override fun onRecordDelete(record: ChatRecord) {
        // Unlike the other callbacks, this one acts directly, without lifecycleScope.
        setInputEnabled(false)
    }

    private fun setContentVisible(show: Boolean) {
        // Passing true shows the result panel and iconEnd and hides the input toolbar, iconStart
        // and title. Passing false does the reverse.
        binding.toolbar.root.visibility = if (show) View.GONE else View.VISIBLE
        binding.controls.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.iconStart.visibility = if (show) View.GONE else View.VISIBLE
        binding.iconEnd.visibility = if (show) View.VISIBLE else View.GONE
        binding.title.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun clearInput() {
        val input = binding.toolbar
        // Resets the counter, text, pickers and category to their start values. setText("") also
        // triggers the watcher, which rewrites the footer.
        input.footer.text = AppUtils.getStringFormatted(R.string.oh, StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        input.input.setText("")
        input.toolbar.setPickerPositions(0, 0)
        input.list.selectIndex(0)
        input.list.clearInput()
        updateSendEnabled()
    }

    private fun getViewModelInstance(): HomeViewModel {
        // The first call creates HomeViewModel inside the shared store.
        return viewModel.value
    }

    private fun showStoryDialog(story: Story) {
        val dlg = ConfirmDialogFragment.FACTORY.newInstance(
            AppUtils.getStringSafe(R.string.gd, null), null,
            AppUtils.getStringSafe(R.string.kg, null),
            AppUtils.getStringSafe(R.string.pq, null)
        )
        // The positive action sets the view model's position to 1, opens StoryPlayerActivity with
        // the saved story's fields and finishes the hosting activity.
        dlg.setPositiveAction {
            getViewModelInstance().setPosition(1)
            StoryPlayerActivity.start(
                AppUtils.getFragmentContext(dlg),
                id = story.id,
                time = story.time,
                title = story.title,
                content = story.content,
                url = story.soundUrl
            )
            dlg.activity?.finish()
        }
        // The negative action opens PlaybackActivity with the story and also finishes the hosting
        // activity.
        dlg.setNegativeAction {
            PlaybackActivity.NAVIGATOR.launch(
                AppUtils.getFragmentContext(dlg),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), null,
                story,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), null, null
            )
            dlg.activity?.finish()
        }
        dlg.show(childFragmentManager, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun updateSendEnabled() {
        val topic = binding.toolbar
        val inputVal = topic.input.text.toString().trim()
        val subscriptionVal = topic.list.selectedValue
        // Text of only spaces trims to empty, so "   " leaves the button disabled.
        topic.subtitle.isEnabled = inputVal.isNotEmpty() && !inputVal.isBlank() && subscriptionVal.isNotEmpty()
    }

    /**
     * Returns from the result panel to a blank editor.
     */
    private fun resetEditor() {
        setContentVisible(false)
        clearInput()
    }

    private fun canUseService(): Boolean {
        // All three must hold: the SDK is available, the plan type is 2, and the stored counter
        // has reached the limit. A counter that was never stored reads as 0.
        return SdkFacade.INSTANCE.isAvailable() && AppSettings.INSTANCE.getPlanType() == 2L &&
            PreferenceStore.getLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0L) >= AppSettings.INSTANCE.getCountLimit()
    }

    companion object {
        /**
         * Builds an instance without an arguments bundle.
         */
        fun create2(): StoryEditorFragment {
            return StoryEditorFragment()
        }
    }
}
