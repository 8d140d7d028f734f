/*
 * Base drawable that holds the rectangle its subclasses round off, recomputed on each bounds
 * change from radius, gravity and inset.
 */
package hs.shlb.sa_r_.shape;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class AbstractRadiusDrawable extends Drawable{
	public int radius;
	public int inset;
	public int gravity = 0;
	public RectF rect = new RectF();

	public AbstractRadiusDrawable(){
	}

	@Override
	public void onBoundsChange(Rect bounds){
		super.onBoundsChange(bounds);
		// With gravity -2 and radius 8, bounds (0,0,100,50) become (0,-8,100,50), so the top
		// corners fall outside the bounds. With any other value and inset 4, the same bounds
		// become (4,4,96,46).
		switch(gravity){
		case -2:
			// 顶部向外扩出一个半径，只显示底部圆角
			rect.set(bounds.left, bounds.top - radius, bounds.right, bounds.bottom);
			break;
		case -1:
			// 底部向外扩出一个半径，只显示顶部圆角
			rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom + radius);
			break;
		default:
			rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
			break;
		}
	}

	/**
	 * 设置圆角半径
	 * @return 当前 drawable
	 */
	public AbstractRadiusDrawable setRadius(int radius){
		setRadiusAndGravity(radius, 0);
		return this;
	}

	/**
	 * A radius of zero or less leaves both fields unchanged. rect is only recomputed on the next
	 * bounds change.
	 */
	public AbstractRadiusDrawable setRadiusAndGravity(int radius, int gravity){
		if(radius > 0){
			this.radius = radius;
			this.gravity = gravity;
		}
		return this;
	}

}
