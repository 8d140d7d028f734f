/*
 * Shows a full-height side panel for picking a sleep timer in minutes, on a ruler or from a row of
 * preset text options, and writes the choice to PlayerBridge. onCreateView sizes and styles the
 * window and inflates the binding; onViewCreated then sets up the system bars and wires the
 * listeners, which all depend on that binding. Preset clicks scroll the ruler, and ruler scrolls
 * update the highlighting and footer number. Confirm applies the ruler's value and reports it
 * through onTimerSelected. Instances are built through Companion.newInstance, which stores one
 * string argument.
 */
package app.sleep.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.attribution.util.AppUtils;
import com.selberex.bbhszs.sleep.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import app.player.PlayerBridge;
import app.codec.StringDecoder;
import app.ui.binding.StatusBinding2;
import so_p.b_rma.les.les.popup.PopupHelper;

import quarirex.RulerView;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SleepTimerDialog extends DialogFragment {

    /**
     * Text removed from each preset option's label before highlightOption parses it as a number.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Companion Companion;
    /**
     * Optional callback that ConfirmClickListener invokes with the chosen duration in milliseconds
     * after applying it; when null, nobody is notified.
     */
    public Function1<? super Long, Unit> onTimerSelected;
    /**
     * Set in onCreateView and read by setupListeners, highlightOption and the listeners; it stays
     * null until the view is created, and every reader checks for null.
     */
    public StatusBinding2 binding;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Companion = new Companion(null);
    }

    // Accessors used by the click listeners
    public static final void access$applySleepTimer(SleepTimerDialog dialog, long durationMs) {
        dialog.applySleepTimer(durationMs);
    }

    public static final void access$highlightOption(SleepTimerDialog dialog, int selectedVal) {
        dialog.highlightOption(selectedVal);
    }

    /**
     * Gives the listener classes the binding; they get null if it runs before onCreateView.
     */
    public static final StatusBinding2 access$getBinding$p(SleepTimerDialog dialog) {
        return dialog.binding;
    }

    public final Function1<Long, Unit> getOnTimerSelected() {
        return (Function1<Long, Unit>) onTimerSelected;
    }

    /**
     * Sets on timer selected.
     *
     * @param callback the callback
     */
    public final void setOnTimerSelected(Function1<? super Long, Unit> callback) {
        this.onTimerSelected = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // With no dialog window the method returns no view, so the fragment skips onViewCreated
        // and no listeners are wired.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return null;
        } else {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.g;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Context context = getContext();
            // Panel width of 312 dp converted to pixels; without a context the number 312 is used
            // directly as pixels.
            int widthDp = 312;
            int width = context != null ? AppUtils.dpToPxFromContext(context, widthDp) : widthDp;
            params.width = width;
            params.gravity = 8388613;
            // Dims the content behind the panel to 70 percent.
            params.dimAmount = 0.7f;

            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setAttributes(params);

            // Cancelable but not cancelled by outside touches: the back key closes the panel, taps
            // outside it do not.
            Dialog dialogCancelable = getDialog();
            if (dialogCancelable != null) {
                dialogCancelable.setCancelable(true);
            }
            Dialog dialogTouchCanceled = getDialog();
            if (dialogTouchCanceled != null) {
                dialogTouchCanceled.setCanceledOnTouchOutside(false);
            }
            // Inflating with attachToRoot false leaves attaching the root to the fragment.
            binding = StatusBinding2.inflate(inflater, container, false);
            return binding != null ? binding.getRoot() : null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar controller = ImmersionBar.with(this);
        controller.transparentStatusBar();
        controller.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        controller.init();

        // Listeners are wired only after the binding exists, because setupListeners reads every
        // view from it.
        setupListeners();
    }

    public final int defaultMinutes() {
        // The returned milliseconds are divided by 60000 with truncation, so 900000 gives 15 and
        // 90000 gives 1.
        long sleepTimer = PlayerBridge.getSleepTimer(15 * 60 * 1000L);
        return (int) (sleepTimer / 60000L);
    }

    /**
     * Wires the close image, ruler, preset options and confirm text, each only if its view exists
     * in the binding; all three click listeners use the same 800 ms gap.
     */
    public final void setupListeners() {
        StatusBinding2 localBinding = this.binding;
        View imgCancel = localBinding == null ? null : localBinding.imageView;

        if (imgCancel != null) {
            imgCancel.setOnClickListener(new DismissClickListener(imgCancel, 800L, SleepTimerDialog.this));
        }

        StatusBinding2 localBinding2 = this.binding;
        RulerView rulerView = localBinding2 == null ? null : localBinding2.statusView;

        if (rulerView != null) {
            rulerView.addListener(new RulerView.OnRulerScrollListener() {
                @Override
                public void onScrolled(int val) {
                    // Each onScrolled value goes to highlightOption, so the preset whose number
                    // matches it gets the b7 background.
                    highlightOption(val);
                }

                @Override
                public void onValueChanged(int v) {
                    // The footer shows the bare number, re-reading the binding on each call.
                    StatusBinding2 localBinding3 = SleepTimerDialog.this.binding;
                    android.widget.TextView footerText = localBinding3 == null ? null : localBinding3.secondaryText;
                    if (footerText != null) {
                        footerText.setText(String.valueOf(v));
                    }
                }

                @Override
                public void onScrollStarted() {
                    // Here this is the anonymous listener, not the dialog.
                    PopupHelper.handleConfigEvent(this);
                }
            });

            // Ruler and highlight start at the stored timer in whole minutes; a stored value that
            // matches no preset leaves every option with the b6 background.
            int defaultVal = defaultMinutes();
            rulerView.scrollToValueAsync(defaultVal);
            highlightOption(defaultVal);
        }

        StatusBinding2 localBinding3 = this.binding;
        ViewGroup llOptions = localBinding3 == null ? null : localBinding3.container;

        if (llOptions != null) {
            int childrenCount = llOptions.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View view = llOptions.getChildAt(i);
                // Only TextView children get a listener, and each is passed both as the clicked
                // view and as the view whose text is parsed.
                if (view instanceof android.widget.TextView) {
                    view.setOnClickListener(new TimerOptionClickListener(view, 800L, view, SleepTimerDialog.this));
                }
            }
        }

        StatusBinding2 localBinding4 = this.binding;
        View triggerSelect = localBinding4 == null ? null : localBinding4.primaryText;

        if (triggerSelect != null) {
            triggerSelect.setOnClickListener(new ConfirmClickListener(triggerSelect, 800L, SleepTimerDialog.this));
        }
    }

    /**
     * Every TextView child whose number equals selectedVal gets drawable b7 and every other gets
     * b6, so duplicate labels would all be marked.
     */
    public final void highlightOption(int selectedVal) {
        StatusBinding2 localBinding = this.binding;
        ViewGroup llOptions = localBinding == null ? null : localBinding.container;
        if (llOptions != null) {
            int childrenCount = llOptions.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View openDoor = llOptions.getChildAt(i);
                if (openDoor instanceof TextView) {
                    TextView tv = (TextView) openDoor;
                    CharSequence distance = tv.getText();
                    String securityCode = StringsKt.replace(distance.toString(), TAG, "", false);
                    // Throws NumberFormatException if a label, after removing TAG, is not a plain
                    // integer, so every TextView in the container must carry a numeric label.
                    int val = Integer.parseInt(securityCode);
                    if (val == selectedVal) {
                        openDoor.setBackgroundResource(R.drawable.b7);
                    } else {
                        openDoor.setBackgroundResource(R.drawable.b6);
                    }
                }
            }
        }
    }

    /**
     * The only call to PlayerBridge.setSleepTimer in this package; the value is in milliseconds.
     */
    public final void applySleepTimer(long durationMs) {
        PlayerBridge.setSleepTimer(durationMs);
    }

    @Override
    public void show(FragmentManager manager, String tagKO) {
        // Any Throwable from showing is caught and wrapped in a failure result that is not kept,
        // so callers of show never see an exception from it.
        try {
            Result.Companion companion = Result.Companion;
            super.show(manager, tagKO);
            Object unusedResult = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }

    public static final class Companion {

        public Companion() {
        }

        // Falls back to an empty argument when bit 0 of the mask is set
        public static SleepTimerDialog newInstance$default(Companion companion, String param1String, int mask, Object marker) {
            return companion.newInstance((mask & 1) != 0 ? "" : param1String);
        }

        /**
         * Builds a fresh dialog carrying param1String as its single string argument under a
         * decoded key.
         */
        public final SleepTimerDialog newInstance(String param1String) {
            SleepTimerDialog fragment = new SleepTimerDialog();
            Bundle args = new Bundle();
            String argsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            args.putString(argsKey, param1String);
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
