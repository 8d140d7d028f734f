/*
 * Paints a solid color over its bounds, rounded when a positive radius is set, and draws an
 * optional icon centred on top. The rounded path needs a Paint, which applyRadiusAndGravity
 * creates lazily with the current color. setColor2 keeps that paint's color in step afterwards.
 */
package hs.shlb.sa_r_.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class ColorIconDrawable extends AbstractRadiusDrawable{

	public ColorIconDrawable(@ColorInt int color){
		this(null, color);
	}

	public ColorIconDrawable(Drawable icon, @ColorInt int color){
		this.icon = icon;
		setColor2(color);
	}

	@ColorInt public int color;
	public final Drawable icon;
	public int iconWidth, iconHeight;
	public Paint paint;

	public void setColor2(@ColorInt int color){
		this.color = color;
		if(paint != null){
			paint.setColor(color);
		}
		invalidateSelf();
	}

	/**
	 * Alpha and color filters are ignored, and getOpacity always reports OPAQUE.
	 */
	@Override
	public void setAlpha(int alpha){
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter){
	}

	@Override
	public int getOpacity(){
		return PixelFormat.OPAQUE;
	}

	@Override
	public void draw(@NonNull Canvas canvas){
		if(radius > 0){
			canvas.drawRoundRect(rect, radius, radius, paint);
		}else{
			// drawColor fills the canvas's whole clip, not just rect.
			canvas.drawColor(color);
		}
		if(icon != null){
			icon.draw(canvas);
		}
	}

	@Override
	public void onBoundsChange(Rect bounds){
		super.onBoundsChange(bounds);
		if(icon != null){
			int w = iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth();
			int h = iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight();
			int dw = bounds.width();
			int dh = bounds.height();
			// The icon is centred only when it is smaller than the bounds in both directions;
			// otherwise its bounds stay unchanged. For example, bounds (0,0,101,60) and a 24x24
			// icon give re_w 38 and re_h 18. The icon then gets bounds (38,18,63,42), one pixel
			// wider than 24 because of the odd remainder.
			if(w < dw && h < dh){
				int re_w = (dw - w) / 2;
				int re_h = (dh - h) / 2;
				icon.setBounds(bounds.left + re_w, bounds.top + re_h, bounds.right - re_w, bounds.bottom
					- re_h);
			}
		}
	}

	@Override
	public AbstractRadiusDrawable setRadiusAndGravity(int radius, int gravity){
		applyRadiusAndGravity(radius, gravity);
		return this;
	}

	public ColorIconDrawable applyRadiusAndGravity(int radius, int gravity){
		super.setRadiusAndGravity(radius, gravity);
		// The paint is created once, for the first positive radius, and takes the color already
		// set.
		if(paint == null && radius > 0){
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
		}
		return this;
	}
}
