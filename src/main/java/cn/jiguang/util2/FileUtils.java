/*
 * Reads, writes, appends, lists and deletes files for an Android app, with an optional reversible
 * text encoding. In that encoding every character is XORed with 2000, and encoded text starts with
 * a marker string that is XORed the same way. encodeString, decodeString and isEncodedString
 * define the format, the write and append methods produce it, and readFileText and
 * readDecodedString undo it only when the marker is present, otherwise returning the text as read.
 * Failures are caught and logged, then reported as false or null instead of being thrown.
 */
package cn.jiguang.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

public class FileUtils {
    /**
     * Filters directory entries by kind (file or directory) and optionally by a name test chosen
     * by matchMode.
     */
    public static class FileMatcher implements FileFilter {
        /**
         * Both shared instances have no name token, so accept depends only on the entry's kind.
         */
        public static final FileMatcher DIRS_ONLY = new FileMatcher(false, true);
        public static final FileMatcher FILES_ONLY = new FileMatcher(true, false);

        public final int matchMode;
        public final String nameToken;
        public final boolean requireDirectory;
        public final boolean requireFile;

        public static FileMatcher exactName(String n) {
            // Requires a directory whose name equals n exactly (mode 3).
            return new FileMatcher(false, true, n, 3);
        }

        public FileMatcher(boolean requireFile, boolean requireDirectory) {
            this.requireFile = requireFile;
            this.requireDirectory = requireDirectory;
            this.nameToken = null;
            this.matchMode = 0;
        }

        public FileMatcher(boolean requireFile, boolean requireDirectory, String nameToken, int matchMode) {
            this.nameToken = nameToken;
            this.matchMode = matchMode;
            this.requireFile = requireFile;
            this.requireDirectory = requireDirectory;
        }

