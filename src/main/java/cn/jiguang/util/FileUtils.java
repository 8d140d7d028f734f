/*
 * File and hashing helpers for the app's private files directory. writeFileInDir and readFileInDir
 * build a path under a subdirectory of getFilesDir and delegate to writeFile and readFirstLine,
 * which log errors instead of throwing; closeQuietly releases their streams. digestOfFile streams
 * a file through a MessageDigest and renders the result with toHex.
 */
package cn.jiguang.util;

import android.content.Context;
import android.text.TextUtils;

import app.codec.StringDecoder;
import cn.jiguang.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Only builds the path string; the directory is not created here.
     */
    public static String getFilesPath(Context context) {
        String path = context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        return path;
    }

    public static void writeFileInDir(Context context, String fileName, String text) {
        if (context == null) {
            return;
        }
        String rootPath = null;
        try {
            // A fileName containing separators lands in nested folders, which writeFile creates
            // through mkdirs.
            rootPath = context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + fileName;
            writeFile(new File(rootPath), text);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    public static void writeFile(File file, String text) {
        BufferedWriter writer = null;
        try {
            // Empty or null text deletes an existing file instead of writing, so writing "" clears
            // the stored value. For empty text and an absent file, the else branch runs and
            // creates an empty file.
            if (file.exists() && TextUtils.isEmpty(text)) {
                file.delete();
            } else {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileWriter truncates, so the file holds only the new text.
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(text);
                writer.flush();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            // Runs on every path, including the delete branch, where writer is still null.
            closeQuietly(writer);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Returns null for a null context or any failure; a missing file also yields null through
     * readFirstLine.
     */
    public static String readFileInDir(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        String rootPath = null;
        try {
            rootPath = context.getFilesDir() + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + fileName;
            File file = new File(rootPath);
            return readFirstLine(file);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return null;
        }
    }

    /**
     * Returns only the first line, without its terminator; an empty file gives null because
     * readLine hits end of stream.
     */
    public static String readFirstLine(File file) {
        String line = null;
        BufferedReader reader = null;
        try {
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                line = reader.readLine();
            }
        } catch (Throwable e1) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e1.getMessage());
        } finally {
            closeQuietly(reader);
        }
        return line;
    }

    /**
     * Emits two uppercase hex characters per byte, high nibble first; the 0xF masks drop sign
     * extension, e.g. byte -1 (0xFF) gives "FF".
     */
    public static String toHex(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            r.append(HEX_DIGITS[(b >> 4) & 0xF]);
            r.append(HEX_DIGITS[(b & 0xF)]);
        }
        return r.toString();
    }

    /**
     * 计算文件的摘要
     *
     * @param filePath file path (include file name)
     * @return 计算失败时返回空字符串
     */
    public static String digestOfFile(String filePath) {
        String hash = "";
        InputStream is = null;
        try {
            File file = new File(filePath);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), filePath + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.exists() + StringDecoder.decode(new byte[]{}, new byte[]{}) + file.length());
            is = new FileInputStream(filePath);
            // The algorithm name is decoded at run time. An unknown name throws and, like any I/O
            // error, leaves hash as the empty string.
            MessageDigest msgDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Reads in 8 KB chunks, so large files are hashed without loading them whole into
            // memory.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                msgDigest.update(buffer, 0, length);
            }
            is.close();
            byte[] result = msgDigest.digest();
            hash = toHex(result);
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), filePath + StringDecoder.decode(new byte[]{}, new byte[]{}) + hash);
        return hash;
    }
}
