/*
 * Stores arrays of A and L records as Java-serialized files in the app's private files directory.
 * Each write first reads and merges the file's existing records, then rewrites the whole file.
 * Each read consumes the file: it is deleted after a successful read, and a file over 2 MB is
 * reported through ReportSender and deleted without being read. The merge and flush methods scan
 * the files directory, and when another process's file exists they gather records from every
 * matching name into one file for this process. Every failure is swallowed, so callers only see
 * false or an empty list.
 */
package app.dispatch2;

import android.content.Context;

import app.analytics.report.ReportSender;
import app.codec.StringDecoder;
import app.core.SdkFacade;
import j.g.z.A;
import j.g.z.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectFileStore {

    /**
     * Returns true only when the array was serialized; for a null or empty appLog nothing is read
     * or written and the result is false.
     */
    public static boolean writeList(final List<A> appLog, final String filename) {
        boolean success = false;

        if (appLog != null && appLog.size() > 0) {
            // A fresh ArrayList is needed because readList can return a fixed-size Arrays.asList
            // view, which would throw on addAll.
            List<A> logs = new ArrayList<>();
            logs.addAll(readList(filename));
            logs.addAll(appLog);

            ObjectOutputStream objectOutputStream = null;

            try {
                objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(
                        SdkFacade.getContext2().openFileOutput(filename, Context.MODE_PRIVATE)));
                // The records are written as one A[] because readList casts the object it reads
                // back to A[].
                A[] logsArray = new A[logs.size()];
                logs.toArray(logsArray);
                objectOutputStream.writeObject(logsArray);
                success = true;
            } catch (final Exception ignored) {
            } finally {
                try {
                    if (objectOutputStream != null) {
                        // Closing flushes the BufferedOutputStream; without it the buffered bytes
                        // would not reach the file.
                        objectOutputStream.close();
                    }
                } catch (final Exception ignored) {
                }
            }
        }

        return success;
    }

    /**
     * Follows the same read-merge-rewrite steps as writeList, for L records, with the emptiness
     * check inside the try block.
     */
    public static boolean writeTimedList(final List<L> appLog, final String filename) {
        boolean success = false;

        ObjectOutputStream objectOutputStream = null;
        try {
            if (appLog != null && appLog.size() > 0) {
                List<L> logs = new ArrayList<>();
                logs.addAll(readTimedList(filename));
                logs.addAll(appLog);

                objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(
                        SdkFacade.getContext2().openFileOutput(filename, Context.MODE_PRIVATE)));
                L[] logsArray = new L[logs.size()];
                logs.toArray(logsArray);
                objectOutputStream.writeObject(logsArray);
                success = true;
            }
        } catch (final Exception ignored) {
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (final Exception ignored) {
            }
        }
        return success;
    }

    public static List<A> readList(final String filename) {
        ObjectInputStream objectInputStream = null;
        List<A> list = new ArrayList<>();
        File file;
        try {
            // This path serves only the size check; opening and deleting go through Context by the
            // bare filename.
            file = new File(SdkFacade.getContext2().getFilesDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + filename);


            // fileSize returns 0 for a missing file, so a missing file takes the read branch,
            // openFileInput throws FileNotFoundException, and an empty list is returned.
            long fileSize = fileSize(file);

            // The limit is 2 * 1024 * 1024 = 2,097,152 bytes; a larger file is reported as type 30
            // and deleted, and the caller gets an empty list.
            if (fileSize > 1024 * 1024 * 2) { // 2MB
                // 文件超过2MB时上报并直接删除
                ReportSender.reportType(30);
                SdkFacade.getContext2().deleteFile(filename);
            } else {
                objectInputStream = new ObjectInputStream(SdkFacade.getContext2().openFileInput(filename));
                final A[] logs = (A[]) objectInputStream.readObject();
                // Arrays.asList gives a fixed-size view; callers must copy it before adding to it.
                list = Arrays.asList(logs);
                // The delete runs only after readObject succeeds, so if reading throws, the file
                // stays on disk.
                SdkFacade.getContext2().deleteFile(filename);
            }
        } catch (final Exception ignored) {
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads the file like readList but for L records and report type 31; only
     * FileNotFoundException, ClassNotFoundException and IOException are caught, so a
     * ClassCastException from the array cast reaches the caller.
     */
    public static List<L> readTimedList(final String filename) {
        List<L> list = new ArrayList<>();

        ObjectInputStream objectInputStream = null;
        File file;
        try {
            file = new File(SdkFacade.getContext2().getFilesDir() + StringDecoder.decode(new byte[]{}, new byte[]{}) + filename);
            long ddd = fileSize(file);
            if (ddd > 1024 * 1024 * 2) { // 2MB
                // 文件超过2MB时上报并直接删除
                ReportSender.reportType(31);
                SdkFacade.getContext2().deleteFile(filename);
            } else {
                objectInputStream = new ObjectInputStream(SdkFacade.getContext2().openFileInput(filename));
                final L[] logs = (L[]) objectInputStream.readObject();
                list = Arrays.asList(logs);
                SdkFacade.getContext2().deleteFile(filename);
            }
        } catch (final FileNotFoundException ignored) {
        } catch (final ClassNotFoundException ignored) {
        } catch (final IOException ignored) {
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (final IOException ignored) {
            }
        }
        return list;
    }



    /**
     * True when some name contains prefix but is not exactly this process's own file. Example:
     * with identifier "p" and prefix "X", the list {"pX"} gives false and {"pX", "qX"} gives true.
     * A null list gives false.
     */
    public static boolean hasMatchingFile(final String[] fileList, final String prefix) {
        if (fileList != null) {
            for (int i = 0; i < fileList.length; ++i) {
                if (fileList[i].contains(prefix) && !fileList[i].equals(Identity.getIdentifier() + prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void mergeFiles() {
        // The output name is this process's identifier followed by two StringDecoder results.
        final String fileToWrite = Identity.getIdentifier() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});

        // Concatenating with "" only turns the File into its path string.
        File file = new File(SdkFacade.getContext2().getFilesDir() + "");

        List<A> appLogs = new ArrayList<>();

        // file.list() can return null; hasMatchingFile returns false for null, so the loop is
        // never reached with a null array.
        String[] fileList = file.list();
        if (hasMatchingFile(fileList, prefix)) {
            // Every name containing the decoded substring is read through readList, which deletes
            // it, so the records end up only in fileToWrite. If the gathered list is empty,
            // writeList writes nothing.
            for (int i = 0; i < fileList.length; i++) {
                // 合并缓存文件
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    appLogs.addAll(readList(fileList[i]));
                }
            }
            // 将所有匹配的文件合并为一个文件
        writeList(appLogs,fileToWrite);
        }
    }

    /**
     * Performs the same scan, read and rewrite as mergeFiles, for L records through readTimedList
     * and writeTimedList.
     */
    public static void mergeTimedFiles() {
        final String outputFileName = Identity.getIdentifier() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        File file = new File(SdkFacade.getContext2().getFilesDir() + "");

        List<L> appLogs = new ArrayList<>();

        String[] fileList = file.list();
        if (hasMatchingFile(fileList, prefix)) {
            for (int i = 0; i < fileList.length; i++) {
                // 合并缓存文件
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    appLogs.addAll(readTimedList(fileList[i]));
                }
            }
            // 将所有匹配的文件合并为一个文件

            writeTimedList(appLogs, outputFileName);
        }
    }

    /**
     * Has the same body as mergeTimedFiles; the file names come from its own StringDecoder calls.
     */
    public static void flushTimedFiles() {
        final String outputFileName = Identity.getIdentifier() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        File file = new File(SdkFacade.getContext2().getFilesDir() + "");

        List<L> appLogs = new ArrayList<>();

        String[] fileList = file.list();
        if (hasMatchingFile(fileList, prefix)) {
            for (int i = 0; i < fileList.length; i++) {
                // 合并缓存文件
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    appLogs.addAll(readTimedList(fileList[i]));
                }
            }
            // 将所有匹配的文件合并为一个文件

            writeTimedList(appLogs, outputFileName);
        }
    }

    /**
     * Has the same body as mergeFiles, with names from its own StringDecoder calls.
     */
    public static void flushFiles() {
        final String fileToWrite = Identity.getIdentifier() + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{});
        final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});

        File file = new File(SdkFacade.getContext2().getFilesDir() + "");

        List<A> appLogs = new ArrayList<>();

        String[] fileList = file.list();
        if (hasMatchingFile(fileList, prefix)) {
            for (int i = 0; i < fileList.length; i++) {
                // 合并缓存文件
                if (fileList[i] != null && fileList[i].contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    appLogs.addAll(readList(fileList[i]));
                }
            }
            // 将所有匹配的文件合并为一个文件
            writeList(appLogs, fileToWrite);
        }
    }

    /**
     * Returns 0 both for a missing path and for a directory.
     */
    public static long fileSize(File file) {
        long length;
        if (file.exists() && file.isFile()) {
            length = file.length();
        } else {
            length = 0;
        }
        return length;
    }
}
