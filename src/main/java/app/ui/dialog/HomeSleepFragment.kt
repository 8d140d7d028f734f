/*
 * Builds a home screen with a draggable bottom sheet holding a four-tab pager, a blurred
 * background image that fades in as the sheet is dragged, and a title that shows a remaining-time
 * countdown. onCreateView inflates the binding. onViewCreated then sets up the views, subscribes
 * to the view model's time data and registers with SdkFacade for result callbacks, and
 * onDestroyView removes that registration. The StartupViewModel lives in a VMStore kept in
 * StoreRegistry under a key, so other code that uses the same key reaches the same view model.
 * Each license result re-runs updateVisibility, which shows or hides the action button and the
 * countdown title.
 */
package app.ui.dialog

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.attribution.util.AppUtils
import app.attribution.util.StoreRegistry
import app.base.CallbackFragment
import app.codec.StringDecoder
import app.launcher.LicenseStatus
import so_p.oyslby.les.callbacks.ResultListener2
import app.media.util.BlurBitmap
import app.params.Launcher
import app.sdk.facade.SdkFacade.INSTANCE as SdkFacade
import app.sleep.tab.viewmodel.StartupViewModel
import app.timer.PermissionRequestType
import app.ui.binding.HomeBinding
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.util.runIfFragmentActive
import com.selberex.bbhszs.sleep.util.setViewMargins
import com.selberex.bbhszs.sleep.widget.HomeBottomSheetBehavior
import com.common.utils.VMStore
import com.google.android.material.tabs.TabLayout
import quarirex.SleepPlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeSleepFragment : CallbackFragment(), ResultListener2{
    companion object {
        fun newInstance(): HomeSleepFragment {
            return HomeSleepFragment()
        }
    }
    /**
     * Set in onCreateView and never cleared here; every method that dereferences it with !! must
     * run after onCreateView.
     */
    var binding: HomeBinding? = null

    // 按 key 共享 ViewModelStore，不存在时新建并登记
    private val viewModel: StartupViewModel by run {
        // The run block executes while the fragment object is constructed, so the store lookup,
        // registration and store.register(this) happen once per instance; only the ViewModelLazy
        // it returns waits until the first access to create StartupViewModel.
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        if (StoreRegistry.getStores().keys.contains(key)) {
            // The !! depends on the contains check just above; an entry removed between the two
            // calls would throw here.
            store = StoreRegistry.getStores()[key]!!
        } else {
            store = VMStore()
            StoreRegistry.getStores()[key] = store
        }
        store.register(this)
        // NewInstanceFactory builds StartupViewModel through its no-argument constructor, and the
        // view model is kept in the shared store rather than this fragment's own store.
        ViewModelLazy(
            StartupViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }

    private fun setupViews() {
        // Sizes the image views and starts the background blur before the sheet behavior is
        // configured.
        adjustLayoutSizes()
        val behavior =
            HomeBottomSheetBehavior.from(binding!!.tabsContainer)
        // Peek height is screen height divided by 1.7, truncated; for example 1920 px gives 1129
        // px.
        behavior.peekHeight = (AppUtils.getScreenHeight() / 1.7).toInt()
        behavior.state = 4
        behavior.isHideable = false
        // The expanded sheet stops 135 dp short of the full screen height.
        behavior.setMaxHeight(AppUtils.getScreenHeight() - AppUtils.dpToPx(135))
        updateVisibility()
        binding!!.actionImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // Debounces taps: a click counts only if more than 800 ms have passed since the
                // last accepted one, which is stored as the view's long tag. Taps at t and t+500
                // ms open the URL once. A Checkable view skips the debounce.
                if (currentTime - AppUtils.getViewLongTag(binding!!.actionImage) > 800 ||
                    binding!!.actionImage is Checkable
                ) {
                    AppUtils.setViewLongTag(binding!!.actionImage, currentTime)
                    context?.let {
                        SdkFacade.openUrl(it, PermissionRequestType.DEFAULT.value())
                    }
                }
            }
        })

        binding!!.avatarImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - AppUtils.getViewLongTag(binding!!.avatarImage) > 800 ||
                    binding!!.avatarImage is Checkable
                ) {
                    AppUtils.setViewLongTag(binding!!.avatarImage, currentTime)
                    // Same 800 ms debounce as the action button, but this one starts
                    // SleepPlayerActivity.
                    SleepPlayerActivity.company.launch(requireContext())
                }
            }
        })

        // The order of this list sets the tab order, and its size (four) is the pager's page
        // count.
        val tabTitles =
            listOf(
                AppUtils.getText(R.string.fs), AppUtils.getText(R.string.fq),
                AppUtils.getText(R.string.fr), AppUtils.getText(R.string.l7)
            )
        // childFragmentManager makes the page fragments children of this fragment rather than of
        // the activity.
        binding!!.pager.adapter = TabPagerAdapter(childFragmentManager, tabTitles)
        binding!!.headerView.setupWithViewPager(binding!!.pager)
        binding!!.headerView.setTabTitles(tabTitles)
        // 选中需要打开的页面
        binding!!.headerView.post {
            // Posted so the selection runs after the tabs have been attached; selectInitialTab
            // returns early if binding is null by then.
            selectInitialTab()
        }

        binding!!.headerView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                try {
                    tab?.let {
                        // The selected tab's visible text is the key passed to setAdGroup. Any
                        // exception is printed and swallowed, so tab switching keeps working.
                        it.text?.toString()?.let { key ->
                            Launcher.launchTask(
                                StringDecoder.decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                            ) {
                                it.setAdGroup(key)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        behavior.setBottomSheetCallback(object : HomeBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Background alpha follows the slide offset directly, e.g. 0.5 makes it half
                // opaque. The guard skips the update when the fragment is not active.
                runIfFragmentActive {
                    binding!!.backImage.alpha = slideOffset
                }
            }
        })
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, while the
        // shared view model survives.
        viewModel.getTimeData().observe(viewLifecycleOwner) { countdown ->
            onTimeChanged(countdown)
        }
    }

    private fun selectInitialTab() {
        binding ?: return
        // An extra of 2 selects the second tab and 3 the third. Any other value leaves the pager's
        // default first tab, and putIndexExtra is called only in the two matched branches.
        when(viewModel.getIndexExtra()) {
            2-> {
                val tabAt = binding!!.headerView.getTabAt(1)
                tabAt?.let {
                    binding!!.headerView.selectTab(it)
                }
                viewModel.putIndexExtra()
            }
            3-> {
                val tabAt = binding!!.headerView.getTabAt(2)
                tabAt?.let {
                    binding!!.headerView.selectTab(it)
                }
                viewModel.putIndexExtra()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away, matching the addListener call in onViewCreated.
        SdkFacade.removeListener(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeViewModel()
        // Registered last, so a result callback that reaches updateVisibility finds the binding
        // already set up.
        SdkFacade.addListener(this)
    }

    override fun onForegroundChanged(isVisible: Boolean) {
    }

    /**
     * The status argument is ignored; visibility is re-derived from SdkFacade.isAvailable and the
     * view model settings.
     */
    override fun onResult(status: LicenseStatus?) {
        updateVisibility()
    }

    private fun adjustLayoutSizes() {
        // 计算尺寸
        val scrW = AppUtils.getScreenWidth()
        // Both images get the screen width and 2.5 times that as height; a 1080 px wide screen
        // gives 2700 px.
        val scrH = (scrW * 2.5).toInt()

        // 更新 close_image 的布局参数
        binding!!.closeImage.layoutParams = binding!!.closeImage.layoutParams.apply {
            width = scrW
            height = scrH
        }

        // 更新 back_image 的布局参数
        binding!!.backImage.layoutParams = binding!!.backImage.layoutParams.apply {
            width = scrW
            height = scrH
        }

        // 异步加载和模糊处理背景图片
        val scope = lifecycleScope
        // Decoding and blurring run on the IO dispatcher; the coroutine resumes on the main thread
        // to set the drawable. lifecycleScope follows the fragment's lifecycle, not the view's.
        scope.launch {
            val blurredDrawable = withContext(Dispatchers.IO) {
                val source = BitmapFactory.decodeResource(resources, R.drawable.l7)
                // Blur radius passed is 125.
                BlurBitmap.blur(context, source, 25 * 5)
            }
            binding!!.backImage.setImageDrawable(blurredDrawable)
        }
        // The avatar's top margin is 20% of screen height, truncated; 1920 px gives 384 px.
        val avatarHeight = (AppUtils.getScreenHeight() * 0.20).toInt()
        setViewMargins(binding!!.avatarImage, 0, avatarHeight, 0, 0)
    }


    /**
     * Supplies the pager's pages. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
     * page is resumed.
     */
    class TabPagerAdapter(fragmentManager: FragmentManager, tabTitles: List<String>) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles: List<String> = tabTitles
        /**
         * Keeps one fragment per position 0 to 3, so repeated getItem calls return the same
         * instance.
         */
        private val fragmentCache: HashMap<Int, CallbackFragment> = HashMap()

        /**
         * Each position builds a RecordListFragment; only positions 0 to 3 are cached, and any
         * other position gets a fresh uncached one on every call.
         */
        override fun getItem(position: Int): Fragment {
            fragmentCache.get(position)?.also {
                return it
            }
            if (position == 0) {
                val fragment =
                    RecordListFragment
                        .newInstance(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                fragmentCache.put(position, fragment)
                return fragment
            }
            if (position == 1) {
                val fragment =
                    RecordListFragment
                        .newInstance(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                fragmentCache.put(position, fragment)
                return fragment
            }
            if (position == 2) {
                val fragment =
                    RecordListFragment
                        .newInstance(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                fragmentCache.put(position, fragment)
                return fragment
            }
            if (position==3){
                val fragment =
                    RecordListFragment
                        .newInstance(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                fragmentCache.put(position, fragment)
                return fragment
            }
            // 其他位置不缓存
            return RecordListFragment
                .newInstance(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
        }

        override fun getCount(): Int {
            // Equals the title count, four here, so getItem is only asked for positions 0 to 3.
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // An out-of-range position falls back to the first title; an empty list would throw at
            // titles[0].
            return if (position >= 0 && position < titles.size) {
                titles[position]
            } else {
                // 如果 position 超出范围，返回第一个标题
                titles[0]
            }
        }
    }

    private fun onTimeChanged(countdown: Long) {
        val strTime: String
        // Zero or negative means no valid duration, so the default value fills the R.string.fb
        // template; otherwise the raw number is used, e.g. 90 is inserted as "90".
        if (countdown <= 0) {
            // 没有有效时长时使用默认值填充
            val defaultTimeVal = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            strTime = AppUtils.getStringSafe(R.string.fb, defaultTimeVal)
        } else {
            strTime = AppUtils.getStringSafe(R.string.fb, countdown.toString())
        }
        // The formatted text passes through highlightMatches before it is shown.
        binding!!.titleText.setText(AppUtils.highlightMatches(strTime))
    }

    private fun updateVisibility(){
        // The action button appears only while SdkFacade reports availability.
        binding!!.actionImage.visibility= if (SdkFacade.isAvailable()) View.VISIBLE
            else View.GONE

        // The title appears only while the timer is active. It is filled at once from the
        // remaining time instead of waiting for the next LiveData emission.
        val isTimerActive = viewModel.getSettings().isActive()

        binding!!.titleText.visibility = if (isTimerActive) View.VISIBLE else View.GONE
        if (isTimerActive) {
            val countdown = viewModel.getSettings().getRemaining()
            onTimeChanged(countdown)
        }
    }
}
