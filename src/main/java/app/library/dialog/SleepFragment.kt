/*
 * Shows an account and SDK status panel. It inflates DetailPanelBinding, wires click handlers that
 * open screens, apply configuration or log out, and keeps icons, texts and visibilities in step
 * with session and account state. updateUi runs at view creation and whenever the shared view
 * model's resultLiveData emits. refreshViews runs on the UI thread when the facade reports a
 * LicenseStatus, and the listener is attached only between onCreateView and onDestroyView. SdkCore
 * and SdkFacade are aliases of two distinct imported objects, not one.
 */
package app.library.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.CallbackFragment
import app.params.Launcher
import app.sdk.SdkFacade.INSTANCE as SdkCore
import app.attribution.util.AppUtils
import app.attribution.util.StoreRegistry
import app.launcher.LicenseStatus
import so_p.oyslby.les.callbacks.ResultListener2
import app.navigation.ActivityNavigator
import app.codec.StringDecoder
import app.ui.binding.DetailPanelBinding
import app.sdk.facade.SdkFacade.INSTANCE as SdkFacade
import app.network2.SignedRequestInterceptor
import app.timer.PermissionRequestType
import app.sleep.tab.viewmodel.StartupViewModel
import app.ui.base.ConfirmDialogFragment
import hs.app.account.core.sync.AccountSync
import app.core.api.request.builder.Listener2
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.util.formatDateTime
import com.selberex.bbhszs.sleep.util.isNetworkConnected
import com.selberex.bbhszs.sleep.util.showDialog
import com.common.utils.VMStore
import quarirex.PhoneLoginActivity
import quarirex.SleepActivity2
import quarirex.SleepInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sdk.support.ConfigApplier

