package app.locale;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text for a TextView piece by piece: {@link #append} starts a piece, the setters that
 * follow style that piece, {@link #create()} puts the whole text into the view.
 */
public final class TextBuilder {
    private final TextView target;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final List<Object> pendingSpans = new ArrayList<>();
    private int pieceStart;
    private boolean hasClickable;

    private TextBuilder(TextView target) {
        this.target = target;
    }

    public static TextBuilder with(TextView target) {
        return new TextBuilder(target);
    }

    /** Starts a new piece of text. */
    public TextBuilder append(CharSequence piece) {
        applyPending();
        pieceStart = text.length();
        text.append(piece == null ? "" : piece);
        return this;
    }

    /** Ends the current line; the next piece starts on a new one. */
    public TextBuilder appendLine() {
        return append("\n");
    }

    public TextBuilder setForegroundColor(int color) {
        pendingSpans.add(new ForegroundColorSpan(color));
        return this;
    }

    /** Text size of the current piece, in dp when {@code isDp}, else in pixels. */
    public TextBuilder setFontSize(int size, boolean isDp) {
        pendingSpans.add(new AbsoluteSizeSpan(size, isDp));
        return this;
    }

    /** Makes the current piece a link in the given color that runs the listener when tapped. */
    public TextBuilder setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        hasClickable = true;
        pendingSpans.add(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
        return this;
    }

    /** Applies the text to the view and returns it. */
    public SpannableStringBuilder create() {
        applyPending();
        if (target != null) {
            if (hasClickable) {
                target.setMovementMethod(LinkMovementMethod.getInstance());
                target.setHighlightColor(Color.TRANSPARENT);
            }
            target.setText(text);
        }
        return text;
    }

    private void applyPending() {
        int end = text.length();
        for (Object span : pendingSpans) {
            text.setSpan(span, pieceStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pendingSpans.clear();
    }
}
