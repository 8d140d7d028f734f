/*
 * Decides whether the device looks rooted by combining three checks in isRooted: the build tags
 * contain a decoded marker, any path in suPaths exists, or running a command prints at least one
 * line. The checks run in that order and stop at the first true one, so the process is started
 * only when the first two are false. The four-argument constructor lets callers supply the paths
 * and the Runtime; the one-argument form uses empty arrays and Runtime.getRuntime().
 */
package cn.jiguang.root;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import app.codec.StringDecoder;
import cn.jiguang.log3.Logger;

/**
 * 判断是否root
 */
public final class RootChecker {

    /**
     * Resolved once when the class loads and used to read the command's output.
     */
    public static final Charset CHARSET = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public final Context context;
    public final String[] suPaths;
    public final String[]extraPaths;
    public final Runtime runtime;

    public RootChecker(Context context) {
        this(context, new String[]{}, new String[]{}, Runtime.getRuntime());
    }


    public RootChecker(Context context, String[] suPaths,String[] extraPaths, Runtime runtime) {
        this.context = context;
        this.suPaths = suPaths;
        this.extraPaths = extraPaths;
        this.runtime = runtime;
    }

    /**
     * Returns true only when the first line read from the process's stdout is non-null. Any
     * exception is logged and gives false, and finally destroys the process on every path.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean hasSuCommand() {
        String[] command = {};
        Process process = null;
        try {
            process = this.runtime.exec(command);
            boolean result;
            // try-with-resources closes the reader before the result is returned.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), CHARSET))) {
                result = reader.readLine() != null;
            }
            return result;
        } catch (IOException e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return false;
        } finally {
            // 无论结果如何都结束进程
            if (process != null)
                process.destroy();
        }
    }
    /**
     * Returns true at the first existing path. A RuntimeException for one path is logged and the
     * loop goes on. An empty array gives false.
     */
    private boolean hasSuPath() {
        for (String path : this.suPaths) {
            try {
                if (new File(path).exists())
                    return true;
            } catch (RuntimeException e) {
                Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), path));
            }
        }
        return false;
    }

    private boolean hasTestKeys() {
        String tags = Build.TAGS;
        // A null TAGS value counts as no match.
        return (tags != null) && (tags.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public boolean isRooted() {
        return (hasTestKeys()) || (hasSuPath()) || (hasSuCommand());

    }
}
