/*
 * Draws nothing and sets its height from a dimension resource looked up by name on each measure
 * pass, passing the incoming width spec through unchanged.
 */
package quarirex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.codec.StringDecoder;

public final class ResourceSpacerView extends View {
	
	public ResourceSpacerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = ResourceSpacerView.helper.getDimensionSize(getResources());
		setMeasuredDimension( widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
	}

	@Override
	public void onDraw(Canvas canvas) { }

    public static final DimensionReader helper = new DimensionReader();
	
	public static final class DimensionReader {
		
		public final int getDimensionSize(Resources res) {
			try {
				int id = res.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
				// getIdentifier returns 0 when the name is not found, and any exception during the
				// lookup also falls through, so a missing resource gives a height of 0.
				if (id > 0) {
					return res.getDimensionPixelSize(id);
				}
			} catch (Exception ignored) {}
			
			return 0;
		}
	}

}
