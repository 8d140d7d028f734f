/*
 * Stores serialized TLS session bytes for reuse, keyed by process, host, the address
 * HostAddressCache picked for that host, and port. An 8 MiB in-memory LRU sits in front of files
 * in CacheUtils' cache directory. Saves run on one background thread through saveSessionAsync.
 * Lookups check memory first, then disk, and drop files older than 24 hours. Before writing,
 * storeSession prunes the directory once it holds the file limit or more, and it skips the write
 * when the stored bytes hash the same. No key exists until pickAddresses has recorded an address
 * for the host, so lookups before then return null.
 */
package net.renvivex;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.ProcessNameHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLSession;

import app.codec.StringDecoder;
import app.device.HashUtils;
import app.io.StreamCloser;

public class SslSessionCache {
    /**
     * A single thread means saves run one at a time, in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            return new Thread(runnable, StringDecoder.decode(new byte[] { }, new byte[] { }));
        }
    });

    /**
     * 8388608 is 8 × 1024 × 1024; sizeOf returns the array length, so the cap is on total bytes
     * rather than on entries.
     */
    public static LruCache<String, byte[]> memoryCache = new LruCache<String, byte[]>(8388608) {
        @Override
        public int sizeOf(String key, byte[] bytes) {
            return bytes.length;
        }
    };

    @Nullable
    public static String sessionKey(String host, int port) {
        // The key takes the form crc(process)_crc(host)_crc(ip)_crc(port); port 443, for example,
        // contributes the CRC of the bytes of "443".
        StringBuilder sb = new StringBuilder()
                .append(CacheUtils.checksum(ProcessNameHelper.getProcessName().getBytes())).append('_')
                .append(CacheUtils.checksum(host.getBytes())).append('_');
        String ip = HostAddressCache.getCachedHost(host);
        // Null when pickAddresses has not yet stored an address for this host.
        if (ip == null) {
            return null;
        }

        return sb.append(CacheUtils.checksum(ip.getBytes())).append('_')
                .append(CacheUtils.checksum(String.valueOf(port).getBytes())).toString();
    }

    public static void saveSessionAsync(SSLSession session, byte[] sessionData) {
        session.getPeerHost();
        // The switch is checked on the caller's thread, so no task is queued while disabled.
        if (CacheUtils.isDisabled()) {
            return;
        }

        executor.submit(new SaveSessionTask(session, sessionData));
    }

    /**
     * Holds the session and its bytes until the executor gets to run it.
     */
    public static class SaveSessionTask implements Runnable {
        public final SSLSession session;
        public final byte[] data;

        public SaveSessionTask(SSLSession session, byte[] data) {
            this.session = session;
            this.data = data;
        }

        @Override
        public void run() {
            SslSessionCache.saveSession(this.session, this.data);
        }
    }

    @Nullable
    public static byte[] loadSession(String host, int port) {
        String key = sessionKey(host, port);
        if (key == null) {
            return null;
        }

        byte[] data = memoryCache.get(key);
        if (data != null) {
            return data;
        }

        File cacheFile = CacheUtils.getCacheFile(key);
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }

        // A stale file is deleted as soon as a read finds it.
        if (!isRecent(cacheFile)) {
            cacheFile.delete();
            return null;
        }

        data = readFile(cacheFile);
        if (data != null) {
            // A disk hit is copied into memory so later lookups skip the file.
            memoryCache.put(key, data);
            return data;
        }

        return null;
    }

    public static void saveSession(SSLSession session, byte[] data) {
        storeSession(session, data);
    }

    public static boolean isRecent(File file) {
        // 24 h is 86400000 ms, so a file last modified 25 hours ago counts as stale.
        return System.currentTimeMillis() - file.lastModified() < 24L * 60L * 60L * 1000L;
    }

    public static byte[] lookupSession(String host, int port) {
        // While disabled this returns null without touching either cache.
        return CacheUtils.isDisabled() ? null : loadSession(host, port);
    }

    public static void storeSession(SSLSession session, byte[] data) {
        String key = sessionKey(session.getPeerHost(), session.getPeerPort());
        if (key == null) {
            return;
        }

        // Memory is updated first, even when the disk write is skipped later on.
        memoryCache.put(key, data);
        // listFiles returns null if the directory is missing or cannot be read, and in that case
        // pruning is skipped.
        File[] files = CacheUtils.getCacheDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(StringDecoder.decode(new byte[] { }, new byte[] { }));
            }
        });
        if (files != null) {
            int maxFiles = CacheUtils.getMaxFiles();
            // Pruning starts only when the count of matching files reaches the limit, 50.
            if (files.length >= maxFiles) {
                ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));
                for (File file : fileList) {
                    // Stale files are deleted first but stay in fileList.
                    if (!isRecent(file)) {
                        file.delete();
                    }
                }

                if (files.length > maxFiles) {
                    // Oldest files first, so they are removed first
                    Collections.sort(fileList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByModified((File)o1, (File)o2);
                        }

                        public int compareByModified(File file1, File file2) {
                            long t1 = file1.lastModified();
                            long t2 = file2.lastModified();
                            return t1 == t2 ? 0 : (t1 > t2 ? 1 : -1);
                        }
                    });

                    for (File file : fileList) {
                    }

                    // Files are removed from the front until fewer than maxFiles remain; with 53
                    // files and a limit of 50, the four oldest are deleted, leaving 49.
                    while (fileList.size() >= maxFiles) {
                        fileList.remove(0).delete();
                    }
                }
            }
        }

        File file = CacheUtils.getCacheFile(key);
        if (file == null) {
            return;
        }

        // This is the baseline for the comparison when there is no readable existing file.
        String oldHash = StringDecoder.decode(new byte[] { }, new byte[] { });
        if (file.exists()) {
            byte[] oldData = readFile(file);
            if (oldData != null) {
                oldHash = HashUtils.hashBytes(oldData);
            }
        }

        String newHash = HashUtils.hashBytes(data);
        // Skipping identical content also leaves lastModified unchanged, so the 24-hour age keeps
        // counting from the earlier write.
        if (TextUtils.equals(newHash, oldHash)) {
            return;
        }

        FileOutputStream output = null;
        try {
            // The file is overwritten in full; the closer in finally runs even after the close in
            // this block.
            output = new FileOutputStream(file);
            output.write(data);
            output.close();
        } catch (IOException e) {
        } finally {
            StreamCloser.closeOutput(output);
        }
    }

    /**
     * Reads the whole file in 1 KiB chunks and returns null on an I/O error; an empty file gives
     * an empty array.
     */
    public static byte[] readFile(File file) {
        FileInputStream input = null;
        byte[] result;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }

            result = output.toByteArray();
        }
        catch (IOException e) {
            return null;
        } finally {
            StreamCloser.closeInput(input);
        }

        return result;
    }
}
