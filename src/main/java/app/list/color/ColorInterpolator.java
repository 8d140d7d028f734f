/*
 * Blends two colours channel by channel. The constructor splits both colours into red, green and
 * blue ints, and interpolate mixes them by a fraction into an opaque colour. Alpha is not carried
 * over.
 */
package app.list.color;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * 颜色变换
 */
public class ColorInterpolator {

    @ColorInt
    public int startColor, endColor;
    /**
     * Cached channels (0 to 255) that interpolate reads. They go stale if startColor or endColor
     * is reassigned without calling extractChannels again.
     */
    public int startRed, startBlue, startGreen;
    public int endRed, endBlue, endGreen;

    public ColorInterpolator(@ColorInt int color, @ColorInt int end) {
        startColor = color;
        endColor = end;
        extractChannels(); // 提取每个颜色通道
    }

    /**
     * 颜色插值
     *
     * @param fraction 分数
     * @return 颜色
     */
    public int interpolate(float fraction) {
        // Adding 0.5 before the int cast rounds each step. For example, red 0 to 255 at fraction
        // 0.5 gives (int)(0 + 128.0) = 128.
        int r = (int) (startRed + ((endRed - startRed) * fraction + 0.5));
        int g = (int) (startGreen + ((endGreen - startGreen) * fraction + 0.5));
        int b = (int) (startBlue + ((endBlue - startBlue) * fraction + 0.5));
        return Color.rgb(r, g, b);
    }

    /**
     * Refills the six channel fields from startColor and endColor. Call it after changing either
     * public colour field.
     */
    public final void extractChannels() {
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);
        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }
}
