/*
 * Shows a bottom sheet for picking a sleep-timer length from a ruler view or a row of preset
 * minute buttons, then applies it when the user confirms. initViews builds the preset buttons from
 * timerOptions and wires the close button, the ruler listener, the preset taps and the confirm
 * button. The ruler is the single source of the chosen value: taps on presets scroll it, and its
 * scroll callbacks redraw the button highlights. The sheet registers with SdkFacade while its view
 * exists, so availability changes redraw the per-option badges on the UI thread. On confirm, the
 * chosen minutes become milliseconds that go to PlayerBridge and to durationCallback, unless
 * SdkFacade diverts the user to a URL.
 */
package app.library.loader;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.launcher.LicenseStatus;
import so_p.oyslby.les.callbacks.ResultListener2;
import app.navigation.DialogController;
import app.player.PlayerBridge;
import so_p.b_rma.les.les.popup.PopupHelper;
import app.sdk.facade.SdkFacade;
import app.timer.PermissionRequestType;
import app.ui.base.ActionSheetFragment;
import app.ui.binding.IconLabelBinding;
import app.ui.binding.TitleBarBinding;

import com.selberex.bbhszs.sleep.R;
import quarirex.RulerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * <h3>睡眠定时器</h3>
 *
 * <p>定时器弹窗，提供可拖动的刻度选择器和预设选项来设置定时时长。</p>
 *
 *
 */
public final class SleepTimerFragment extends ActionSheetFragment implements ResultListener2{


