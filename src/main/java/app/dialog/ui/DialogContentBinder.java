/*
 * When clicked, rewrites the title, message and button views of an already open dialog in place
 * rather than opening a new one. The message is built as styled runs through TextBuilder,
 * alternating plain text in a fixed color with two accent-colored clickable runs that call
 * ConfigApplier. Only the confirm view gets a new listener, which dismisses the dialog and runs
 * onConfirm; the dismiss button keeps whatever listener it already had.
 */
package app.dialog.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selberex.bbhszs.sleep.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.codec.StringDecoder;
import app.init.provider.SettingsProvider;
import app.locale.ClickListenerBase;
import app.locale.ResourceText;
import app.locale.TextBuilder;
import app.resources.widget.dialog.custom.CustomDialog;
import app.sdk.support.ConfigApplier;

// Replaces the dialog's texts with the follow-up step and wires the confirm action
public final class DialogContentBinder extends ClickListenerBase {
    public final TextView titleView;
    public final TextView messageView;
    public final Context context;
    public final QMUIRoundButton dismissButton;
    public final TextView confirmView;
    public final CustomDialog dialog;
    public final Function0<Unit> onConfirm;

    @Override
    public void onSingleClick(View view) {
        // The title and dismiss views come from findViewById and may be null, so both are guarded;
        // confirmView is dereferenced without a check and must be non-null.
        if (titleView != null) {
            titleView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        TextBuilder builder = TextBuilder.with(messageView);
        // The opening run wraps a ResourceText value between two decoded pieces and is styled as a
        // single run.
        String openingText = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                ResourceText.get() +
                StringDecoder.decode(new byte[]{}, new byte[]{});

        builder.append(openingText);
        // Each append is followed by its own color or click span and a 13-unit size, a pattern
        // repeated for every run below.
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);

        String firstLinkText = StringDecoder.decode(new byte[]{}, new byte[]{});

        builder.append(firstLinkText);
        // The accent color is read from the settings provider each time the text is built; the
        // lambda ignores the clicked view and passes only the captured context to
        // ConfigApplier.applyRegion.
        builder.setClickSpan(SettingsProvider.locator.getProvider().getAccentColor(context), false,
                it -> onClick$lambda$0(context, it));
        builder.setFontSize(13, true);

        String middleText = StringDecoder.decode(new byte[]{}, new byte[]{});

        builder.append(middleText);
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);

        String secondLinkText = StringDecoder.decode(new byte[]{}, new byte[]{});

        builder.append(secondLinkText);

        // The second link differs only in calling ConfigApplier.applyChannel.
        builder.setClickSpan(SettingsProvider.locator.getProvider().getAccentColor(context), false,
                it -> onClick$lambda$1(context, it));
        builder.setFontSize(13, true);
        // Two line breaks separate the closing run from the linked sentence above.
        builder.appendLine();
        builder.appendLine();

        String closingText = StringDecoder.decode(new byte[]{}, new byte[]{});

        builder.append(closingText);
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        // Finishes the builder only after every run and its style have been added.
        builder.create();

        Button button = dismissButton;
        if (button != null) {
            button.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        confirmView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Replaces this view's own listener, so a second click no longer rebuilds the text but
        // dismisses the dialog and runs onConfirm.
        confirmView.setOnClickListener(new ConfirmClickListener(dialog, onConfirm));
    }

    public DialogContentBinder(TextView titleView, TextView messageView, Context context,
                        QMUIRoundButton dismissButton, TextView confirmView, CustomDialog dialog,
                        Function0<Unit> onConfirm) {
        this.titleView = titleView;
        this.messageView = messageView;
        this.context = context;
        this.dismissButton = dismissButton;
        this.confirmView = confirmView;
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    /**
     * Static targets for the two click spans; the View argument is unused.
     */
    public static final void onClick$lambda$0(Context $context, View it) {
        ConfigApplier.applyRegion($context);
    }

    public static final void onClick$lambda$1(Context $context, View it) {
        ConfigApplier.applyChannel($context);
    }
}
