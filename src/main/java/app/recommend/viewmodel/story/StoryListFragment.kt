/*
 * Shows a paged, pull-to-refresh list of stories and keeps it in step with stories published
 * through a shared view model. onViewCreated gets the page view model, wires the adapter, list and
 * refresh layout, then asks for the first page. Each emitted page either replaces the adapter
 * contents or is appended to them, and afterwards load-more is enabled only for a full page and
 * the empty view is updated. A story from the shared view model replaces the listed story with the
 * same id, or is inserted at the top. Tapping a row opens the player and launches a task, and the
 * list's index listener opens a delete confirmation.
 */
package app.recommend.viewmodel.story

import app.bootstrap.params.AdParams
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.CallbackFragment
import app.params.Launcher
import app.attribution.util.StoreRegistry
import app.attribution.util.dpToPx
import app.attribution.util.getFragmentContext
import app.attribution.util.onClick
import app.media.util.FileUtils
import app.codec.StringDecoder
import app.ui.binding.RefreshScreenBinding
import app.recording.data.ConfirmDialogFragment
import app.recommend.viewmodel.HomeViewModel
import app.recommend.viewmodel.StoryRepository
import app.list.drag.IndexListener
import com.selberex.bbhszs.sleep.util.showConfirmDialog
import com.common.entity.Story
import com.common.utils.VMStore
import quarirex.ModeSelectActivity
import quarirex.StoryPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryListFragment : CallbackFragment() {

    /**
     * Set in onCreateView; any use before that throws because it is lateinit.
     */
    private lateinit var binding: RefreshScreenBinding
    /**
     * Created in setupViews, so updateEmptyView and showStoryActions only work after onViewCreated
     * has run.
     */
    private lateinit var storyAdapter: StoryAdapter
    private lateinit var storyViewModel: StoryListViewModel

    // Shared with other screens through a store kept under a fixed key
    private val sharedViewModel: HomeViewModel by run {
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        // The run block executes while the fragment is being constructed, so the store lookup and
        // registration happen then; only the HomeViewModel itself is created lazily on first
        // access.
        if (StoreRegistry.stores.keys.contains(key)) {
            store = StoreRegistry.stores[key]!!
        } else {
            store = VMStore()
            StoreRegistry.stores[key] = store
        }
        store.register(this)
        // NewInstanceFactory builds HomeViewModel through its no-argument constructor.
        ViewModelLazy(HomeViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    }

    /**
     * One shared object passed to Launcher.launchTask for the title click; it only sets the ad
     * content.
     */
    object DismissAction : (AdParams) -> Unit {
        override fun invoke(params: AdParams) {
            params.setAdContent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * After the last story is removed, itemCount is 0, so contentLayout becomes VISIBLE and
     * refreshLayout GONE.
     */
    private fun updateEmptyView() {
        val size = storyAdapter.itemCount
        binding.contentLayout.visibility = if (size <= 0) View.VISIBLE else View.GONE
        binding.refreshLayout.visibility = if (size <= 0) View.GONE else View.VISIBLE
    }

    /**
     * A position without an item returns before any dialog appears; the delete and row removal run
     * only from the dialog's callback, with removal after the repository call returns.
     */
    private fun showStoryActions(position: Int) {
        val story = storyAdapter.getItem(position) ?: return
        showConfirmDialog(
            ConfirmDialogFragment.Companion.create {
                lifecycleScope.launch {
                    StoryRepository.INSTANCE.deleteStory(story)
                    storyAdapter.removeItem(position)
                    updateEmptyView()
                }
            },
            childFragmentManager,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RefreshScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, unlike the shared HomeViewModel, and must exist before
        // setupViews observes it.
        storyViewModel = ViewModelProvider(this).get(StoryListViewModel::class.java)
        setupViews()
        loadFirstPage()
    }

    private fun setupViews() {
        storyAdapter = StoryAdapter().apply {
            setClickListener { view, index ->
                val story = storyAdapter.getItem(index) ?: return@setClickListener
                // soundUrl is passed only when FileUtils reports the file exists, otherwise the
                // player gets an empty string.
                StoryPlayerActivity.start(
                    getFragmentContext(),
                    id = story.id,
                    title = story.title,
                    time = story.time,
                    content = story.content,
                    url = if (FileUtils.fileExists(story.soundUrl)) story.soundUrl else "",
                )
                // The task's params get the story title, or an empty string when the title is
                // null.
                Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf())) { params: AdParams ->
                    params.setAdGroup(story.title.orEmpty())
                    params.setAdSource(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    params.setAdContent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }

        binding.titleText.apply {
            onClick {
                ModeSelectActivity.start(getFragmentContext(), null, 0)
                Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DismissAction)
            }
        }

        binding.statusView.apply {
            setMenuWidth(dpToPx(72))
            // Position callbacks from the list open the delete confirmation for that row.
            setIndexListener(object : IndexListener {
                override fun onPositionChanged(position: Int) {
                    showStoryActions(position)
                }
            })
            adapter = storyAdapter
            addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    // Converted once per decoration; every item gets this inset on the left and
                    // right, while top and bottom stay zero.
                    private val horizontalSpacing = dpToPx(16)

                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        outRect.left = horizontalSpacing
                        outRect.right = horizontalSpacing
                    }
                },
            )
        }

        binding.refreshLayout.apply {
            // More pages load only when the user pulls, never automatically.
            setEnableAutoLoadMore(false)
            setEnableOverScrollDrag(true)
            setEnableScrollContentWhenLoaded(true)

            setOnRefreshListener {
                // Refresh and the initial load both call reset, so the next emission counts as the
                // first page.
                storyViewModel.reset()
            }

            setOnLoadMoreListener {
                storyViewModel.nextPage()
            }
        }

        storyViewModel.stories.observe(viewLifecycleOwner) { stories ->
            binding.refreshLayout.setEnableLoadMore(stories != null && stories.size == ITEM_PER_PAGE)
            if (storyViewModel.isFirstPage()) {
                // The first page replaces the list whatever it holds; on later pages an empty or
                // null result adds nothing.
                storyAdapter.setItems(stories)
            } else if (!stories.isNullOrEmpty()) {
                storyAdapter.addItems(stories)
            }
            // Both finish calls run on every emission, so whichever indicator is active stops.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            updateEmptyView()
        }

        sharedViewModel.story.observe(viewLifecycleOwner) { story ->
            lifecycleScope.launch {
                // The search runs on Dispatchers.IO, and the adapter changes follow back in
                // lifecycleScope's main-thread context.
                val index = findStoryIndex(storyAdapter.getItems(), story.id)
                if (index != -1) {
                    storyAdapter.updateItem(index, story)
                } else {
                    // A story whose id is not listed yet goes to the top, at index 0.
                    storyAdapter.addItem(0, story)
                }
                updateEmptyView()
            }
        }
    }

    private fun loadFirstPage() {
        storyViewModel.reset()
    }

    companion object {
        /**
         * Page size that decides whether another page may exist.
         */
        private const val ITEM_PER_PAGE = 20

        fun newInstance(): StoryListFragment = StoryListFragment()
    }

    // Index of the last story with the given id, or -1
    private suspend fun findStoryIndex(list: List<Story>, id: Long): Int = withContext(Dispatchers.IO) {
        // findLast picks the later of duplicate ids; ids [5, 7, 5] searched for 5 give 2.
        list.withIndex()
            .findLast { it.value.id == id }
            ?.index
            ?: -1
    }
}
