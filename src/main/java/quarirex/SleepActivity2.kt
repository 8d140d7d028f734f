/*
 * Cover screen that offers three tap targets: the cover closes the activity, the content opens a
 * page through PageNavigator, and the title shows a confirmation dialog. The dialog's negative
 * action runs checkAndStartSleep, which calls SdkFacade.requestInfo when the device is online. On
 * success, the request releases AccountHelper, refreshes the login off the main thread, posts
 * false to a shared StartupViewModel and finishes. onCreate must inflate the binding before
 * setupClickListeners, because every listener reads views from it.
 */
package quarirex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.params.Launcher
import app.sdk.SdkFacade.INSTANCE as SdkFacade
import app.attribution.util.AppUtils
import app.attribution.util.StoreRegistry
import app.codec.StringDecoder
import app.ui.binding.CoverFrameBinding
import app.ui.base.ConfirmDialogFragment
import app.network2.SignedRequestInterceptor
import app.sleep.tab.viewmodel.StartupViewModel
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.util.isNetworkConnected
import com.common.utils.VMStore
import feature.page.common.nav.PageNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.error.ErrorCodeException
import vendor.kit.core.account.model.AccountHelper
import account.sync.model.SyncPayload
import app.account.callback.AuthStep
import app.core.api.request.builder.Listener2

class SleepActivity2 : BaseActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, so
     * setupClickListeners must run after inflation.
     */
    lateinit var binding: CoverFrameBinding

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SleepActivity2::class.java)
            context.startActivity(intent)
        }
    }

    // The view model lives in a VMStore shared under a fixed scope key
    private val viewModel: StartupViewModel by run {
        // The first resolution under this key creates a VMStore and records it in StoreRegistry;
        // later resolutions reuse that store, so every holder of the same key gets the same
        // StartupViewModel.
        val scopeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        if (StoreRegistry.stores.keys.contains(scopeKey)) {
            store = StoreRegistry.stores[scopeKey]!!
        } else {
            store = VMStore()
            StoreRegistry.stores[scopeKey] = store
        }
        store.register(this)
        // ViewModelLazy defers creation until viewModel is first read, and NewInstanceFactory
        // needs StartupViewModel to have a no-argument constructor.
        ViewModelLazy(StartupViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    }

    fun requestPermissions() {
        // ErrorCodeException is caught and only printed, so a failed step still lets onCreate go
        // on to set up the listeners.
        try {
            AuthStep.StepFactory.create(this, 8)
        } catch (e: ErrorCodeException) {
            e.printStackTrace()
        }
    }

    private fun checkAndStartSleep() {
        val context = AppUtils.getApplication()
        // When offline, a toast is shown and nothing is requested, so the activity stays open.
        if (!context.isNetworkConnected()) {
            AppUtils.showToast(AppUtils.getString(R.string.kh))
            return
        }

        Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)

        SdkFacade.requestInfo(object : Listener2<SyncPayload> {
            // The error path forwards the SDK's code as count and leaves the activity open, so the
            // user can retry from the dialog.
            override fun onError(code: Int, message: String) {
                Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf()), {
                    it.label = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    it.count = code
                })
            }

            override fun onResult(result: SyncPayload) {
                // lifecycleScope cancels this work if the activity is destroyed before it
                // finishes. The steps run in order: release, login refresh on Dispatchers.IO,
                // launchExtras, postResult, then finish last.
                lifecycleScope.launch {
                    AccountHelper.release(this@SleepActivity2)
                    withContext(Dispatchers.IO) {
                        SignedRequestInterceptor.getInstance().refreshLogin()
                    }

                    Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf()), {
                        it.label = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    })

                    // The result goes through the shared view model, so holders of the same store
                    // key see it after this activity is gone.
                    viewModel.postResult(false)
                    finish()
                }
            }

            // Start and finish callbacks are deliberately empty; only result and error change
            // state.
            override fun onFinish() {}
            override fun onStart() {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CoverFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // launchPayload runs before the auth step and before any listener exists.
        Launcher.launchPayload(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        requestPermissions()
        setupClickListeners()
    }

    fun setupClickListeners() {
        // All three targets share an 800 ms repeat window, each tracked on its own view.
        val closeClickListener = CloseClickListener(binding.cover, 800L, this)
        binding.cover.setOnClickListener(closeClickListener)

        val startSleepClickListener = ThrottledClickListener(binding.content, 800L, this)
        binding.content.setOnClickListener(startSleepClickListener)

        val dialogClickListener = ConfirmDialogClickListener(binding.title, 800L, this)
        binding.title.setOnClickListener(dialogClickListener)
    }

    class ThrottledClickListener(
        val innerView: View,
        val interval: Long,
        private val activity: SleepActivity2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The last accepted tap time is stored as a tag on the view. With an 800 ms window, a
            // tap at 10,000 ms followed by one at 10,500 ms gives a gap of 500, which is not above
            // 800, so the second tap is dropped. A tap at 10,900 ms gives a gap of 900, so it
            // passes and becomes the new reference time.
            val currentTime = System.currentTimeMillis()
            val lastClickTime = AppUtils.getViewLongTag(innerView)
            val lastRequestTime = lastClickTime
            // Repeated clicks within the interval are ignored unless the view is checkable
            if (currentTime - lastRequestTime <= interval) {
                // Checkable views skip the throttle entirely.
                if (innerView !is Checkable) return
            }
            // The tag is updated only on accepted taps, so dropped taps do not extend the window.
            AppUtils.setViewLongTag(innerView, currentTime)
            PageNavigator.open(activity)
        }
    }

    class ConfirmDialogClickListener(
        val innerView: View,
        val interval: Long,
        private val activity: SleepActivity2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = AppUtils.getViewLongTag(innerView)
            val lastRequestTime = lastClickTime
            // Repeated clicks within the interval are ignored unless the view is checkable
            if (currentTime - lastRequestTime <= interval) {
                if (innerView !is Checkable) return
            }
            AppUtils.setViewLongTag(innerView, currentTime)

            val dialog = ConfirmDialogFragment.FACTORY.newInstance(
                AppUtils.getString(R.string.gf),
                null,
                AppUtils.getString(R.string.kg),
                AppUtils.getString(R.string.pq)
            )
            // The bound reference can reach the private checkAndStartSleep because this class is
            // nested in SleepActivity2.
            dialog.setNegativeAction(activity::checkAndStartSleep)
            val fragmentManager = activity.supportFragmentManager
            // The tag names the dialog inside the activity's fragment manager.
            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            dialog.show(fragmentManager, tag)
        }
    }

    class CloseClickListener(
        val innerView: View,
        val interval: Long,
        private val activity: SleepActivity2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = AppUtils.getViewLongTag(innerView)
            val lastRequestTime = lastClickTime
            // Repeated clicks within the interval are ignored unless the view is checkable
            if (currentTime - lastRequestTime <= interval) {
                if (innerView !is Checkable) return
            }
            AppUtils.setViewLongTag(innerView, currentTime)
            // Closing here posts no result to the view model, unlike the success path.
            activity.finish()
        }
    }
}
