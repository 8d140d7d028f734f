/*
 * Shows a vertical list of download tasks for the category passed in its arguments, and routes
 * each tap either to a record dialog or to SleepActivity. reloadRecords reads the list from
 * CacheType off the main thread. showRecords then hands it to the adapter and toggles an
 * empty-state container. Refreshes come from a CacheType status observer and, for playlist
 * categories, from a playback broadcast receiver. The fragment adds itself as an SdkFacade
 * listener in onViewCreated, removes itself in onDestroyView, and redraws all rows when a license
 * result arrives.
 */
package app.ui.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CallbackFragment
import app.params.Launcher
import app.flags.AppSettings.INSTANCE as AppSettings
import app.attribution.util.StoreRegistry
import app.launcher.LicenseStatus
import so_p.oyslby.les.callbacks.ResultListener2 as ResultListener
import app.player.PlayerBridge
import app.player.events.PlayerEvents
import app.player.DownloadTasks.DownloadTask
import app.codec.StringDecoder
import app.ui.binding.RecyclerListBinding
import app.sdk.facade.SdkFacade.INSTANCE as SdkFacade
import app.library.loader.CacheType
import app.sleep.highlight.HighlightAdapter
import app.timer.PermissionRequestType
import app.sleep.tab.viewmodel.StartupViewModel
import com.selberex.bbhszs.sleep.util.runIfFragmentActive
import com.common.utils.VMStore
import quarirex.SleepActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordListFragment : CallbackFragment(), ResultListener {

    /**
     * Null until registerResultLauncher runs in onViewCreated. It is handed to SleepActivity so
     * the selected row can be synced when that activity returns.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Assigned in onCreateView, so showRecords must not run before the view exists.
     */
    private lateinit var binding: RecyclerListBinding
    /**
     * Set from the arguments at the end of onViewCreated, and empty when the argument is missing.
     * canOpenRecord, showRecords and onDestroyView all read it.
     */
    private var categoryKey: String = ""

    /**
     * The lambda lets the adapter ask, for each row position, whether that row passes
     * canOpenRecord.
     */
    private val adapter = HighlightAdapter { position ->
        canOpenRecord(position)
    }

    // View model kept in a VMStore that is shared under a fixed key
    private val channelSource: StartupViewModel by run {
        // Looks up the shared StoreRegistry map under the decoded key and creates and adds a store
        // on first use, so fragments using the same key share one view model store.
        val storeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        if (StoreRegistry.stores.keys.contains(storeKey)) {
            store = StoreRegistry.stores[storeKey]!!
        } else {
            store = VMStore()
            StoreRegistry.stores[storeKey] = store
        }
        // Runs for every fragment instance, whether the store was just created or already existed.
        store.register(this)
        // The StartupViewModel is only created on first access to channelSource, from the shared
        // store and with the no-argument factory.
        ViewModelLazy(
            StartupViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerListBinding.inflate(inflater, container, false)
        // setupRecyclerView reads the arguments itself because categoryKey has not been set yet at
        // this point.
        setupRecyclerView(binding)
        return binding.root
    }

    override fun onDestroyView() {
        SdkFacade.removeListener(this)
        // This uses the same isInPlaylist test that setupRecyclerView applies before registering
        // the receiver.
        if (CacheType.isInPlaylist(categoryKey)) {
            PlayerEvents.unregisterReceiver(refreshReceiver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load coroutine runs in lifecycleScope, so it ends with the fragment.
        reloadRecords()
        registerResultLauncher()
        SdkFacade.addListener(this)
        categoryKey = arguments?.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: ""
    }

    /**
     * The status value is ignored and every row is rebound on the UI thread; nothing happens when
     * the fragment has no activity.
     */
    override fun onResult(status: LicenseStatus) {
        activity?.runOnUiThread {
           adapter.notifyDataSetChanged()
        }
    }

    /**
     * For playlist categories an empty list shows the container and hides the list, so zero items
     * give container VISIBLE and recyclerView GONE. Other categories always show the list, even
     * when it is empty.
     */
    private fun showRecords(list: List<DownloadTask>) {
        adapter.setItems(list)
        if (CacheType.isInPlaylist(categoryKey)) {
            binding.container.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView(binding: RecyclerListBinding) {
        val category = arguments?.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ?: ""
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpacingDecoration())
            adapter = this@RecordListFragment.adapter
        }
        // Playlist categories always go to the share picker. Other rows open the record dialog
        // when canOpenRecord passes; otherwise they go to the share picker only if the view
        // model's settings are not locked, and the tap does nothing when they are.
        adapter.setClickListener { _, position ->
            if (CacheType.isInPlaylist(category)) {
                showSharePicker(position, category)
            } else if (canOpenRecord(position)) {
                showRecordDialog(position)
            } else if (!channelSource.settings.isLocked()) {
                showSharePicker(position, category)
            }
        }

        if (CacheType.isInPlaylist(category)) {
            PlayerEvents.registerReceiver(refreshReceiver)
        }

        // Tied to viewLifecycleOwner, so updates stop with the view. Only status 1 is acted on,
        // and an empty list is skipped so the current rows stay.
        CacheType.status.observe(viewLifecycleOwner) { dl ->
            if (dl.status == 1) {
                val list = CacheType.getListByKey(category)
                if (list.isNotEmpty()) {
                    showRecords(list)
                }
            }
        }
    }

    // Loads the list on the IO dispatcher, falling back to the cached list and starting a load
    private fun reloadRecords() {
        lifecycleScope.launch {
            // When the live list is empty, the cached list is shown instead and startLoad is
            // started without being awaited here.
            val list = withContext(Dispatchers.IO) {
                var items = CacheType.getListByKey(categoryKey)
                if (items.isEmpty()) {
                    items = CacheType.getCachedList(categoryKey)
                    CacheType.startLoad(lifecycleScope, categoryKey)
                }
                items
            }
            // Runs back on the main thread, where the views can be touched.
            showRecords(list)
        }
    }

    // Reloads the list when a matching playback broadcast arrives
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents that fail isPlaybackIntent are ignored, and the reload is wrapped in
            // runIfFragmentActive.
            if (PlayerEvents.isPlaybackIntent(intent)) {
                runIfFragmentActive {
                    reloadRecords()
                }
            }
        }
    }

    private fun registerResultLauncher() {
        // Whatever the result, the row at PlayerBridge's current playback index is selected on
        // return.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            adapter.selectItem(PlayerBridge.getCurrentPlaybackIndex())
        }
    }

    /**
     * Only runs while attached. It tags the launched task with the tapped item's key, then opens
     * the URL for the DEFAULT request type with the activity as context.
     */
    private fun showRecordDialog(position: Int) {
        activity?.run {
            val items = adapter.items
            Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                it.adGroup = items[position].key
            }
            SdkFacade.openUrl(this, PermissionRequestType.DEFAULT.typeName)
        }
    }

    /**
     * Tags the task the same way as showRecordDialog. The title comes from the first category test
     * that matches, checked as favorite, recent, downloaded, then playlist, and is empty
     * otherwise. The full list and the tapped position go to SleepActivity.
     */
    private fun showSharePicker(position: Int, category: String) {
        val items = adapter.items
        Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            it.adGroup = items[position].key
        }
        val title = when {
            CacheType.isFavorite(category) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            CacheType.isRecent(category) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            CacheType.isDownloaded(category) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            CacheType.isInPlaylist(category) -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            else -> ""
        }
        SleepActivity.COMPANION.startFromContext(
            resultLauncher, requireContext(), title, items, position
        )
    }

    /**
     * Uses categoryKey, not the argument value captured in setupRecyclerView.
     */
    private fun canOpenRecord(position: Int) = isOpenAllowed(categoryKey, position)

    companion object {
        // The checks run in order and stop at the first failure. The category must equal one of
        // three decoded values, the position must be 0 or 1, the feature must be enabled and the
        // SDK must be available. For example, position 2 returns false for any category.
        fun isOpenAllowed(category: String, position: Int): Boolean {
            if (category != StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
                category != StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
                category != StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) return false
            if (position !in 0..1) return false
            if (!AppSettings.isFeatureEnabled()) return false
            if (!SdkFacade.isAvailable()) return false
            return true
        }

        // Stores the category under the decoded key that onViewCreated and setupRecyclerView read
        // back.
        fun newInstance(category: String) = RecordListFragment().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), category)
            }
        }
    }
}
