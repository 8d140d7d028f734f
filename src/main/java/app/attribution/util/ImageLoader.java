package app.attribution.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    // Bit 8 of the mask drops the placeholder, bit 0x10 drops the error image
    public static void loadImageWithDefaults(ImageLoader loader, Context context, String url, ImageView target,
            Integer placeholder, Integer error, int defaultsMask, Object unused) {
        loader.loadImage(context, url, target, (defaultsMask & 8) != 0 ? null : placeholder,
                (defaultsMask & 0x10) != 0 ? null : error);
    }

    public final void loadImage(
            Context context,
            String url,
            ImageView target,
            @DrawableRes Integer placeholder,
            @DrawableRes Integer error
    ) {
        if (context == null) {
            return ;
        }
        if (url == null) {
            return ;
        }
        if (target == null) {
            return ;
        }

        so_p.ysezbhp.les.so_p_2 requestBuilder = (so_p.ysezbhp.les.so_p_2) so_p.ysezbhp.les.sa_r_.lmlebpb(context)
                .hs(url)
                .sbsmb_();

        if (placeholder != null) {
            requestBuilder.lceeabahe(placeholder.intValue());
        }
        if (error != null) {
            requestBuilder.so_p(error.intValue());
        }
        requestBuilder._se(target);
    }

}
