/*
 * Runs a phone-number login screen with two request paths. The title text reads inputField and
 * hands the number to the auth helper with loginCallback. The footer button sits behind an 800 ms
 * debounce; it reads secondaryInput, checks it against a pattern, starts a 60-second countdown and
 * sends a bundle with its own callback. Both paths first require the icon view to be selected, and
 * countdown and updateSubmitState together keep the footer button disabled while a countdown runs.
 * A non-null success in loginCallback posts true to a view model held in a shared store, reports
 * the record's state and closes the screen.
 */
package quarirex

import account.sync.model.SyncRecord
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.account.callback.AuthStep
import app.account.callback.LoginCallback
import app.account.error.ErrorCodeException
import app.attribution.util.AppUtils
import app.attribution.util.StoreRegistry
import app.base.BaseActivity
import app.bootstrap.params.AdParams
import app.codec.StringDecoder
import app.params.ExtrasBuilder
import app.params.Launcher
import app.sdk.facade.SdkFacade.INSTANCE as SdkFacade
import app.sdk.support.ConfigApplier
import app.sleep.tab.viewmodel.StartupViewModel
import app.ui.binding.EditFormBinding
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import android.widget.TextView
import cn.jiguang.verifysdk.core.VerifyFacade
import com.selberex.bbhszs.sleep.R
import com.selberex.bbhszs.sleep.login.cancelJobOnDestroy
import com.common.utils.VMStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class PhoneLoginActivity : BaseActivity() {
    // The view model lives in a shared, named store so other screens can reach the same instance
    private val viewModel: StartupViewModel by run {
        val scopeName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val store: VMStore
        // A store already in the registry under this name is reused, so every activity built with
        // the same name gets the same view model; otherwise a new store is put into the registry
        // first.
        if (StoreRegistry.stores.keys.contains(scopeName)) {
            store = StoreRegistry.stores[scopeName]!!
        } else {
            store = VMStore()
            StoreRegistry.stores[scopeName] = store
        }
        store.register(this)
        ViewModelLazy(
            StartupViewModel::class,
            { store.viewModelStore },
            { ViewModelProvider.NewInstanceFactory() }
        )
    }
    /**
     * updateSubmitState applies enabledColor when it enables the footer button and disabledColor
     * when it disables it.
     */
    private val enabledColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    private val disabledColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    private var countdownJob: Job? = null
    /**
     * Stays null when AuthStep.create throws in initSdk; every use goes through ?.let, so both
     * request paths then skip the network call without any message.
     */
    private var authHelper: AuthStep? = null
    /**
     * Seconds left in the footer countdown; -1 means none has run or the last one has ended, and
     * updateSubmitState enables the button only while this is zero or below.
     */
    private var countdown = -1
    /**
     * Label that ReportLoginFailureAction attaches to failure reports; requestVerifyCode
     * overwrites it with defaultTag after each request.
     */
    private var lastPhone = ""
    private lateinit var binding: EditFormBinding

    /**
     * States 8 and 9 each launch a differently filled extras event, and any other state launches
     * none. The remaining steps run in order: hide progress, post true to the shared view model
     * (creating it on first access), toast, dismiss the verify auth page, reset the SDK facade,
     * finish.
     */
    private fun onLoginSuccess(syncRecord: SyncRecord) {
        val str2: String
        if (syncRecord.state == 8) {
            str2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Launcher.launchExtras(str2, ResetStateAction::apply)
        } else if (syncRecord.state == 9) {
            str2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Launcher.launchExtras(str2, ClearFormAction::apply)
        }
        binding.progressBar.visibility = View.GONE
        this.accountViewModel?.postResult(true)
        AppUtils.showToast(R.string.ak)
        VerifyFacade.dismissAuthPage()
        SdkFacade.reset()
        finish()
    }

    private val loginCallback: LoginCallback = object : LoginCallback {
        // A null record is dropped here, so the progress bar shown by requestVerifyCode stays
        // visible and the screen stays open.
        override fun onLoginSuccess(syncRecord: SyncRecord?) {
            syncRecord?.let { this@PhoneLoginActivity.onLoginSuccess(it) }
        }

        // Reports every failure with its code before choosing a toast: -4114 shows R.string.a6,
        // 20002 shows R.string.an, and any other code, such as 40022, shows R.string.gr.
        override fun onLoginFailed(i: Int, str: String) {
            val str2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            Launcher.launchExtras(str2, ReportLoginFailureAction(this@PhoneLoginActivity, i)::apply)
            binding.progressBar.visibility = View.GONE
            if (i == -4114) {
                AppUtils.showToast(R.string.a6)
            } else if (i != 20002) {
                AppUtils.showToast(R.string.gr)
            } else {
                AppUtils.showToast(R.string.an)
            }
        }

        override fun onPreLogin(i: Int) {}
        override fun onPrepareFinish() {}
        override fun onPrePrepare(i: Int) {}
    }

    /**
     * Runs from onStop; the window token comes from whichever view has focus, and currentFocus may
     * be null.
     */
    private fun hideKeyboard() {
        val manager = getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as InputMethodManager
        manager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * binding must be inflated before bindListeners reads its views, and initSdk runs last, so
     * authHelper is null until then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Launcher.launch(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        bindListeners()
        initSdk()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    /**
     * Only the footer button gets the debounced listener; the title text's plain listener has no
     * rate limit.
     */
    private fun bindListeners() {
        val appCompatImageView = binding.divider
        appCompatImageView.setOnClickListener { v -> onAgreementClick(v) }
        val appCompatImageView2 = binding.icon
        appCompatImageView2.setOnClickListener { v -> toggleAgreement(v) }
        val appCompatImageView3 = binding.logoImage
        appCompatImageView3.setOnClickListener { v -> onBackClick(v) }
        binding.secondaryInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // Exactly 11 characters ask to enable the footer button, subject to the countdown
                // check in updateSubmitState; 10 or 12 characters, or a cleared field, disable it.
                val z = charSequence != null && charSequence.length == 11
                updateSubmitState(z)
            }
        })
        val appCompatTextView = binding.footerText
        appCompatTextView.setOnClickListener(DebouncedClickListener(appCompatTextView, 800, this))
        val appCompatTextView2 = binding.titleText
        appCompatTextView2.setOnClickListener { v -> onGetCodeClick(v) }
        setupAgreementText()
    }

    /**
     * The result arrives through loginCallback, which hides the progress bar again on failure or
     * on a non-null success.
     */
    private fun requestVerifyCode(phoneNumber: String) {
        authHelper?.let { authHelper ->
            binding.progressBar.visibility = View.VISIBLE
            authHelper.executeWithToken(phoneNumber, loginCallback)
            lastPhone = defaultTag
            Launcher.launchTask(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                LoginStateAction::apply
            )
        }
    }

    /**
     * The countdown starts before the helper check, so it runs even when authHelper is null.
     */
    private fun startCodeLogin(phoneNumber: String) {
        updateSubmitState(false)
        binding.footerText.setText(R.string.oc)
        // Counts down once per second and re-enables the button when it runs out
        countdownJob = lifecycleScope.launch {
            // Set inside the coroutine, after updateSubmitState(false) has already disabled the
            // button; lifecycleScope cancels the loop with the activity's lifecycle.
            countdown = 60
            // Post-decrement: the check sees 60 and the text shows 59, down to the check seeing 1
            // and the text showing 0. The next check sees 0, leaves countdown at -1 and exits, so
            // the button re-enables after 60 one-second waits.
            while (countdown-- > 0) {
                delay(1000)
                binding.footerText.text = "$countdown"
            }
            updateSubmitState(true)
        }
        countdownJob?.cancelJobOnDestroy(this@PhoneLoginActivity)
        authHelper?.let { authHelper ->
            binding.progressBar.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), phoneNumber)
            bundle.putString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // Success on this path only shows R.string.a3 and leaves the screen open.
            authHelper.executeWithBundle(bundle, object : LoginCallback {
                override fun onLoginSuccess(syncRecord: SyncRecord?) {
                    binding.progressBar.visibility = View.GONE
                    AppUtils.showToast(R.string.a3)
                }

                override fun onLoginFailed(i: Int, str: String) {
                    // Setting countdown to 0 ends the loop after its current wait: the text shows
                    // 0, the check fails, and the button re-enables. Codes 20002 and 40022 share
                    // R.string.a2, 40023 shows R.string.a_, and any other code shows R.string.a6.
                    countdown = 0
                    binding.progressBar.visibility = View.GONE
                    if (i != 20002) {
                        if (i != 40022) {
                            if (i != 40023) {
                                AppUtils.showToast(R.string.a6)
                                return
                            }
                            AppUtils.showToast(R.string.a_)
                            return
                        }
                    }
                    AppUtils.showToast(R.string.a2)
                }

                override fun onPreLogin(i: Int) {}
                override fun onPrepareFinish() {}
                override fun onPrePrepare(i: Int) {}
            })
        }
    }

    /**
     * Reading this getter forces the lazy view model to be created.
     */
    private val accountViewModel: StartupViewModel?
        get() = viewModel

    /**
     * Holds the activity and one failure's code; apply puts the code in count and labels the event
     * with lastPhone as it is when apply runs.
     */
    private class ReportLoginFailureAction(
        private val activity: PhoneLoginActivity,
        private val errorCode: Int
    ) {
        fun apply(builder: ExtrasBuilder) {
            builder.setLabel(activity.lastPhone)
            builder.setEventName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            builder.count = errorCode
        }
    }

    /**
     * An early return when the button already has the requested state makes repeated watcher calls
     * no-ops. Example: countdown 30, button disabled, 11 characters typed: enabled=true differs
     * from isEnabled=false, but 30 > 0, so the disabled branch runs and the button stays off.
     */
    private fun updateSubmitState(enabled: Boolean) {
        if (binding.footerText.isEnabled == enabled) {
            return
        }
        if (enabled && countdown <= 0) {
            with(binding.footerText) {
                isEnabled = true
                // Replaces the countdown digits the loop wrote with the normal label.
                setText(R.string.af)
                setTextColor(enabledColor)
            }
            return
        }
        binding.footerText.apply {
            isEnabled = false
            setTextColor(disabledColor)
        }
    }

    /**
     * On ErrorCodeException the trace is printed and authHelper stays null.
     */
    private fun initSdk() {
        try {
            authHelper = AuthStep.create(this@PhoneLoginActivity, 8)
        } catch (caught: ErrorCodeException) {
            caught.printStackTrace()
        }
    }

    /**
     * Two substrings of the R.string.ab text become links: R.string.ad calls
     * ConfigApplier.applyRegion and R.string.ac calls applyChannel. LinkMovementMethod is what
     * lets the spans on both text views receive taps.
     */
    private fun setupAgreementText() {
        val appContext = applicationContext
        val appName = appContext.getString(R.string.ab)
        val spannableStringBuilder = SpannableStringBuilder(appName)
        val userAgreement = appContext.getString(R.string.ac)
        val privacyAgreement = appContext.getString(R.string.ad)
        val termsAgreement = userAgreement
        setClickableSpan(
            spannableStringBuilder,
            appName,
            privacyAgreement,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ConfigApplier.applyRegion(this@PhoneLoginActivity)
                }

                // Removes the default link underline, fakes bold and sets the link color each time
                // the span is drawn.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = true
                    ds.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            })
        setClickableSpan(
            spannableStringBuilder,
            appName,
            termsAgreement,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ConfigApplier.applyChannel(this@PhoneLoginActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = true
                    ds.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            })
        binding.messageText.text = spannableStringBuilder
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
        binding.actionText.text = spannableStringBuilder
        binding.actionText.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        /**
         * Computed once, when the companion object is first initialized.
         */
        private val defaultTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }
    }

    /**
     * Only the first occurrence of target is marked: for fullText "Read A and B" and target "B",
     * indexOf gives 11 and the span covers 11 to 12. target must occur in fullText, since indexOf
     * otherwise returns -1 and setSpan rejects a negative start.
     */
    private fun setClickableSpan(
        builder: SpannableStringBuilder,
        fullText: String,
        target: String,
        clickableSpan: ClickableSpan
    ) {
        val startIndex = fullText.indexOf(target)
        builder.setSpan(
            clickableSpan,
            startIndex,
            startIndex + target.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Fills the extras event launched for record state 9; ResetStateAction does the same for state
     * 8.
     */
    private object ClearFormAction {
        fun apply(builder: ExtrasBuilder) {
            builder.setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            builder.setEventName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    private object ResetStateAction {
        fun apply(builder: ExtrasBuilder) {
            builder.setLabel(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            builder.setEventName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Fills the ad parameters for the task launched after each requestVerifyCode call.
     */
    private object LoginStateAction {
        fun apply(state: AdParams) {
            state.adContent = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    private fun onBackClick(sourceView: View) {
        finish()
    }

    /**
     * Checks run in order: agreement icon selected, then a non-blank inputField; trim() strips
     * outer whitespace before the blank check and before the number is sent.
     */
    private fun onGetCodeClick(sourceView: View) {
        if (!binding.icon.isSelected) {
            AppUtils.showToast(R.string.am)
            return
        }
        val phoneNumber = binding.inputField.text.trim().toString()
        if (phoneNumber.isBlank()) {
            AppUtils.showToast(R.string.ag)
        } else {
            requestVerifyCode(phoneNumber)
        }
    }

    // Ignores repeated taps that arrive within the given interval
    private class DebouncedClickListener(
        private val target: View,
        private val intervalMs: Long,
        private val activity: PhoneLoginActivity
    ) : View.OnClickListener {

        /**
         * A tap passes when more than 800 ms separate it from the time stored on target: stored
         * 1000, a tap at 1500 is ignored, one at 1900 passes; a Checkable target skips the check.
         * The time is stored before validation, so a rejected tap still starts a new interval.
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - AppUtils.getViewLongTag(target) > intervalMs || target is Checkable) {
                AppUtils.setViewLongTag(target, now)
                // target must be a TextView, or this cast throws.
                target as TextView
                if (!activity.binding.icon.isSelected) {
                    AppUtils.showToast(R.string.am)
                    return
                }
                val input = activity.binding.secondaryInput.text.trim().toString()
                // Unlike onGetCodeClick, this path reads secondaryInput and also needs the
                // full-pattern match from isPhoneValid.
                if (input.isBlank() || !activity.isPhoneValid(input)) {
                    AppUtils.showToast(R.string.ah)
                    return
                }
                activity.startCodeLogin(input)
            }
        }
    }

    /**
     * The icon's selected state is the agreement flag that both request paths check before sending
     * anything.
     */
    private fun toggleAgreement(check: View) {
        binding.icon.isSelected = !binding.icon.isSelected
    }

    private fun onAgreementClick(check: View) {
        binding.divider.isSelected = !binding.divider.isSelected
    }

    /**
     * The pattern is compiled on every call, and matches() needs the whole input to fit it, not
     * just a prefix.
     */
    private fun isPhoneValid(input: String): Boolean {
        val pattern = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        return pattern.matcher(input).matches()
    }
}
