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
import app.sdk.SdkFacade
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
import vendor.kit.core.callback.listener.RequestCallback

class SleepActivity2 : BaseActivity() {
    lateinit var binding: CoverFrameBinding

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SleepActivity2::class.java)
            context.startActivity(intent)
        }
    }

    // The view model lives in a VMStore shared under a fixed scope key
    private val viewModel: StartupViewModel by run {
        val scopeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        if (StoreRegistry.stores.keys.contains(scopeKey)) {
            store = StoreRegistry.stores[scopeKey]!!
        } else {
            store = VMStore()
            StoreRegistry.stores[scopeKey] = store
        }
        store.register(this)
        ViewModelLazy(StartupViewModel::class, { store.viewModelStore }, { ViewModelProvider.NewInstanceFactory() })
    }

    fun requestPermissions() {
        try {
            AuthStep.StepFactory.create(this, 8)
        } catch (e: ErrorCodeException) {
            e.printStackTrace()
        }
    }

    private fun checkAndStartSleep() {
        val context = AppUtils.getApplication()
        if (!context.isNetworkConnected()) {
            AppUtils.showToast(AppUtils.getString(R.string.kh))
            return
        }

        Launcher.launchTask(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        SdkFacade.requestInfo(object : RequestCallback<SyncPayload> {
            override fun onError(code: Int, message: String) {
                Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf()), {
                    setAction(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    setLabel(code.toString())
                })
            }

            override fun onResult(result: SyncPayload) {
                lifecycleScope.launch {
                    AccountHelper.release(this@SleepActivity2)
                    withContext(Dispatchers.IO) {
                        SignedRequestInterceptor.getInstance().refreshLogin()
                    }

                    Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf()), {
                        setAction(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    })

                    viewModel.postResult(false)
                    finish()
                }
            }

            override fun onFinish() {}
            override fun onStart() {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CoverFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Launcher.launchPayload(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        requestPermissions()
        setupClickListeners()
    }

    fun setupClickListeners() {
        val closeClickListener = CloseClickListener(binding.coverImage, 800L, this)
        binding.coverImage.setOnClickListener(closeClickListener)

        val startSleepClickListener = ThrottledClickListener(binding.contentLayout, 800L, this)
        binding.contentLayout.setOnClickListener(startSleepClickListener)

        val dialogClickListener = ConfirmDialogClickListener(binding.footerLayout, 800L, this)
        binding.footerLayout.setOnClickListener(dialogClickListener)
    }

    class ThrottledClickListener(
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

            val dialog = ConfirmDialogFragment.newInstance(
                title = AppUtils.getString(R.string.gf),
                message = AppUtils.getString(R.string.kg),
                cancelText = AppUtils.getString(R.string.pq)
            )
            dialog.setNegativeAction(activity::checkAndStartSleep)
            val fragmentManager = activity.supportFragmentManager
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
            activity.finish()
        }
    }
}
