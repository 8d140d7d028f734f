/*
 * Reads and writes small text files in shared storage through the MediaStore content provider. It
 * takes one of two routes, chosen by whether the device and the app's target SDK are both at
 * Android Q or higher. On that newer route a file is found or inserted in the Downloads
 * collection, and a flag is cleared once a write succeeds. On the older route the real file is
 * first created on disk under storageDir and then found or inserted in the Files collection.
 * readFileText and writeFileText call initStorageDir and buildFilePath, resolve a Uri, stream
 * through the ContentResolver and delete the entry when the operation fails.
 */
package cn.jiguang.util2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

/**
 * Android 10 适配
 */
@TargetApi(19)
public class MediaStoreFileHelper {

    /**
     * Set lazily by initStorageDir and kept once non-empty. On the Q route it is a relative path
     * starting with Environment.DIRECTORY_DOWNLOADS; otherwise it sits beneath the directory from
     * PackageUtils.getRemoteString. createFilePath and insertDownloadUri read it directly, so
     * initStorageDir has to run before them.
     */
    public static String storageDir;

    /**
     * 查询 MediaStore.Downloads。仅在 Android Q 及以上版本适用。
     *
     * @param isCreate 当 isCreate = false 时，不文件新建
     */
    public static Uri queryDownloadUri(Context context, final String rwFilePath, boolean isCreate) {
        Cursor cursor = null;
        Uri dataUri = null;
        try {
            // The selection arguments are empty, so rwFilePath takes no part in the lookup; it is
            // used only when a new entry is inserted.
            String select = StringDecoder.decorateString(new byte[]{}, new byte[]{});
            String[] selectionArgs = new String[]{};
            String[] project = new String[]{StringDecoder.decorateString(new byte[]{}, new byte[]{})};
            cursor = context.getApplicationContext().getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, project, select, selectionArgs, null);
            if (cursor != null) {
                // Only the first matching row is used: its integer id is appended to the Downloads
                // collection Uri, so id 42 gives that Uri followed by /42.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getInt(cursor.getColumnIndex(StringDecoder.decorateString(new byte[]{}, new byte[]{})));
                    dataUri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, String.valueOf(index));
                    Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + dataUri.toString());
                } else if (isCreate) {
                    dataUri = insertDownloadUri(context, rwFilePath);
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataUri;
    }

    /**
     * 读取文件，读取失败时删除对应的条目
     *
     * @param filePath 文件名
     */
    public static String readFileText(final Context context, String filePath) {

        // A null context or empty path returns an empty string, the same value a failed read
        // returns.
        if (context == null || TextUtils.isEmpty(filePath)) {
            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            return "";
        }
        // 强制创建目录
        initStorageDir(context);
        filePath = buildFilePath(context, filePath);

        String result = "";
        Uri uri = null;
        InputStream is = null;
        boolean success = false;

        try {
            // Both checks must hold: a Q device running an app that targets below Q still uses the
            // Files route.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                // Resolution inserts an entry when none matches, so a read can create one.
                uri = getDownloadUri(context, filePath);
            } else {
                uri = queryFileUri(context, filePath);
            }
            // Null results are turned into exceptions so they reach the same failure handling as
            // other errors.
            if (uri == null) {
                throw new IOException(StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            }
            is = context.getApplicationContext().getContentResolver().openInputStream(uri);
            if (is == null) {
                throw new IOException(StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            }
            // FileUtils.readDecodedString turns the stream into the text that is returned.
            result = FileUtils.readDecodedString(is);
            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + result);
            success = true;
        } catch (Throwable e) {
        }
        // On any failure after a Uri was resolved, the entry is deleted, so the next call resolves
        // or inserts a fresh one.
        if (!success && uri != null) {
            try {
                int deleteRow = context.getApplicationContext().getContentResolver().delete(uri, null, null);
                Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + deleteRow);
            } catch (Throwable th) {
                IoUtils.closeQuietly((Closeable) is);
                throw th;
            }
        }
        // The stream is closed on both the success and the failure path.
        IoUtils.closeQuietly((Closeable) is);
        return result;
    }


    /**
     * 创建文件
     */
    public static String createFilePath(String targetFilePath) {
        try {
            // Joins storageDir and the relative path, so "/base/dir" with "a/b.txt" gives
            // "/base/dir/a/b.txt". Missing parent folders and an empty file are then created.
            targetFilePath = storageDir + File.separator + targetFilePath;
            File createFile = new File(targetFilePath);
            if (!createFile.getParentFile().exists()) {
                createFile.getParentFile().mkdirs();
            }
            if (!createFile.exists()) {
                createFile.createNewFile();
            }
            return createFile.getAbsolutePath();
        } catch (Throwable e) {

        }
        // Any failure, such as a file that cannot be created, yields an empty string.
        return "";
    }

    /**
     * 初始化目录
     */
    public static void initStorageDir(final Context context) {
        if (context == null) {
            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            return;
        }
        // Runs only while storageDir is empty, so the first successful call fixes the directory
        // for the process.
        if (TextUtils.isEmpty(storageDir)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                storageDir = Environment.DIRECTORY_DOWNLOADS + File.separator + StringDecoder.decorateString(new byte[]{}, new byte[]{});
            } else {
                final String fileDir = PackageUtils.getRemoteString(context);
                // An empty remote string leaves storageDir empty, so a later call tries again.
                if (TextUtils.isEmpty(fileDir)) {
                    return;
                }
                storageDir = fileDir + File.separator + StringDecoder.decorateString(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Called by writeFileText on the Q route after a successful write. It updates one decoded
     * column of the entry to 0, and any failure is swallowed.
     */
    public static void clearPendingFlag(Context context, Uri uri) {
        Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + uri.toString());
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), 0);
            resolver.update(uri, contentValues, null, null);
        } catch (Throwable e) {
        }
    }


    /**
     * 写文件，失败时删除对应的条目
     */
    public static boolean writeFileText(final Context context, String filePath, String content) {

        // Empty content is rejected along with a missing context or path, so an empty text cannot
        // be written.
        if (context == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            return false;
        }
        // 强制创建目录
        initStorageDir(context);
        filePath = buildFilePath(context, filePath);

        // result is the returned value, while failed gates each later step and triggers cleanup.
        boolean result = true;
        boolean failed = false;
        Uri newFileUri = null;
        OutputStream os = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                newFileUri = getDownloadUri(context, filePath);
            } else {
                newFileUri = queryFileUri(context, filePath);
            }

            if (newFileUri == null) {
                throw new IOException(StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            }

            // Opening the stream is inside the first try, so a missing or unopenable entry skips
            // the write.
            os = context.getApplicationContext().getContentResolver().openOutputStream(newFileUri);
        } catch (Throwable e) {
            result = false;
            failed = true;
        }

        if (!failed) {
            try {
                if (os == null) {
                    throw new IOException(StringDecoder.decorateString(new byte[]{}, new byte[]{}));
                }

                // String.getBytes() without an argument encodes with the platform default charset.
                os.write(content.getBytes());
                os.flush();
                Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + filePath + StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            } catch (Throwable e) {
                result = false;
                failed = true;
            }
        }

        // The flag is cleared only after the bytes were written and flushed.
        if (!failed) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                        && newFileUri != null) {
                    clearPendingFlag(context, newFileUri);
                }
            } catch (Throwable e) {
                failed = true;
            }
        }

        // Any failed step after the Uri was resolved removes the entry, as in readFileText.
        if (failed && newFileUri != null) {
            try {
                int deleteRow = context.getApplicationContext().getContentResolver().delete(newFileUri, null, null);
                Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + deleteRow);
            } catch (Throwable th) {
                IoUtils.closeQuietly(os);
                throw th;
            }
        }

        IoUtils.closeQuietly(os);
        return result;
    }


    /**
     * Called by both read and write after initStorageDir. It returns an empty string for a null
     * context or empty path.
     */
    public static String buildFilePath(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            return "";
        }

        // Android 10 或 target Android 10 以上版本需要适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            // On the Q route the name is used unchanged; otherwise it gets a decoded prefix and
            // suffix.
            return filePath;
        } else {
            return StringDecoder.decorateString(new byte[]{}, new byte[]{}) + filePath + StringDecoder.decorateString(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 兼容 Android Q 以下插入文件
     */
    public static Uri insertFileUri(Context context, final String filePath) {
        Uri uri = null;
        try {
            // The file is created on disk first, so the inserted row can carry its absolute path
            // next to the given relative path.
            final String createFilePath = createFilePath(filePath);
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), filePath);
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), createFilePath);
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            // Inserts into the Files collection of a decoded volume. Any failure, including a null
            // result from insert, leaves null as the return value.
            uri = resolver.insert(MediaStore.Files.getContentUri(StringDecoder.decorateString(new byte[]{}, new byte[]{})), contentValues);
            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + uri.toString());
        } catch (Throwable e) {
        }
        return uri;
    }

    /**
     * 插入文档，仅在 Android Q 及以上版本适用
     *
     * @param filePath 插入文件路径
     */
    public static Uri insertDownloadUri(final Context context, final String filePath) {

        Uri uri = null;
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), filePath);
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}));
            // storageDir is stored in one column and the value 1 in another, so this must run
            // after initStorageDir has set the directory.
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), storageDir);
            contentValues.put(StringDecoder.decorateString(new byte[]{}, new byte[]{}), 1);
            uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

            Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + uri.toString());
        } catch (Throwable e) {
        }
        return uri;
    }

    /**
     * android Q 以下查询文件 Uri，不存在时插入
     */
    public static Uri queryFileUri(Context context, final String fileName) {
        Cursor cursor = null;
        Uri dataUri = null;
        try {
            String select = StringDecoder.decorateString(new byte[]{}, new byte[]{});
            // Unlike queryDownloadUri, fileName is the single selection argument here.
            String[] selectionArgs = new String[]{fileName};
            cursor = context.getApplicationContext().getContentResolver().query(MediaStore.Files.getContentUri(StringDecoder.decorateString(new byte[]{}, new byte[]{})), null, select, selectionArgs, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getInt(cursor.getColumnIndex(StringDecoder.decorateString(new byte[]{}, new byte[]{})));
                    dataUri = Uri.withAppendedPath(MediaStore.Files.getContentUri(StringDecoder.decorateString(new byte[]{}, new byte[]{})), String.valueOf(index));
                    Logger.debugRelease(StringDecoder.decorateString(new byte[]{}, new byte[]{}), StringDecoder.decorateString(new byte[]{}, new byte[]{}) + dataUri.toString());
                } else {
                    // When no row matches, an entry is always inserted, since there is no isCreate
                    // switch on this route.
                    dataUri = insertFileUri(context, fileName);
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataUri;
    }

    public static Uri getDownloadUri(Context context, String filePath) {
        // Always asks for creation, so read and write on the Q route both insert an entry when
        // none exists.
        return queryDownloadUri(context, filePath, true);
    }
}
