/*
 * Builds the first screen of a custom dialog by filling views inside the content layout; the title
 * and action view hooks both return null. The message is assembled with TextBuilder as plain runs
 * in a fixed color, followed by a sentence with two accent-colored clickable runs that call
 * ConfigApplier. The disagree button dismisses the dialog and runs onDismiss. The agree control
 * hands the same views to DialogContentBinder, which rewrites them for a second step, and only
 * that step wires onConfirm.
 */
package app.dialog.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.selberex.bbhszs.sleep.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.codec.StringDecoder;
import app.init.provider.SettingsProvider;
import app.locale.TextBuilder;
import app.resources.widget.dialog.custom.CustomDialog;
import app.resources.widget.dialog.custom.DialogContent;
import app.resources.widget.dialog.custom.DialogParams;
import app.sdk.support.ConfigApplier;

public final class DialogContentFactory extends CustomDialog.DialogBuilderBase {
    public final Function0<Unit> onDismiss;
    public final Function0<Unit> onConfirm;

    public DialogContentFactory(ComponentActivity activity, Function0<Unit> onDismiss,
                         Function0<Unit> onConfirm) {
        super(activity);
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    /**
     * Returning null means no separate title view; the title text goes into a view found inside
     * the content layout.
     */
    @Override
    public View createTitleView(CustomDialog dialog, DialogParams params, Context context) {
        return null;
    }

    @Override
    public View createActionView(CustomDialog dialog, DialogParams params, Context context) {
        return null;
    }

    @Override
    public void createContentView(CustomDialog dialog, DialogContent content, Context context) {
        // Views are looked up by id in the dialog, so they depend on the layout DialogCreator
        // sets; a missing view yields null and is skipped wherever it is checked.
        TextView titleView = (TextView) dialog.findViewById(R.id.zi);

        if (titleView != null) {
            titleView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        TextView messageView = (TextView) dialog.findViewById(R.id.yv);
        TextBuilder builder = TextBuilder.with(messageView);

        // The first three runs each end with a line break; the fourth has none, so the linked
        // sentence continues on the same line.
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        builder.appendLine();
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        builder.appendLine();
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        builder.appendLine();
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Clickable run colored with the provider's accent color; a tap calls
        // ConfigApplier.applyRegion with the captured context.
        builder.setClickSpan(
                SettingsProvider.locator.getProvider().getAccentColor(context),
                false,
                it -> createContentView$lambda$0(context, it)
        );
        builder.setFontSize(13, true);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The second link is built the same way but calls ConfigApplier.applyChannel.
        builder.setClickSpan(
                SettingsProvider.locator.getProvider().getAccentColor(context),
                false,
                it -> createContentView$lambda$1(context, it)
        );
        builder.setFontSize(13, true);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setForegroundColor(ContextCompat.getColor(context, R.color.be));
        builder.setFontSize(13, true);
        builder.create();

        // When the layout has no such view, both setText and setOnClickListener are skipped.
        QMUIRoundButton disagreeButton = (QMUIRoundButton) dialog.findViewById(R.id.cs);

        if (disagreeButton != null) {
            disagreeButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (disagreeButton != null) {
            // Disagree closes the dialog, then runs onDismiss.
            disagreeButton.setOnClickListener(new DismissClickListener(dialog, onDismiss));
        }

        TextView agreeButton = (TextView) dialog.findViewById(R.id.yy);

        if (agreeButton != null) {
            agreeButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (agreeButton != null) {
            // The agree listener does not confirm directly: its first click switches the dialog to
            // the second text set, and only that step installs the confirm listener.
            // disagreeButton may be null here, and DialogContentBinder checks it.
            agreeButton.setOnClickListener(new DialogContentBinder(titleView, messageView, context,
                    disagreeButton, agreeButton, dialog, onConfirm));
        }
    }

    /**
     * Static targets for the two link spans; the clicked view is ignored.
     */
    public static final void createContentView$lambda$0(Context $context, View it) {
        ConfigApplier.applyRegion($context);
    }

    public static final void createContentView$lambda$1(Context $context, View it) {
        ConfigApplier.applyChannel($context);
    }
}
