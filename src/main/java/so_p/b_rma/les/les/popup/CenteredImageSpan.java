/*
 * An ImageSpan that centres its drawable vertically on the middle of the text, between the ascent
 * and the descent. draw moves the canvas so the image sits at that midline. getSize rewrites the
 * line's font metrics around the same midline and reports the drawable's right edge as the span
 * width.
 */
package so_p.b_rma.les.les.popup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        canvas.save();
        // i4 is the baseline y. For example, with a baseline of 100, ascent -40, descent 10 and a
        // drawable bottom of 30, the result is (10+100+100-40)/2 - 15 = 70, so the image spans 70
        // to 100 and its middle is at 85.
        canvas.translate(f, ((((fontMetricsInt.descent + i4) + i4) + fontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom / 2));
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            // Full font height from top to bottom, compared below with the drawable's height.
            int i3 = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;
            int i4 = bounds.bottom - bounds.top;
            // For example, with ascent -40 and descent 10 the midline is -15. A font height of 60
            // and an image height of 30 give an offset of 15, so ascent and top become -30 and
            // descent and bottom become 0.
            int i5 = (fontMetricsInt.ascent + fontMetricsInt.descent) / 2;
            int i6 = (i3 - i4) / 2;
            fontMetricsInt.ascent = i5 - i6;
            fontMetricsInt.top = i5 - i6;
            fontMetricsInt.descent = i5 + i6;
            fontMetricsInt.bottom = i5 + i6;
        }
        // The width assumes the drawable's bounds start at x = 0.
        return bounds.right;
    }
}
