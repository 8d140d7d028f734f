/*
 * A full-size overlay that inflates a progress layout into itself and is shown or hidden by
 * switching its visibility. Because it is clickable, it consumes taps while visible, so views
 * beneath it do not receive them.
 */
package com.brilaria.lazyprofit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.launcher.ResIds;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WhiteProgressBar extends FrameLayout {
    public WhiteProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(ResIds.whiteProgressLayout, this);
        setClickable(true);
    }

    /**
     * Default-argument constructor: mask bit 2 replaces attributeSet with null, and bit 4 replaces
     * defStyleAttr with 0.
     */
    public WhiteProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public WhiteProgressBar(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the attribute set (4 & 2 = 0) but forces defStyleAttr to 0 (4 & 4 = 4).
        this(context, attributeSet, 0, 4, null);
    }

    public final void show() {
        setTag(null);
        // 0 is View.VISIBLE.
        setVisibility(0);
    }

    public final void hide() {
        // 8 is View.GONE, so the hidden overlay takes no layout space.
        setVisibility(8);
    }
}