class SleepFragment : CallbackFragment(), ResultListener2 {
    // The view model lives in a VMStore shared under one key, created on first use
    val viewModel: StartupViewModel by run {
        // The run block executes while the fragment is being constructed, so the store lookup and
        // register(this) happen then. Only the StartupViewModel itself is created lazily, on the
        // first read of viewModel. Every fragment that resolves the same key shares that store's
        // viewModelStore and therefore the same view model instance.
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        if (StoreRegistry.stores().keys.contains(key)) {
            // The contains check just above means the entry exists here, which the non-null
            // assertion relies on.
            store = StoreRegistry.stores()[key]!!
        } else {
            store = VMStore()
            StoreRegistry.stores()[key] = store
        }
        store.register(this)
        // NewInstanceFactory builds StartupViewModel through its no-argument constructor.
        ViewModelLazy(
            StartupViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }
    /**
     * Set in onCreateView. Every use goes through ?., so calls made before inflation change
     * nothing.
     */
    var binding: DetailPanelBinding? = null

    companion object {
        fun newInstance(): SleepFragment {
            return SleepFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DetailPanelBinding.inflate(layoutInflater)
        setupClickListeners()
        updateUi()
        // updateUi has already run once, so the initial state shows without waiting for an
        // emission. The observer is bound to viewLifecycleOwner and stops with the view.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            updateUi()
        }
        // Paired with removeListener in onDestroyView, so onResult only reaches this fragment
        // while its view exists.
        SdkFacade.addListener(this)
        return binding?.root
    }

    override fun onDestroyView() {
        SdkFacade.removeListener(this)
        super.onDestroyView()
    }

    override fun onResult(status: LicenseStatus) {
        // View work is posted with runOnUiThread, so this callback may come from any thread. With
        // no attached activity the refresh is skipped entirely.
        activity?.runOnUiThread {
            refreshViews()
        }

    }

    // Each listener ignores a click that follows the previous one on the same view within 800 ms
    private fun setupClickListeners() {
        binding?.imagePanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            // The comparison is strictly greater than 800. With a last click at 1000 ms, a click
            // at 1500 (gap 500) or at 1800 (gap 800) is ignored, while one at 1900 (gap 900) is
            // accepted and becomes the new reference time. Checkable views bypass the throttle.
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                (activity)?.let { SleepInfoActivity.start(it) }
            }
        }
        binding?.buttonPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                // Navigation is attempted only with a connection; otherwise a message is shown and
                // nothing opens.
                if (isNetworkConnected(AppUtils.getApplication())) {
                    (activity)?.let { ActivityNavigator.open(it) }

                } else {
                    AppUtils.showMessage(AppUtils.getText(R.string.kh))
                }
            }
        }
        binding?.actionPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                // This handler and the next three pass the activity to ConfigApplier, each calling
                // a different method. Nothing happens when the fragment is detached.
                activity?.let { it1 ->
                    ConfigApplier.applyRegion(
                        it1
                    )
                }
            }
        }
        binding?.statusPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                activity?.let { it1 ->
                    ConfigApplier.applyChannel(
                        it1
                    )
                }
            }
        }
        binding?.footerPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                activity?.let { it1 ->
                    ConfigApplier.applyAppId(
                        it1
                    )
                }
            }
        }
        binding?.headerPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                activity?.let { it1 ->
                    ConfigApplier.initLibrary(
                        it1
                    )
                }
            }
        }
        binding?.titleRow?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                // The login test matches updateUi. When SdkCore is disabled the user counts as
                // logged in and SleepActivity2 always opens. When it is enabled, any account state
                // other than 11 leads to PhoneLoginActivity instead.
                val currentAccount = AccountSync.readAccount(context)
                val isLogin = if (SdkCore.isEnabled) {
                    SdkCore.isEnabled && currentAccount.state==11
                } else {
                    true
                }
                this@SleepFragment.context?.let {
                    if (!isLogin) {
                        PhoneLoginActivity.start(it)
                    } else {
                        SleepActivity2.start(it)
                    }
                }
            }
        }
        binding?.badgePanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                // Opens the URL produced by PermissionRequestType.LINK through the facade, using
                // this fragment's context.
                context?.let { it1 -> SdkFacade.openUrl(it1, PermissionRequestType.LINK.toUrl()) }
            }
        }
        binding?.bodyPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)
                // The dialog is shown with childFragmentManager, so it belongs to this fragment
                // rather than to the activity.
                showDialog(InfoDialogFragment.newInstance(), childFragmentManager, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
        binding?.extraPanel?.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - AppUtils.getLastClickTime(view) > 800L || view is Checkable) {
                AppUtils.setLastClickTime(view, currentTimeMillis)

                val dialog = ConfirmDialogFragment.FACTORY.newInstance(
                    AppUtils.getText(R.string.ge),
                    null,
                    AppUtils.getText(R.string.kg),
                    AppUtils.getText(R.string.pq)
                )
                // The negative action of the confirm dialog triggers logout. This panel is visible
                // only when isLogin is false, as set in updateUi.
                dialog.setNegativeAction{
                    logout()
                }
                dialog.show(
                    childFragmentManager,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
        }
    }

    /**
     * Updates only the badge panel, the caption visibility and the badge icon from facade flags.
     * It leaves the account-dependent views that updateUi sets untouched.
     */
    private fun refreshViews() {
        binding?.badgePanel?.visibility = if (SdkFacade.isAvailable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.captionText?.visibility = if (!SdkFacade.isSessionValid) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (SdkFacade.isSessionValid) {
            binding?.badgeIcon?.setImageResource(R.drawable.og)
        } else {
            binding?.badgeIcon?.setImageResource(R.drawable.kl)
        }
    }

    private fun updateUi() {
        if (SdkFacade.isSessionValid) {
            binding?.badgeIcon?.setImageResource(R.drawable.og)
        } else {
            binding?.badgeIcon?.setImageResource(R.drawable.kl)
        }
        // readAccount receives context, which may be null if the fragment is detached.
        val currentAccount = AccountSync.readAccount(context)
        val isLogin = if (SdkCore.isEnabled) {
            SdkCore.isEnabled && currentAccount.state==11
        } else {
            true
        }
        // isLogin true shows titleText and hides extraPanel and bodyText; false does the reverse.
        binding?.titleText?.visibility = if (isLogin) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.extraPanel?.visibility = if (!isLogin) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.bodyText?.visibility = if (!isLogin) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.captionText?.visibility = if (SdkFacade.isSessionValid) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // When context is null the text becomes null, so bodyText shows nothing rather than the
        // SDK version.
        binding?.bodyText?.text=context?.let { SdkCore.sdkVersion }
        // The end time of the facade's current session is formatted and inserted into the string
        // resource.
        binding?.captionText?.text=AppUtils.getStringSafe(R.string.ow,formatDateTime(SdkFacade.currentSession.endTime))

        binding?.badgePanel?.visibility = if (SdkFacade.isAvailable) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    private fun logout() {
        // With no network connection the user only sees a message, and no token request is made.
        if (!isNetworkConnected(AppUtils.getApplication())) {
            AppUtils.showMessage(AppUtils.getText(R.string.kh))
            return
        }
        Launcher.launch(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The token request reports its outcome through the listener callbacks; onStart and
        // onFinish do nothing.
        SdkCore.requestToken(object : Listener2<String> {
            override fun onError(code: Int, message: String?) {
                // On failure, the error code is recorded in the launch extras as count.
                Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    it.label = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    it.count = code
                }
            }

            override fun onStart() {}
            override fun onResult(s: String) {
                // lifecycleScope ties this work to the fragment's lifecycle, so it is cancelled if
                // the fragment is destroyed. Code after withContext resumes on the main
                // dispatcher.
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // The login refresh runs on the IO dispatcher, keeping that work off the
                        // main thread.
                        SignedRequestInterceptor.current().refreshLogin()
                    }
                    Launcher.launchExtras(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                        it.label = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                    // Runs only after the refresh completes. It posts false to the shared view
                    // model, whose resultLiveData drives updateUi.
                    viewModel.postResult(false)
                }
            }
            override fun onFinish() {}
        })
    }

}
