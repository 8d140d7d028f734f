/*
 * Builds a named subdirectory under the app's cache directory, creating it and any missing parent
 * directories through mkdirs, and returns its absolute path; calling it again with the same name
 * yields the same path.
 */
package app.cache2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;

import app.codec.StringDecoder;

/**
 *  应用缓存目录下的子目录
 */
public final class CacheDirectory {

    public static final CacheDirectory INSTANCE = new CacheDirectory();

    /**
     * 在应用缓存目录下创建子目录并返回其绝对路径
     */
    public static String cacheDirFor(Context context, String dirName) {
        // These Kotlin null checks on both arguments throw before any file work is done.
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(dirName, StringDecoder.decode(new byte[]{}, new byte[]{}));
        File file = new File(context.getCacheDir(), dirName);
        file.mkdirs();
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return absolutePath;
    }
}