    /**
     * Suffix appended to each preset label and stripped again before parsing, so every label must
     * be exactly a number followed by this text.
     */
    public static final String unit = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Shared factory, assigned once in the static block below.
     */
    public static final Factory Companion;
    /** 定时选项列表（分钟） */
    public final List<Integer> timerOptions = CollectionsKt.listOf(new Integer[]{15, 30, 45, 60, 90});
    /**
     * Receives the chosen duration in milliseconds when confirm succeeds; it may stay null, and
     * then only PlayerBridge is told.
     */
    public Function1<? super Long, Unit> durationCallback;
    /**
     * Set in onCreateView; every method null-checks it because clicks and SDK callbacks can arrive
     * when no view exists.
     */
    public TitleBarBinding binding;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        Companion = new Factory();
    }

    public final void setDurationCallback(Function1<? super Long, Unit> callback) {
        this.durationCallback = callback;
    }

    /**
     * 更新选项角标：SdkFacade 条件成立且 >= 30 分钟的选项显示角标，其余隐藏
     */
    public final void updateVipIcons() {
        // Reads each child's minute value back from its label text, e.g. "30"+unit gives 30, so
        // label text that is not an integer after removing unit makes parseInt throw.
        if (binding == null||binding.listContainer == null) return;

        final LinearLayout container = binding.listContainer;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i=i+1) {
            View view = container.getChildAt(i);
            View label = view==null?null:view.findViewById(R.id.zg);
            if (!(label instanceof TextView)){
                continue;
            }
            TextView textView = (TextView) label;
            int value = Integer.parseInt(StringsKt.replace(textView.getText().toString(),unit, "", false));
            // Rows without a badge view are skipped, but their label was still parsed above.
            view = container.getChildAt(i);
            ImageView vipIcon = view==null?null:view.findViewById(R.id.me);
            if (vipIcon == null){
                continue;
            }
            boolean shown = SdkFacade.INSTANCE.isAvailable() && value >= 30;
            // INVISIBLE rather than GONE keeps each row the same size whether or not its badge
            // shows.
            vipIcon.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }



    /**
     * 更新按钮背景：选中的选项使用选中背景色，其余使用未选中背景色
     */
    public final void updateSelection(int selectedValue) {
        // Only an exact match is highlighted, so a ruler value such as 20 that is not a preset
        // leaves every button on the unselected background.
        if (binding == null||binding.listContainer == null) return;

        final LinearLayout container = binding.listContainer;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i=i+1) {
            View view = container.getChildAt(i);
            View label = view==null?null:view.findViewById(R.id.zg);
            if (!(label instanceof TextView)){
                continue;
            }
            TextView textView = (TextView) label;
            int value = Integer.parseInt(StringsKt.replace(textView.getText().toString(),unit, "", false));
            if (value == selectedValue) {
                textView.setBackgroundResource(R.drawable.b7);
            } else {
                textView.setBackgroundResource(R.drawable.b6);
            }
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned root
        // itself.
        binding = TitleBarBinding.inflate(inflater, container, false);
        return binding==null?null:binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops onResult from touching views after they are torn down;
        // it pairs with addListener in onViewCreated.
        SdkFacade.INSTANCE.removeListener(this); // 移除监听
        super.onDestroyView();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog controller is configured before initViews builds and wires the content.
        DialogController controller = DialogController.with(this);
        controller.applyDefaults();
        controller.init();
        initViews();

        // Registered only after initViews, so the first onResult finds the preset buttons already
        // in the container.
        SdkFacade.INSTANCE.addListener(this);

    }

    public final void initViews() {
        // 1. 动态创建按钮选项
        if (binding != null&& binding.listContainer!= null) {
            // Clearing first prevents duplicate preset buttons if initViews runs more than once on
            // the same view.
            binding.listContainer.removeAllViews();
        }

        for (int minutes : timerOptions) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The container is passed for layout params only; the item is attached explicitly by
            // addView below.
            IconLabelBinding itemBinding = IconLabelBinding.inflate(inflater, binding==null?null:binding.listContainer, false);
            String labelText = minutes + unit;
            itemBinding.labelText.setText(labelText);
            if (binding != null&& binding.listContainer!= null) {
                binding.listContainer.addView(itemBinding.getRoot());
            }
        }


        if (binding!=null&&binding.avatar!=null){
            final View avatar = binding.avatar;
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View var) {
                    /*防快速点击*/
                    long currentTime = System.currentTimeMillis();
                    // Clicks within 800 ms of the last accepted one are dropped: with a stored
                    // time of 1000, a click at 1500 is ignored and one at 1900 passes. Checkable
                    // views skip this throttle.
                    if (currentTime - AppUtils.getViewLongTag(avatar) > 800 || avatar instanceof Checkable) {
                        AppUtils.setViewLongTag(avatar, currentTime);
                        AppCompatImageView closeBtn = (AppCompatImageView)avatar;
                        // Allowing state loss lets the close button work even after the host state
                        // has been saved.
                        dismissAllowingStateLoss();

                    }
                }
            });
        }


        if (binding!=null&&binding.statusBadge!=null){
            // 2. 初始化滚轮
            binding.statusBadge.addListener(new RulerView.OnRulerScrollListener() {
                                       @Override
                                       public void onScrollStarted() {

                                           PopupHelper.handleConfigEvent(this);

                                       }

                                       @Override
                                       public void onScrolled(int value) {
                                           // Keeps the preset highlight in step with the ruler
                                           // while it is dragged.
                                           selectOptionFrom(SleepTimerFragment.this, value);
                                       }

                                       @Override
                                       public void onValueChanged(int value) {
                                           TitleBarBinding bindingF = getBinding(SleepTimerFragment.this);
                                           if (bindingF !=null&&bindingF.descriptionText!=null){
                                               // The live ruler value is mirrored as plain digits
                                               // in the description text.
                                               bindingF.descriptionText.setText(String.valueOf(value));
                                           }
                                       }
                                   }
            );

            // The ruler starts from the converted default, and the matching preset is highlighted
            // right away, without waiting for the asynchronous scroll.
            int defMinute =  getDefaultMinutes();
            binding.statusBadge.scrollToValueAsync(defMinute); // 滚动到默认时长
            updateSelection(defMinute);
        }



        if (binding !=null&&binding.listContainer!=null){
            for (int i = 0; i < binding.listContainer.getChildCount(); i=i+1) {
                View item = binding.listContainer.getChildAt(i);
                final View textView = item==null?null:item.findViewById(R.id.zg);
                if (!(textView instanceof TextView)){
                    continue;
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View var) {

                        /*防快速点击*/
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - AppUtils.getViewLongTag(textView) > 800 || textView instanceof Checkable) {
                            AppUtils.setViewLongTag(textView, currentTime);
                            TextView inner = (TextView)textView;
                            // The label is parsed after removing a suffix decoded here, not the
                            // unit field used by the other methods.
                            int min = Integer.parseInt(StringsKt.replace((((TextView)textView)).getText().toString(),StringDecoder.decode(new byte[]{-107}, new byte[]{-78, -44}), "", false));

                            if (binding != null&& binding.statusBadge!= null) {
                                // The tap only moves the ruler; confirm later reads the ruler, not
                                // this button.
                                binding.statusBadge.scrollToValueAsync(min);
                            }
                        }
                    }
                });
            }
        }


        // 3. 确定按钮
        if (binding!=null&&binding.headerText!=null){
            final View headerText = binding.headerText;
            headerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View var) {
                    /*防快速点击*/
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - AppUtils.getViewLongTag(headerText) > 800 || headerText instanceof Checkable) {
                        AppUtils.setViewLongTag(headerText, currentTime);
                        AppCompatTextView tv= (AppCompatTextView) headerText;
                        if (binding == null || binding.statusBadge == null) {
                            return;
                        }
                        // Example: 45 minutes becomes 45 * 60 * 1000L = 2,700,000 ms; the long
                        // literal makes the last multiplication run in long arithmetic.
                        int selectedMinutes = binding.statusBadge.getDisplayValue();
                        long millis = selectedMinutes * 60 * 1000L;
                        // 条件成立且 >= 30 分钟时跳转，不设置定时
                        if (SdkFacade.INSTANCE.isAvailable() && selectedMinutes >= 30) {
                            Context contextT = getContext();
                            if (contextT != null) {
                                SdkFacade.INSTANCE.openUrl(contextT,
                                        PermissionRequestType.Companion.getTimerType());
                            }
                            // On this path the sheet stays open and neither PlayerBridge nor the
                            // callback is told anything.
                            return;
                        }
                        // The duration is applied to the player before the caller's callback hears
                        // of it, and the sheet closes last.
                        applyDurationFrom(SleepTimerFragment.this,millis); // 设置定时
                        Function1<Long, Unit> callbackT = getDurationCallback();
                        if (callbackT != null) {
                            callbackT.invoke(Long.valueOf(millis));
                        }
                        dismissAllowingStateLoss();
                    }
                }
            });
        }

        // 初始角标显示
        updateVipIcons();
    }


    /**
     * Starts from 15 minutes (900,000 ms), passes it through PlayerBridge.convertTime, and
     * truncates the result to whole minutes, so 900,000 would give 15.
     */
    public final int getDefaultMinutes() {
        long defaultDurationMs = 15 * 60 * 1000L;
        long tempMillis = PlayerBridge.convertTime(defaultDurationMs);
        return (int) (tempMillis / 60000L);
    }

    /**
     * Narrows the stored wildcard function type so callers can invoke it with a Long.
     */
    public final Function1<Long, Unit> getDurationCallback(){
        return (Function1<Long, Unit>) durationCallback;
    }

    /**
     * Static delegates like this one let the anonymous listeners above call instance methods on
     * the enclosing fragment.
     */
    public static final void selectOptionFrom(SleepTimerFragment sleepTimerFragment, int i){
        sleepTimerFragment.updateSelection(i);
    }
    public static final void applyDurationFrom(SleepTimerFragment sleepTimerFragment, long millis){
        sleepTimerFragment.applyDuration(millis);
    }
    /**
     * The chosen duration is handed on to PlayerBridge.seekToMillis as is.
     */
    public final void applyDuration(long millis) {
        PlayerBridge.seekToMillis(millis);
    }

    public static final TitleBarBinding getBinding(SleepTimerFragment sleepTimerFragment){
        return sleepTimerFragment.binding;
    }
    public static final void updateVipIconsFrom(SleepTimerFragment sleepTimerFragment){
        sleepTimerFragment.updateVipIcons();
    }

    /**
     * Badge visibility is redrawn on the UI thread because it changes views; if the fragment has
     * no activity, the update is dropped.
     */
    @Override
    public void onResult(@NonNull LicenseStatus status) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> updateVipIconsFrom(SleepTimerFragment.this));
        }
    }

    public static final class Factory {
        /**
         * Default-argument bridge: when bit 1 of the mask is set, for example a mask of 1, str
         * falls back to the empty string before delegating.
         */
        public static /* synthetic */ SleepTimerFragment newInstance$default(Factory factory, String str, int i, Object obj) {
            if ((i & 1) != 0) {
                str = "";
            }
            return factory.newInstance(str);
        }

        /**
         * Each call returns a new fragment, so callers must attach durationCallback to the
         * instance they show.
         */
        public final SleepTimerFragment newInstance(String str) {
            SleepTimerFragment fragment = new SleepTimerFragment();
            Bundle arguments = new Bundle();
            arguments.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            return fragment;
        }

        public Factory() {
        }
    }

}
