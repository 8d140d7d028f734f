package app.media.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists();
        }
    }
}
