/*
 * Decides whether the device looks rooted or tampered with by running independent probes that each
 * return a boolean. The probes use package lookups through the PackageManager of the stored
 * Context, file existence checks over directories from Signatures, and text parsed from the output
 * of shell commands. isDeviceCompromised chains them with short-circuit OR, so the first positive
 * probe ends the run. The probes that read command output share getMountLines and getProcessLines,
 * and the package probes share hasInstalledPackages. Only the package probes use the Context.
 */
package app.guard.core.detect.checks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

import app.guard.core.detect.common.Logger;
import app.guard.core.detect.common.Signatures;
import app.codec.StringDecoder;

public class DeviceChecker {
    /**
     * Used only for PackageManager access; it may be null, and then the package probes report
     * false.
     */
    public final Context context;

    public DeviceChecker(Context context) {
        this.context = context;
    }

    public final boolean hasTestKeys() {
        String tags = android.os.Build.TAGS;

        // A null Build.TAGS counts as no match; otherwise the tag string is searched for the
        // decoded tag.
        return tags != null && tags.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public boolean isDeviceCompromised() {
        boolean result = false;

        // The common checks run before the command-based su probes, so a hit among them means the
        // su process is never started. Any exception from a probe is printed and the method
        // returns false, because result is never set.
        try {
            /**
             * 常用风险检查
             */
            if (hasCloneApp()
                    || hasRootPackages()
                    || hasFileInSystemPaths(Signatures.suBinaryName)
                    || hasHookProcess()
                    || hasRiskyMount()
                    || hasTestKeys()) {
                return true;
            }

            /**
             * 高级检查
             */
            if (hasSuBinary()
                    || hasSuBinaryFile()) {
                return true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 执行命令，能读到输出即视为风险
     *
     * @return true-设备风险
     */
    public final boolean hasSuBinary() {
        // Declared outside the try so that finally can destroy the process even when reading its
        // output throws.
        Process process = null;
        boolean result = false;

        try {
            process = Runtime.getRuntime().exec(new String[]{});
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first output line is read, and any line at all makes the result true; a
            // failure to start the process is swallowed and leaves false.
            String log = bufferedReader.readLine();
            if (log != null) {
                result = true;
            }
        } catch (Throwable exception) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Runs the same directory scan as hasFileInSystemPaths, but with a decoded file name instead
     * of Signatures.suBinaryName.
     */
    public final boolean hasSuBinaryFile() {
        // Look for the file in the known system directories
        return hasFileInSystemPaths(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final boolean hasCloneApp() {
        // Null adds no extra names, so only Signatures.dangerousPackages is checked.
        return hasDangerousPackages(null);
    }

    /**
     * 检查文件名是否在指定的系统目录
     */
    public final boolean hasFileInSystemPaths(String fileName) {
        // Every directory is checked instead of stopping at the first hit, so each location that
        // holds the file is logged. For example, if the file exists in two directories, two errors
        // are logged and the result is true.
        boolean result = false;
        final String[] paths = Signatures.suDirectories();
        for (String path : paths) {
            String filePath = path + fileName;
            File file = new File(path, fileName);
            if (file.exists()) {
                Logger.logError(filePath + StringDecoder.decode(new byte[]{}, new byte[]{}));
                result = true;
            }
        }
        return result;
    }

    public final boolean hasInstalledPackages(List<String> knownPackages) {
        // Without a Context no lookup is possible, so this reports no match.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean result = false;

        for (String installedPackage : knownPackages) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // reaching the log line means the package is installed. The loop continues after a
                // hit, so every installed name is logged.
                pm.getPackageInfo(installedPackage, 0);
                Logger.logError(installedPackage + StringDecoder.decode(new byte[]{}, new byte[]{}));
                result = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        return result;
    }

    public final boolean hasDangerousPackages(String[] ext) {
        // Return true if any of the listed packages is installed on the system
        List<String> knownPackages = new ArrayList<>(Arrays.asList(Signatures.dangerousPackages));
        if (ext != null && ext.length > 0) {
            knownPackages.addAll(Arrays.asList(ext));
        }

        return hasInstalledPackages(knownPackages);
    }

    /**
     * 检查已知的包名
     */
    public final boolean hasRootPackages() {
        return hasRootPackagesIn(null);
    }

    public final boolean hasRootPackagesIn(String[] ext) {
        // Return true if any of the listed packages is installed on the system
        List<String> knownPackages = new ArrayList<>();
        knownPackages.addAll(Arrays.asList(Signatures.rootPackages));
        if (ext != null && ext.length > 0) {
            knownPackages.addAll(Arrays.asList(ext));
        }

        return hasInstalledPackages(knownPackages);
    }

    public final String[] getMountLines() {
        try {
            InputStream inputStream = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, new byte[]{})).getInputStream();
            if (inputStream == null) {
                return null;
            }

            // next() returns the text up to the decoded delimiter, which is then split into lines.
            // If the command prints nothing, next() throws NoSuchElementException, and that is
            // reported as null.
            return new Scanner(inputStream).useDelimiter(StringDecoder.decode(new byte[]{}, new byte[]{})).next().split("\n");
        } catch (IOException | NoSuchElementException exception) {
            Logger.logError(exception);
            return null;
        }
    }

    public final String[] getProcessLines() {
        try {
            // Uses the same read pattern as getMountLines with a different decoded command;
            // hasHookProcess consumes the resulting lines.
            InputStream inputStream = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, new byte[]{})).getInputStream();
            if (inputStream == null) {
                return null;
            }

            return new Scanner(inputStream).useDelimiter(StringDecoder.decode(new byte[]{}, new byte[]{})).next().split("\n");
        } catch (IOException | NoSuchElementException exception) {
            Logger.logError(exception);
            return null;
        }
    }

    public final boolean hasRiskyMount() {
        boolean result = false;
        String[] lines = getMountLines();
        // Null means the command failed or printed nothing, and that is treated as no risky mount.
        if (lines == null) {
            return false;
        }

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        for (String line : lines) {
            String[] args = line.split(" ");
            // Lines too short for this SDK's column layout are logged and skipped, so the indexing
            // below cannot go out of range. For example, on API 24 a five-field line is skipped,
            // while on API 23 (M) a four-field line is used.
            if ((sdkVersion <= Build.VERSION_CODES.M && args.length < 4) ||
                    ((sdkVersion > Build.VERSION_CODES.M) && args.length < 6)) {
                Logger.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + line);
                continue;
            }

            String mountPoint;
            String mountOptions;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Android 6.0 以上：挂载点在第3列，选项在第6列
                mountPoint = args[2];
                mountOptions = args[5];
            } else {
                // Android 6.0 及以下：挂载点在第2列，选项在第4列
                mountPoint = args[1];
                mountOptions = args[3];
            }
            for (String dangerousMount : Signatures.riskyMounts) {
                // Each risky mount name is compared case-insensitively with the mount point.
                if (mountPoint.equalsIgnoreCase(dangerousMount)) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        // On SDKs above M, two decoded substrings are removed from the options
                        // field before it is split, so the comparison below sees bare option
                        // names.
                        mountOptions = mountOptions.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "").replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    }
                    String[] options = mountOptions.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    for (String option : options) {
                        if (option.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            Logger.logWarn(dangerousMount + StringDecoder.decode(new byte[]{}, new byte[]{}) + line);
                            result = true;
                            // This break leaves only the options loop. The other risky mounts and
                            // lines are still scanned, so every matching line is logged.
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    public final boolean hasHookProcess() {
        Map<String, String> hookSources = new HashMap<>();
        // Two keys are each mapped to a process name. A line counts only if it contains a key and
        // also the path built from the decoded prefix, that name and the decoded suffix.
        hookSources.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        hookSources.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean result = false;
        String[] procLines = getProcessLines();
        if (procLines == null) {
            return false;
        }

        for (String line : procLines) {
            for (String key : hookSources.keySet()) {
                if (line.contains(key)) {
                    // 找到关键词
                    String processName = hookSources.get(key);
                    String processPath = StringDecoder.decode(new byte[]{}, new byte[]{}) + processName + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // A line that contains the key but not the built path is ignored.
                    if (line.contains(processPath)) {
                        Logger.logWarn(key + StringDecoder.decode(new byte[]{}, new byte[]{}) + processPath + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // There is no early return, so all lines and keys are scanned and each hit
                        // is logged.
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
