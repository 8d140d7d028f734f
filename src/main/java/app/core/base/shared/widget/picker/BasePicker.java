/*
 * Draws a list of items as a wheel and changes the selection by dragging. selection indexes items
 * and is kept in range by setItems and setSelection. dragOffset is the rows' pixel shift during a
 * drag and stays within half a row. onTouchEvent moves selection each time the drag passes half a
 * row, and onDraw paints the rows around selection shifted by dragOffset. The listener gets the
 * position when the gesture ends.
 */
package app.core.base.shared.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the selected item sits in the middle row, two neighbours show above and below;
 * dragging moves the selection one row per row height, lifting snaps to the nearest item.
 */
public class BasePicker<T> extends View {
    /**
     * Content height divided by this gives the row height.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<T> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selection;
    private float dragOffset;
    private float lastY;
    private OnSelectionChangedListener listener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(BasePicker<?> picker, int position);
    }

    public BasePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16f * density);
        // Neighbour rows use translucent white at 16 dp-scaled size; the selected row below is
        // opaque, bold and larger.
        textPaint.setColor(0x99FFFFFF);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(20f * density);
        selectedPaint.setColor(0xFFFFFFFF);
        selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public BasePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePicker(Context context) {
        this(context, null, 0);
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // The old selection is kept but clamped: selection 7 with a new list of 3 items becomes 2;
        // an empty list gives 0.
        selection = items.isEmpty() ? 0 : Math.min(selection, items.size() - 1);
        dragOffset = 0f;
        invalidate();
    }

    public List<T> getItems() {
        return items;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        if (items.isEmpty()) {
            selection = 0;
        } else {
            // Clamped into range: -1 becomes 0, and 10 with 4 items becomes 3. The listener is not
            // called here.
            selection = Math.max(0, Math.min(position, items.size() - 1));
        }
        dragOffset = 0f;
        invalidate();
    }

    public T getSelectedItem() {
        // Null for an empty list, where selection is 0 but no item exists.
        return items.isEmpty() ? null : items.get(selection);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Height 500 px with no padding gives 100 px rows; before layout (height 0) the row is
        // twice the selected text size.
        return h > 0 ? h / (float) VISIBLE_ROWS : selectedPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the selected text size: at density 2 that is 20×2×2×5 = 400
        // px plus padding.
        int wanted = (int) (selectedPaint.getTextSize() * 2f * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // half is 3, so rows -3..3 are drawn; the extra row past each visible edge is there to
        // slide in during a drag.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selection + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            // y is the row centre: middle of the padded area, plus i rows, plus the current drag
            // shift.
            float y = cy + i * row + dragOffset;
            Paint paint = i == 0 ? selectedPaint : textPaint;
            // Ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
            // vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(items.get(index)), cx, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view does not take the gesture and falls back to View's default
        // handling.
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Dragging down shows earlier items: with a 100 px row, an offset of 130 moves
                // selection back one and leaves 30.
                while (dragOffset > row / 2f && selection > 0) {
                    selection--;
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2f && selection < items.size() - 1) {
                    selection++;
                    dragOffset += row;
                }
                // At either end of the list the loops stop, so the offset is held to half a row
                // instead of growing.
                dragOffset = Math.max(-row / 2f, Math.min(row / 2f, dragOffset));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the rows back into place; selection keeps the value the drag reached.
                dragOffset = 0f;
                invalidate();
                // Called on every lift or cancel, even when the selection did not change.
                if (listener != null) {
                    listener.onSelectionChanged(this, selection);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
