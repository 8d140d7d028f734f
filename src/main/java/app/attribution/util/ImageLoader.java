/*
 * Loads a URL into an ImageView with Glide, center-cropped, and adds placeholder and error
 * drawables only when they are given.
 */
package app.attribution.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    // Bit 8 of the mask drops the placeholder, bit 0x10 drops the error image
    public static void loadImageWithDefaults(ImageLoader loader, Context context, String url, ImageView target,
            Integer placeholder, Integer error, int defaultsMask, Object unused) {
        // Example: a mask of 0x18 clears both, so Glide gets neither drawable; a mask of 0 passes
        // both through.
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
        // A null context, URL or target returns without starting a request or touching the view.
        if (context == null) {
            return ;
        }
        if (url == null) {
            return ;
        }
        if (target == null) {
            return ;
        }

        // Glide.with ties the request to the lifecycle of the given context.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(context)
                .load(url)
                .centerCrop();

        if (placeholder != null) {
            requestBuilder.placeholder(placeholder.intValue());
        }
        if (error != null) {
            requestBuilder.error(error.intValue());
        }
        requestBuilder.into(target);
    }

}
