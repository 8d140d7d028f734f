/*
 * Shows the stored recordings in a list, with a Lottie loading overlay that plays for a set time
 * before either the list or an empty header appears. onResume reads recordings from
 * RecordingRepository on the IO dispatcher and passes them to showRecordings; loadRecordings does
 * the same after a delete. The adapter's listener routes item actions: upload asks for
 * confirmation and then deletes the recording and its parent directory. cancelUpload stores the
 * item in selectedRecording and opens it, going through settingsLauncher first when SdkFacade is
 * available. The launcher's result callback reads selectedRecording, so that field must be set
 * before the launcher fires.
 */
package quarirex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.attribution.util.AppUtils
import app.codec.StringDecoder
import app.ui.binding.AnimatedListBinding
import app.recording.data.ConfirmDialogFragment
import app.recording.data.RecordingAdapter
import app.recording.data.RecordingRepository.INSTANCE as RecordingRepository
import app.recording.data.RecordingTransfer
import app.timer.IntentExtras
import app.timer.PermissionRequestType
import app.sdk.facade.SdkFacade.INSTANCE as SdkFacade
import com.airbnb.lottie.LottieAnimationView
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.util.deleteDirectory
import com.selberex.bbhszs.sleep.util.getParentPath
import com.selberex.bbhszs.sleep.util.isNetworkConnected
import com.selberex.bbhszs.sleep.util.runSuspend
import com.selberex.bbhszs.sleep.util.runSuspendSafely
import com.selberex.bbhszs.sleep.util.showDialog
import com.common.entity.Recording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingListActivity : BaseActivity() {
    private lateinit var binding: AnimatedListBinding
    private var adapter: RecordingAdapter? = null
    /**
     * Set by cancelUpload and read by openSelectedRecording, also after the launched screen
     * returns; null means there is nothing to open.
     */
    private var selectedRecording: Recording? = null

    /**
     * Registered as a field so that registration happens before the activity starts, as the
     * Activity Result API requires. Only an OK result whose data has the EMPTY_READER flag set
     * opens the stored recording; any other result leaves it unopened.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK &&
                IntentExtras.EMPTY_READER.isFlagSet(result.data)
            ) {
                openSelectedRecording()
            }
        }

    private fun setupViews() = binding.apply {
        // The back icon closes the screen, and clicks within 800 ms of the last accepted click are
        // ignored.
        icon.setOnClickListener(ThrottledClickListener(icon, 800) { finish() })

        // The adapter is kept in a field so that showRecordings, onStop and confirmDelete can
        // reach it.
        val recyclerAdapter = RecordingAdapter().also { adapter = it }
        recyclerAdapter.setListener(object : RecordingTransfer {
            override fun upload(recording: Recording, position: Int) {
                confirmDelete(recording)
            }

            override fun uploadWithCallback(
                recording: Recording,
                position: Int,
                callback: () -> Unit,
            ) {
                // Runs the callback at once and does no other work.
                callback.invoke()
            }

            override fun cancelUpload(recording: Recording, position: Int) {
                selectedRecording = recording
                // With no network a message is shown, and selectedRecording stays set but nothing
                // opens.
                if (!isNetworkConnected(AppUtils.getApplication())) {
                    AppUtils.showMessage(AppUtils.getText(R.string.kh))
                    return
                }
                if (SdkFacade.isAvailable()) {
                    settingsLauncher.launch(SdkFacade.createIntent(
                        this@RecordingListActivity,
                        PermissionRequestType.STORAGE.permission(),
                    ))
                } else {
                    openSelectedRecording()
                }
            }
        })

        list.layoutManager = LinearLayoutManager(this@RecordingListActivity)
        list.adapter = recyclerAdapter
    }

    /**
     * runSuspend does the repository read, and the result is switched to Main because
     * showRecordings changes views.
     */
    private fun loadRecordings() = runSuspend {
        val recordings = RecordingRepository.getAllRecordings()
        withContext(Dispatchers.Main) { showRecordings(recordings) }
    }

    private fun showRecordings(list: List<Recording>) {
        // The header is hidden while loading so it does not show before the result is known.
        binding.header.visibility = View.GONE
        showLoadingOverlay()
        lifecycleScope.launch(Dispatchers.Main) {
            // The overlay stays up for at least 800 ms. With an empty list the header appears
            // another 500 ms later, about 1.3 s after the call, and only if the activity is still
            // alive.
            delay(800)
            hideLoadingOverlay()
            if (list.isNotEmpty()) {
                adapter?.updateRecordings(list)
                binding.header.visibility = View.GONE
                binding.list.visibility = View.VISIBLE
            } else {
                delay(500)
                if (AppUtils.isActivityAlive(this@RecordingListActivity)) {
                    binding.header.visibility = View.VISIBLE
                    binding.list.visibility = View.GONE
                }
            }
        }
    }

    private fun showLoadingOverlay() = binding.content.let { root ->
        if (isDestroyed || root.visibility == View.VISIBLE) return@let
        runSuspendSafely {
            binding.lottie.playAnimation()
            root.visibility = View.VISIBLE
        }
    }

    private fun hideLoadingOverlay() = binding.content.let { root ->
        if (isDestroyed) return@let
        runSuspendSafely {
            val animation: LottieAnimationView = binding.lottie
            // If the animation is not running, the overlay is left exactly as it is.
            if (!animation.isAnimating) return@runSuspendSafely
            // The isDestroyed check is repeated after the 500 ms wait because the activity can be
            // destroyed during it.
            delay(500)
            if (isDestroyed) return@runSuspendSafely
            animation.cancelAnimation()
            animation.clearAnimation()
            root.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setupViews, which reads the lateinit field.
        val initialBinding = AnimatedListBinding.inflate(layoutInflater)
        binding = initialBinding
        setContentView(initialBinding.root)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloading in onResume refreshes the list each time the screen comes back to the
        // foreground, for example when PlaybackActivity closes.
        lifecycleScope.launch {
            val recordings = withContext(Dispatchers.IO) { RecordingRepository.getAllRecordings() }
            showRecordings(recordings)
        }
    }

    override fun onStop() {
        super.onStop()
        // Called on every stop, including when another activity covers this one after a recording
        // is opened.
        adapter?.refreshPlayback()
    }

    private fun confirmDelete(
        recording: Recording,
    ) {
        showDialog(
            ConfirmDialogFragment.Companion.create {
                runSuspend {
                    // Any exception from the adapter, the repository or the directory removal is
                    // swallowed here, and the list is then not reloaded.
                    runCatching {
                            withContext(Dispatchers.Main) {
                                // If the recording being deleted is the adapter's current one,
                                // playRecording is called on it before its files are removed.
                                if (adapter?.isCurrentRecording(recording) == true) {
                                    adapter?.playRecording(recording)
                                }
                                RecordingRepository.deleteRecording(recording)
                                // Deletes the whole directory that holds the recording file, not
                                // just the file itself.
                                recording.filePath.getParentPath().deleteDirectory()
                                // Reloading shows the loading overlay again before the shorter
                                // list appears.
                                loadRecordings()
                            }
                    }
                }
            },
            supportFragmentManager,
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    /**
     * 打开选中的录音
     */
    private fun openSelectedRecording() {
        // Does nothing when no item has been chosen.
        val recording = selectedRecording ?: return

        if (recording.voiceId.length > 0) {
            PlaybackActivity.NAVIGATOR.launch(
                this@RecordingListActivity,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                recording,
                null,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), null, null
            )
        } else {
            PlaybackActivity.NAVIGATOR.launch(
                this@RecordingListActivity,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                recording,
                null,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), null, null
            )
        }
    }

    /**
     * Stores the time of the last accepted click in a long tag on the target view. A click passes
     * only when more than interval ms have gone by: with 800, a tap at t=1000 after one at t=500
     * is dropped, while a tap at t=1301 passes. Checkable targets are never throttled, and the
     * target, not the clicked view, is passed to the wrapped listener.
     */
    class ThrottledClickListener(
        private val target: View,
        private val interval: Long,
        private val listener: View.OnClickListener,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(target) > interval || (target is Checkable)) {
                AppUtils.setViewLongTag(target, now)
                listener.onClick(target)
            }
        }
    }

    companion object {
        /**
         * Builds the explicit intent for this screen and starts it from the given context.
         */
        fun launch(context: Context) = context.startActivity(Intent(context, RecordingListActivity::class.java))
    }
}
