/*
 * A screen that gathers a story request from a form, sends it as a chat record through
 * ChatStreamClient and drives a staged loading animation while the reply streams back. sendMessage
 * builds the prompt, appends it to the shared records list and hands a snapshot to the presenter.
 * The presenter reports back through the ChatRecordListener callbacks, which switch panels, stop
 * the animation, re-enable the form and keep the latest reply as a Story. The field state records
 * the current animation mode so that delayed steps can tell whether they are still current.
 */
package app.chat.reply

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.CallbackFragment
import app.params.Launcher
import app.common.util.appContext
import app.common.util.fragmentContext
import app.common.util.hideKeyboard
import app.common.util.resFormat
import app.common.util.resString
import app.common.util.scrollToBottom
import app.common.util.showToast
import app.common.util.singleClick
import app.common.util.vmStores
import app.codec.StringDecoder
import app.ui.binding.AnimationBinding2
import app.ui.base.ConfirmDialogFragment
import app.recommend.viewmodel.StoryRepository
import app.recommend.viewmodel.HomeViewModel
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.data.bean.ChatRecord
import com.selberex.bbhszs.sleep.util.isNetworkConnected
import com.common.entity.Story
import com.common.utils.VMStore
import com.google.android.material.internal.TextWatcherAdapter
import quarirex.PlaybackActivity
import quarirex.StoryPlayerActivity
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class ChatFragment : CallbackFragment(), ChatRecordListener {

    /**
     * Conversation history sent with each request; it is created in onViewCreated and stays null
     * until then, so every use goes through a safe call.
     */
    private var records : CopyOnWriteArrayList<ChatRecord>? = null
    /**
     * Built with this fragment as its listener and detached in onDestroy so that no callback
     * reaches a destroyed fragment.
     */
    private var presenter : ChatStreamClient? = null
    private lateinit var binding: AnimationBinding2
    override fun isListenerEnabled(): Boolean = true
    /**
     * Always reports the event as handled: it first closes the result panel if it is open, and
     * finishes the host activity only when it is already closed.
     */
    override fun isChecked(): Boolean = run {
        if (binding.bottomPanel.root.visibility == View.VISIBLE) {
            hideInputPanel()
        } else {
            finishHost()
        }
        true
    }

    /**
     * Set from the last shared reply, and read when subtitleView is tapped to save and offer it.
     */
    private var story: Story?=null
    // the view model store is shared through a keyed registry
    private val viewModel: HomeViewModel by run {
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        // The store is created only on first use, so every fragment that asks with the same key
        // shares one ViewModelStore and therefore one HomeViewModel.
        if (vmStores.keys.contains(key)) {
            store = vmStores[key]!!
        } else {
            store = VMStore()
            vmStores[key] = store
        }
        store.register(this)
        // NewInstanceFactory builds HomeViewModel through its no-argument constructor.
        ViewModelLazy(HomeViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    }
    /**
     * The current animation mode; -1 means none, 0 means hidden, and 1 to 3 are animation stages.
     */
    private var state = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AnimationBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        presenter= ChatStreamClient(this, 1)
        records= CopyOnWriteArrayList()
    }

    override fun onDestroy() {
        super.onDestroy()
        records?.clear()
        presenter?.detach()
    }

    private fun setupViews() {
        setupListeners()
        setupExtraClicks()
        binding.endIcon.singleClick {
            finishHost()
        }
        binding.startIcon.singleClick {
            hideInputPanel()
        }
    }

    /**
     * Only when the insert returns a positive id is the stored row read back, pushed into the view
     * model and offered in the dialog; otherwise nothing happens.
     */
    private suspend fun loadStory(item: Story) {
        val repo = StoryRepository.INSTANCE
        repo.addStory(item).takeIf { it > 0 }?.let { id ->
            repo.getStoryById(id)?.let {
                viewModel.setStory(it)
                showStoryDialog(it)
            }
        }
    }

    private fun setupExtraClicks() {
        binding.bottomPanel.apply {
            titleView.singleClick {
                sendMessage()
            }
            subtitleView.singleClick {
                story?.let { lifecycleScope.launch { loadStory(it) } }
            }
        }
    }

    private fun setFormEnabled(enabled: Boolean) {
        binding.bottomPanel.apply {
            subtitleView.isEnabled  = enabled
            titleView.isEnabled = enabled
        }
    }

    private fun finishHost() {
        activity?.finish()
    }

    private fun hideInputPanel() {
        showResultPanel(false)
        resetForm()
    }

    private fun showResultPanel(show: Boolean) {
        // The two panels are exclusive: endIcon appears with the top form and startIcon with the
        // bottom result.
        binding.topPanel.root.visibility = if (!show) View.VISIBLE else View.GONE
        binding.bottomPanel.root.visibility = if (show) View.VISIBLE else View.GONE
        binding.endIcon.visibility = if (!show) View.VISIBLE else View.GONE
        binding.startIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun sendMessage() {
        val bindings = binding.topPanel
        hideKeyboard(bindings.inputTwo)

        val titled = bindings.inputTwo.text.toString().trim()
        // Any check other than R.id.ri, including no check at all, falls back to radioFirst's
        // text.
        val radio = if (bindings.radioGroup.checkedRadioButtonId == R.id.ri) {
            bindings.radioSecond.text.toString()
        } else {
            bindings.radioFirst.text.toString()
        }
        // For example, an hour of 8 with a unit of X gives "8 X".
        val start = bindings.toggleView.selectedHour.toString() + " " + bindings.toggleView.selectedUnit
        // Blank optional fields are replaced by the same strings shown as their hints.
        val sound = bindings.inputOne.text.toString().trim().let { if (it.isBlank()) R.string.d3.resString() else it }
        val content = bindings.inputThree.text.toString().trim().let { if (it.isBlank()) R.string.d4.resString() else it }
        val title = bindings.labelView.text.toString()

        val text = buildRecordText(titled, radio, start, sound, content, title)
        if (text.isBlank()) return
        if (!appContext().isNetworkConnected()) {
            showToast(R.string.kh.resString())
            return
        }
        // Throttles repeated sends; the presenter decides what counts as recent.
        if (presenter?.isRecentlySent() == true) {
            showToast(R.string.o1.resString()); return
        }
        // Resetting to -1 keeps the same-mode guard in setViewsForMode from skipping stage 1 if a
        // previous request left state at 1.
        state = -1
        setViewsForMode(true, 1)
        val question = ChatRecord("", text, System.currentTimeMillis(), 0, 1, 1, 0)
        records?.add(question)
        val answer = ChatRecord("$titled $content", time = System.currentTimeMillis(), msgType = 1)
        // A copy is passed, so later changes to records do not alter the request in flight.
        presenter?.sendPending(ArrayList(records ?: emptyList()), answer)
        Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
    }

    private fun buildRecordText(
        titled: String,
        radio: String,
        start: String,
        sound: String,
        content: String,
        title: String
    ): String {
        // Six formatted lines, one per field, then an empty line and a closing instruction.
        val sb = StringBuilder()
            .appendLine(resFormat(R.string.cu, titled))
            .appendLine(resFormat(R.string.ct, radio))
            .appendLine(resFormat(R.string.cr, start))
            .appendLine(resFormat(R.string.cs, sound))
            .appendLine(resFormat(R.string.cv, content))
            .appendLine(resFormat(R.string.cw, title))
            .appendLine()
        sb.append(R.string.cx.resString())
        return sb.toString()
    }

    private fun resetForm() {
        binding.topPanel.let {
            it.inputTwo.setText("")
            it.radioFirst.toggle()
            it.toggleView.setPickerPositions(0,0)
            it.inputOne.setText("")
            it.labelView.setText(getSoundOptions()[0])
            it.inputThree.setText("")
        }
        // inputTwo was just cleared, so this turns the send button off.
        updateSendEnabled()
    }

    private fun updateSendEnabled() {
        binding.topPanel.let {
            // Sending requires non-whitespace text in inputTwo.
            it.titleView.isEnabled = !it.inputTwo.text.toString().trim().isBlank()
        }
    }

    private fun setupListeners() {
        binding.topPanel.apply {
            inputTwo.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    updateSendEnabled()
                }
            })
            // Sets the form's initial defaults; resetForm restores the same values.
            radioFirst.toggle()
            toggleView.setPickerPositions(0, 0)
            inputOne.hint = R.string.d3.resString()

            val options = getSoundOptions()
            val popup = createPopup(labelView, options)
            labelView.text = options[0]
            labelView.singleClick { popup.show() }

            inputThree.hint = R.string.d4.resString()
            titleView.singleClick {
                Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) { }
                sendMessage()
            }
        }
    }

    private fun createPopup(view: View, items: Array<String>): ListPopupWindow {
        val listPopup = ListPopupWindow(fragmentContext(), null, androidx.appcompat.R.attr.listPopupWindowStyle).apply {
            val adapter = ArrayAdapter(fragmentContext(), R.layout.cp, items)
            setBackgroundDrawable(ContextCompat.getDrawable(fragmentContext(), R.drawable.g2))
            setAdapter(adapter)
            anchorView = view
            // A chosen item replaces the label text; the popup then closes itself.
            setOnItemClickListener { _, _, position, _ ->
                adapter.getItem(position)?.let {
                    binding.topPanel.labelView.text = it
                }
                dismiss()
            }
        }
        return listPopup
    }

    private fun setViewsForMode(visibility: Boolean, mode: Int) {
        // Repeating the current mode is ignored, which also prevents a second delayed step from
        // being scheduled.
        if (state == mode) return
        state = mode
        binding.apply {
            contentLayout.visibility = if (visibility) View.VISIBLE else View.GONE
            when {
                visibility -> {
                    if(!animationView.isAnimating){
                        animationView.playAnimation()
                    }
                    // mode 1 moves on to mode 2 after its frames, mode 3 hides the animation afterwards
                    when (mode) {
                        1 -> {
                            // Example: a send enters mode 1 and plays frames 0 to 111; 2500 ms
                            // later, if no callback has changed state, it moves to mode 2.
                            animationView.setMinAndMaxFrame(0, 111)
                            animationView.postDelayed({ if (state == 1) setViewsForMode(true, 2) }, 2500)
                        }
                        2 -> {
                            animationView.setMinAndMaxFrame(111, 200)
                        }
                        // Entered from onRecordLongPress only while in mode 2; it plays frames 200
                        // to 230, then hides everything after 1000 ms if still in mode 3.
                        3 -> {
                            animationView.setMinAndMaxFrame(200, 230)
                            animationView.postDelayed({
                                if (state == 3) setViewsForMode(false, 0)
                            }, 1000)
                        }
                    }
                }
                // When hiding, the animation is cancelled only if it is still running.
                animationView.isAnimating -> {
                    animationView.cancelAnimation()
                }
            }
        }
    }

    companion object {
        fun newInstance() = ChatFragment()
    }

    private fun getSoundOptions(): Array<String> {
        return fragmentContext().resources.getStringArray(R.array.d)
    }

    /**
     * lifecycleScope runs these blocks on the main thread, so presenter callbacks may touch views.
     * Here the animation stops, the form unlocks and the history is dropped.
     */
    override fun onRecordUpdate(record: ChatRecord, top_p: Int, content: String) {
        lifecycleScope.launch {
            setViewsForMode(false, 0)
            setFormEnabled(true)
            records?.clear()
            showToast(R.string.o3.resString())
        }
    }

    /**
     * The reply is kept in the history for the next request and wrapped as a Story for saving.
     */
    override fun onRecordShare(record: ChatRecord) {
        lifecycleScope.launch {
            setViewsForMode(false, 0)
            setFormEnabled(true)
            records?.add(record)
            story = Story(title = record.title, content = record.content, time = record.time)
        }
    }

    override fun onRecordLongPress(record: ChatRecord) {
        lifecycleScope.launch {
            // The final animation stage is played only if the middle stage was reached; otherwise
            // the current mode is left as it is.
            if(state == 2){
                setViewsForMode(true, 3)
            }
            showResultPanel(true)
            binding.bottomPanel.apply {
                footerView.setText(record.title)
                detailView.setText(record.content)
                // Auto-scroll is skipped while customView reports movement.
                if(!customView.moving){
                    scrollToBottom(customView)
                }
            }
        }
    }

    override fun onRecordClick(record: ChatRecord) {
        lifecycleScope.launch {
            showToast(R.string.o4.resString())
        }
    }

    fun showStoryDialog(story: Story) {
        ConfirmDialogFragment.FACTORY.newInstance(
            R.string.gd.resString(), null,
            R.string.kg.resString(),
            R.string.pq.resString()).apply {
            // Either choice finishes the host activity after launching the next screen; the
            // positive one also sets the view model position to 1 first.
            positiveAction={
                viewModel.setPosition(1)
                StoryPlayerActivity.start(
                    fragmentContext(),
                    id = story.id,
                    time = story.time,
                    title = story.title,
                    content = story.content,
                    url = story.soundUrl
                )
                activity?.finish()
            }
            negativeAction={
                PlaybackActivity.NAVIGATOR.launch(
                    fragmentContext(),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), null,
                    story,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), null, null
                )
                activity?.finish()
            }
        }.show(childFragmentManager, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Runs on the caller's thread, unlike the other callbacks, and only locks the result panel
     * buttons.
     */
    override fun onRecordDelete(record: ChatRecord) {
        setFormEnabled(false)
    }

}
