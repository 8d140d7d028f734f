/*
 * Builds and runs JavaScript that adds a script element to the current page, and wipes WebView
 * data: icons, web storage, and files under the app cache directory and a Cache folder beside it.
 * clearWebData drives deleteFileRecursive, which walks the tree depth-first and removes only plain
 * files, so the directory structure stays in place. Each step in clearWebData has its own catch,
 * so one failure does not stop the later steps.
 */
package com.chaos.engine.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

/**
 * Helpers for injecting scripts into a WebView and clearing stored web data.
 */
public class WebCacheUtils {
    /**
     * load a remote script
     */
    public static void loadScript(WebView webView, String urlString) {
        String command = buildScriptTag(webView.getContext(), urlString);
        // The javascript: prefix makes loadUrl run the code inside the loaded page instead of
        // navigating away, and the page needs a body element for the append to succeed.
        webView.loadUrl("javascript:" + command);
    }

    /**
     * Builds JavaScript that appends a script tag for the given URL to the page body.
     */
    public static String buildScriptTag(@SuppressWarnings("unused") Context context, String urlString) {
        String command = "var newscript = document.createElement(\"script\");";
        // Precondition: urlString is placed inside double quotes as given, so it must contain no
        // double quote or backslash for the generated script to stay valid.
        command += ("newscript.src=\"" + urlString + "\";");
        command += "document.body.appendChild(newscript);";
        return command;
    }

    /**
     * Deletes the files below the given path; directories themselves are kept.
     */
    public static void deleteFileRecursive(final String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // Children are handled first. For a/b.txt, b.txt is deleted, then a is checked again and
        // kept because it is still a directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFileRecursive(f.getAbsolutePath());
            }
        }

        if (!file.isDirectory()) {
            file.delete();
        } else {
            int length = file.listFiles().length;
        }

    }

    public static void clearWebData(Context context) {
        try {
            WebIconDatabase.getInstance().removeAllIcons();
        } catch (Exception e) {
        }
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
        }

        try {
            File cacheFolder = null;
            File cacheDir = context.getCacheDir();
            // The parent is recorded before the cache contents are cleared; when the cache
            // directory is missing, the step for the Cache folder beside it is skipped too.
            if (cacheDir != null && cacheDir.exists()) {
                // remove context.getCacheDir
                cacheFolder = cacheDir.getParentFile();
                deleteFileRecursive(cacheDir.getAbsolutePath());
            }
            if (cacheFolder != null && cacheFolder.exists()) {
                // remove the "Cache" folder next to context.getCacheDir
                File oldCacheFolder = new File(cacheFolder, "");
                if (oldCacheFolder.exists()) {
                    File folder = new File(oldCacheFolder, "Cache");
                    if (folder.exists()) {
                        deleteFileRecursive(folder.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
