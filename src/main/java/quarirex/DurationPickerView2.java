/*
 * A FrameLayout that shows six option labels from a string array plus a free-input field, and
 * reports the chosen value through onValueChange. Each label's DebouncedClickListener first asks
 * blockIfLocked, which may open an upgrade page and stop the tap, then calls selectIndex.
 * selectIndex marks the tapped label, stores the index and shows the input field only for the last
 * option. The field's text watcher reports trimmed text on every edit, whatever is selected.
 */
package quarirex;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.flags.AppSettings;
import app.attribution.util.AppUtils;
import app.attribution.util.KeyboardUtils;
import app.codec.StringDecoder;
import app.ui.binding.DialogVipBinding;
import app.timer.PermissionRequestType;
import app.sdk.facade.SdkFacade;

import com.selberex.bbhszs.sleep.R;
import com.google.android.material.internal.TextWatcherAdapter;

import java.util.List;

public final class DurationPickerView2 extends FrameLayout {

    public final DialogVipBinding binding;
    public final String[] options;
    public final List<TextView> optionViews;
    public int selectedIndex = -1;
    public Function1<? super String, Unit> onValueChange;

    // The last option switches to the free-input field.
    public final boolean isCustomSelected() {
        return selectedIndex == kotlin.collections.ArraysKt.getLastIndex(options);
    }

    /**
     * Example: with index 2 selected this returns options[2]; with -1, the initial state, it
     * returns an empty string.
     */
    public final String getSelectedValue() {
        if (isCustomSelected()) {
            return StringsKt.trim(String.valueOf(binding.editText.getText())).toString();
        } else if (selectedIndex != -1) {
            return options[selectedIndex];
        } else {
            return "";
        }
    }

    /**
     * Returns true only when isVip holds and text differs from UNLOCKED_OPTION, after asking
     * SdkFacade to open the upgrade URL; the click listener then skips selectIndex.
     */
    public final boolean blockIfLocked(String text) {
        if (isVip() && !kotlin.jvm.internal.Intrinsics.areEqual(UNLOCKED_OPTION, text)) {
            SdkFacade.INSTANCE.openUrl(AppUtils.getApplication(), PermissionRequestType.UPGRADE_LINKS.getUpgradeUrl());
            return true;
        }
        return false;
    }

    public static final boolean isInputBlocked(DurationPickerView2 picker, String text) {
        return picker.blockIfLocked(text);
    }

    // Bit 2 of defaultsMask drops attrs, bit 4 drops defStyleAttr.
    public DurationPickerView2(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public DurationPickerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No range check here; selectIndex validates the index first. The callback fires on every
     * call, even when the index is unchanged.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        binding.editText.setVisibility(isCustomSelected() ? View.VISIBLE : View.GONE);
        Function1<? super String, Unit> cb = onValueChange;
        if (cb != null) {
            cb.invoke(getSelectedValue());
        }
    }

    public final void setOnValueChange(Function1<? super String, Unit> callback) {
        onValueChange = callback;
    }

    public final void clearInput() {
        // Setting the text runs the text watcher, so onValueChange also receives an empty string.
        binding.editText.setText("");
    }

    public final void updatePanelVisibility() {
        binding.ivVipCustom.setVisibility(isVip() ? View.VISIBLE : View.GONE);
    }

    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(binding.editText);
    }

    // Accepts whole numbers from 50 to 3000, otherwise shows a toast.
    public final boolean validateCustomValue(String text) {
        // Text starting with the decoded prefix is rejected without parsing; other non-numeric
        // text makes Long.parseLong throw NumberFormatException, which is not caught here.
        // Examples: 50 and 3000 return true, 49 and 3001 show the toast.
        if (text.length() > 0
            && !StringsKt.startsWith(text, StringDecoder.decode(new byte[0], new byte[0]), false)) {
            long value = Long.parseLong(text);
            if (50L <= value && value < 3001L) return true;
        }
        AppUtils.showToastMessage(AppUtils.getStringSafe(R.string.bf, StringDecoder.decode(new byte[0], new byte[0])), true, false);
        return false;
    }

    public final boolean isVip() {
        // Both conditions are needed: the SDK must report itself available and the poll flag must
        // equal exactly 1.
        return SdkFacade.INSTANCE.isAvailable() && AppSettings.INSTANCE.getPollFlag() == 1L;
    }

    public static final String UNLOCKED_OPTION = StringDecoder.decode(new byte[0], new byte[0]);

    public DurationPickerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout to this view, and it must happen before
        // the option views are read from binding.
        binding = DialogVipBinding.inflate(LayoutInflater.from(context), this, true);
        options = AppUtils.getStringArraySafe(R.array.b);

        optionViews = CollectionsKt.listOf(
            binding.tv1,
            binding.tv2,
            binding.tv3,
            binding.tv4,
            binding.tv5,
            binding.tv6
        );

        selectedIndex = -1;
        int index = 0;
        for(TextView option : optionViews) {
            // options must hold at least six entries or this index overflows; the last option,
            // which opens the input field, can be tapped only if there are exactly six.
            option.setText(options[index]);
            // index is captured per label so each listener selects its own option; 800 ms is the
            // debounce window.
            option.setOnClickListener(new DebouncedClickListener(option, 800L, this, index));
            index++;
        }

        binding.editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String input = StringsKt.trim(s.toString()).toString();
                Function1<String, Unit> callback = getOnValueChange();
                if (callback != null) {
                    callback.invoke(input);
                }
            }
        });
    }

    public final Function1<String, Unit> getOnValueChange() {
        return (Function1<String, Unit>) onValueChange;
    }

    public final void selectIndex(int index) {
        // getOrNull turns any negative or out-of-range index into a silent no-op.
        String option = kotlin.collections.ArraysKt.getOrNull(options, index);
        if(option == null) return;

        int count = optionViews.size();
        for(int i = 0; i < count; i++) {
            TextView view = optionViews.get(i);
            view.setSelected(index == i);
        }

        setSelectedIndex(index);
    }
}
