package app.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Simple blur algorithm implementation
 *
 */
public class BlurBitmap {

    public static Drawable blur(Context context, Bitmap bitmap, int radius) {
        Bitmap original = bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }

        int w = original.getWidth();
        int h = original.getHeight();
        final int arrayLength = w * h;
        int i;

        int[] pixels = new int[arrayLength];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int div = radius + radius + 1;

        int r[] = new int[arrayLength];
        int g[] = new int[arrayLength];
        int b[] = new int[arrayLength];
        int rsum, gsum, bsum, x, y, p, yp, yi, yw;
        int vmin[] = new int[Math.max(w, h)];

        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int dv[] = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yi = 0;
        yw = 0;

        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int rOut;
        int gOut;
        int bOut;
        int rIn;
        int gIn;
        int bIn;

        for (y = 0; y < h; y++) {
            rIn = gIn = bIn = rsum = gsum = bsum = 0;
            rOut = gOut = bOut = rIn = gIn = bIn = 0;

            for (i = -radius; i <= radius; i++) {
                p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rIn += sir[0];
                    gIn += sir[1];
                    bIn += sir[2];
                } else {
                    rOut += sir[0];
                    gOut += sir[1];
                    bOut += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < w; x++) {

                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                rsum -= rOut;
                gsum -= gOut;
                bsum -= bOut;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOut -= sir[0];
                gOut -= sir[1];
                bOut -= sir[2];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pixels[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rIn += sir[0];
                gIn += sir[1];
                bIn += sir[2];

                rsum += rIn;
                gsum += gIn;
                bsum += bIn;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                rOut += sir[0];
                gOut += sir[1];
                bOut += sir[2];

                rIn -= sir[0];
                gIn -= sir[1];
                bIn -= sir[2];

                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rIn = gIn = bIn = rsum = gsum = bsum = 0;
            rOut = gOut = bOut = rIn = gIn = bIn = 0;
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rIn += sir[0];
                    gIn += sir[1];
                    bIn += sir[2];
                } else {
                    rOut += sir[0];
                    gOut += sir[1];
                    bOut += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Preserve alpha channel: ( 0xff000000 & pix[yi] )
                pixels[yi] = (0xff000000 & pixels[yi]) | (dv[rsum] << 16)
                        | (dv[gsum] << 8) | dv[bsum];

                rsum -= rOut;
                gsum -= gOut;
                bsum -= bOut;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                rOut -= sir[0];
                gOut -= sir[1];
                bOut -= sir[2];

                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rIn += sir[0];
                gIn += sir[1];
                bIn += sir[2];

                rsum += rIn;
                gsum += gIn;
                bsum += bIn;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                rOut += sir[0];
                gOut += sir[1];
                bOut += sir[2];

                rIn -= sir[0];
                gIn -= sir[1];
                bIn -= sir[2];
                yi += w;
            }
        }
        original.setPixels(pixels, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), original);
    }
}