        // Modes: 1 starts with, 2 ends with, 3 equals, 4 contains
        @Override // java.io.FileFilter
        public boolean accept(File pathname) {
            if (this.requireFile && !pathname.isFile()) {
                return false;
            }
            if (this.requireDirectory && !pathname.isDirectory()) {
                return false;
            }
            // With no token the name is not checked, so only the kind tests apply.
            if (TextUtils.isEmpty(this.nameToken)) {
                return true;
            }
            int i = this.matchMode;
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // Any mode other than 1 to 4 rejects every entry once a token is set.
                            return false;
                        }
                        return pathname.getName().contains(this.nameToken);
                    }
                    return pathname.getName().equals(this.nameToken);
                }
                return pathname.getName().endsWith(this.nameToken);
            }
            return pathname.getName().startsWith(this.nameToken);
        }
    }

    public static String encodeString(String info) {
        try {
            StringBuilder sb = new StringBuilder(info);
            // The marker goes in front before XOR, so the output begins with the XORed marker that
            // isEncodedString looks for.
            sb.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return xorString(sb.toString());
        } catch (Throwable e) {
            // Any failure returns the input unencoded.
            return info;
        }
    }

    public static String decodeString(String encodedFile) {
        try {
            if (!TextUtils.isEmpty(encodedFile) && isEncodedString(encodedFile)) {
                // Drops as many characters as the marker has, then XORs the rest back to plain
                // text.
                return xorString(encodedFile.substring(StringDecoder.decode(new byte[]{}, new byte[]{}).length()));
            }
            return encodedFile;
        } catch (Throwable e) {
            return encodedFile;
        }
    }

    // Checks whether the content starts with the XOR-encoded marker prefix.
    public static boolean isEncodedString(String encodeContent) {
        try {
            if (TextUtils.isEmpty(encodeContent)) {
                return false;
            }
            char[] encodeArray = encodeContent.toCharArray();
            char[] prefix = new char[StringDecoder.decode(new byte[]{}, new byte[]{}).length()];
            // The content must be strictly longer than the marker, so a string holding only the
            // marker does not count as encoded.
            if (encodeArray.length <= StringDecoder.decode(new byte[]{}, new byte[]{}).length()) {
                return false;
            }
            for (int i = 0; i < StringDecoder.decode(new byte[]{}, new byte[]{}).length(); i++) {
                // Only the first marker-length characters are un-XORed; the comparison is with the
                // plain marker.
                prefix[i] = (char) (encodeArray[i] ^ 2000);
            }
            String prefixStr = new String(prefix);
            return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(prefixStr);
        } catch (Throwable e) {
            return false;
        }
    }

    public static String xorString(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return str;
            }
            char[] charArray = str.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                // XOR with the same value is its own inverse; for example 'A' (65) becomes 1937,
                // and 1937 becomes 65 again.
                charArray[i] = (char) (charArray[i] ^ 2000);
            }
            return new String(charArray);
        } catch (Throwable e) {
            return str;
        }
    }

    public static boolean writeEncodedText(File targetFile, String content) {
        try {
            byte[] data = null;
            if (content != null) {
                // A null content writes an empty file instead of an encoded one.
                data = encodeString(content).getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return writeBytes(targetFile, data);
        } catch (Throwable e) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return false;
        }
    }

    public static void ensureFileExists(File target) {
        if (target != null && !target.exists()) {
            File parentFile = target.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                target.createNewFile();
            } catch (Throwable e) {
            }
        }
    }

    public static boolean writeBytes(File targetFile, byte[] content) {
        // Rejects a null target or a directory before touching the disk.
        if (targetFile == null || targetFile.isDirectory()) {
            Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        FileOutputStream fos = null;
        try {
            byte[] data = content;
            if (content == null) {
                data = new byte[0];
            }
            // Creates missing parent directories and the file first; FileOutputStream then
            // truncates and overwrites any existing content.
            ensureFileExists(targetFile);
            fos = new FileOutputStream(targetFile);
            fos.write(data);
        } catch (Throwable e) {
            try {
                Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetFile.getAbsolutePath());
            } finally {
                // The stream is closed on the failure path here and on the success path below.
                IoUtils.closeQuietly(fos);
            }
            return false;
        }
        IoUtils.closeQuietly(fos);
        return true;
    }

    public static void deleteRecursively(File target) {
        if (target != null && target.exists()) {
            if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files != null) {
                    for (File currentFile : files) {
                        // Children are removed first because File.delete fails on a non-empty
                        // directory.
                        deleteRecursively(currentFile);
                        currentFile.delete();
                    }
                }
            }
            target.delete();
        }
    }

    public static boolean appendText(File targetFile, String content) {
        String message;
        String msg;
        // The null/directory case and the empty-content case each set their own log pair, then
        // fall through to one shared log and false return.
        if (targetFile == null || targetFile.isDirectory()) {
            msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (TextUtils.isEmpty(content)) {
            msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            FileWriter writer = null;
            try {
                ensureFileExists(targetFile);
                // Appends in the platform default charset and without encoding, so plain and
                // encoded writes to one file should not be mixed.
                writer = new FileWriter(targetFile, true);
                writer.write(content);
            } catch (Throwable e) {
                try {
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetFile.getAbsolutePath());
                } finally {
                    IoUtils.closeQuietly(writer);
                }
                return false;
            }
            IoUtils.closeQuietly(writer);
            return true;
        }
        Logger.warnRelease2(msg, message);
        return false;
    }

    public static String readFileText(File file) {
        byte[] content = readFileBytes(file);
        if (content == null) {
            return null;
        }
        try {
            // decodeString leaves the text as it is when it lacks the marker, so plain files are
            // read back unchanged.
            return decodeString(new String(content, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException e) {
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    public static byte[] readFileBytes(File file) {
        // Missing files and directories give null without a log entry; read failures are logged at
        // debug level.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        FileInputStream fis = null;
        byte[] content;
        try {
            fis = new FileInputStream(file);
            content = IoUtils.readAvailableBytes(fis);
        } catch (Throwable e) {
            try {
                Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            } finally {
                IoUtils.closeQuietly(fis);
            }
            return null;
        }
        IoUtils.closeQuietly(fis);
        return content;
    }

    // Appends XOR-encoded text; content that is not yet encoded is rewritten in encoded form.
    public static boolean appendEncodedText(File targetFile, String content) {
        File currentFile = targetFile;
        String message;
        String msg;
        if (targetFile == null || targetFile.isDirectory()) {
            msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (TextUtils.isEmpty(content)) {
            msg = StringDecoder.decode(new byte[]{}, new byte[]{});
            message = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            FileWriter writer = null;
            try {
                ensureFileExists(targetFile);
                // The file may have just been created, in which case it is empty and takes the
                // rewrite branch below.
                String localTemp = new String(readFileBytes(targetFile));
                // Because XOR works per character, XORing only the new piece and appending it
                // keeps the whole file a valid encoded string behind the one existing marker.
                if (isEncodedString(localTemp)) {
                    writer = new FileWriter(targetFile, true);
                    writer.write(xorString(content));
                } else {
                    String tmp = targetFile.getPath();
                    // Plain existing text is replaced by one encoded write of old text plus new
                    // content. For example, a first append of "ab" to a new file writes
                    // marker+"ab" encoded, and a second append of "cd" then adds only XORed "cd".
                    targetFile.delete();
                    currentFile = new File(tmp);
                    ensureFileExists(currentFile);
                    writeEncodedText(currentFile, new StringBuilder(localTemp).append(content).toString());
                }
            } catch (Throwable e) {
                try {
                    // Uses currentFile so the logged path is the one last worked on.
                    Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentFile.getAbsolutePath());
                } finally {
                    IoUtils.closeQuietly(writer);
                }
                return false;
            }
            IoUtils.closeQuietly(writer);
            return true;
        }
        Logger.warnRelease2(msg, message);
        return false;
    }

    public static File getFileInFilesDir(Context context, String name) {
        if (context != null) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                return new File(filesDir, name);
            }
        }
        // A null context or files directory yields null; appendToFilesDir passes that on, and
        // appendEncodedText then logs and returns false.
        Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
        return null;
    }

    // Each filter is applied one directory level deeper than the previous one.
    public static File[] listFilteredFiles(File targetDir, FileFilter... filters) {
        if (targetDir == null || !targetDir.exists() || !targetDir.isDirectory()) {
            return null;
        }
        // A null filter array, an empty one or a single null filter all list every entry of
        // targetDir.
        if (filters == null || filters.length == 0 || (filters.length == 1 && filters[0] == null)) {
            return targetDir.listFiles();
        }
        if (filters.length == 1) {
            return targetDir.listFiles(filters[0]);
        }
        // Holds the entries found at the current depth; it starts with targetDir itself.
        List<File> foundFileList = new LinkedList<>();
        foundFileList.add(targetDir);
        for (FileFilter filter : filters) {
            List<File> tmpList = new LinkedList<>();
            for (File currentDir : foundFileList) {
                // Each filter lists inside the entries matched by the previous filter, and a null
                // filter lists them all. For example, (DIRS_ONLY, exactName("x")) returns
                // directories named x inside subdirectories of targetDir.
                File[] currentFiles = filter != null ? currentDir.listFiles(filter) : currentDir.listFiles();
                if (currentFiles != null && currentFiles.length > 0) {
                    Collections.addAll(tmpList, currentFiles);
                }
            }
            // If a level matches nothing, the result is null rather than an empty array.
            if (tmpList.isEmpty()) {
                return null;
            }
            foundFileList = tmpList;
        }
        return (File[]) foundFileList.toArray(new File[0]);
    }

    public static File[] listFilteredFilesByPath(String path, FileFilter... filters) {
        try {
            // Exceptions from the path or the listing, such as a null path, become null.
            return listFilteredFiles(new File(path), filters);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean appendToFilesDir(Context context, String fileName, String content) {
        return appendEncodedText(getFileInFilesDir(context, fileName), content);
    }

    public static byte[] readStreamBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            return IoUtils.readAvailableBytes(inputStream);
        } catch (Throwable e) {
            // Logs through android.util.Log instead of Logger.
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    public static String readDecodedString(InputStream fis) {
        byte[] content = readStreamBytes(fis);
        if (content == null) {
            return null;
        }
        try {
            return decodeString(new String(content, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
    }

    public static File newestFile(File[] files) {
        if (files == null || files.length == 0) {
            return null;
        }
        File result = null;
        for (File file : files) {
            // Files must be strictly newer to replace the current pick, so on a tie the earlier
            // one stays, and a file whose lastModified is 0 is never picked.
            long maxModifyTime = result != null ? result.lastModified() : 0;
            if (file.lastModified() > maxModifyTime) {
                result = file;
            }
        }
        return result;
    }

    public static void deleteFile(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            file.delete();
            // Logged after the call whatever delete returned.
            Logger.debugRelease(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getPath());
        } catch (Throwable e) {
        }
    }
}
