/*
 * Implements DialogItem by building a new TextView on each createView call: the stored text in
 * white at 13sp with 10dp padding, over a GradientDrawable of 80% opaque black with 8dp corners.
 */
package app.sleep.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.attribution.util.AppUtils;
import app.ui.main.screen.popup.DialogItem;

/** A tip popup item that shows one line of text on a dark rounded bubble. */
public final class TextTipItem implements DialogItem {
    public final String text;

    public TextTipItem(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        // dp values are converted with the given context, so padding and corner radius follow that
        // screen's density.
        int padding = AppUtils.dpToPxFromContext(context, 10);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setTextSize(13f);
        view.setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(AppUtils.dpToPxFromContext(context, 8));
        view.setBackground(background);
        return view;
    }
}
