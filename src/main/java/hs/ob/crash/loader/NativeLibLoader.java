package hs.ob.crash.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.codec.StringDecoder;

public class NativeLibLoader {
    // Caches the platform id for later lookups.
    public static String sPlatformId;

    /**
     * Extracts a library file from the APK zip into a file path.
     *
     * @param apkPath zipPath
     * @param outPath outPath
     * @param srcFileName 源文件名
     * @return outPath on success, otherwise null
     */
    public static String extractLibFromZip(String apkPath, String outPath, String srcFileName) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            File out = new File(outPath);
            if (out.exists()) {
                out.delete();
            }
            ZipEntry zipEntry =
                    zipFile.getEntry(StringDecoder.decode(new byte[]{}, new byte[]{}) + getLibraryDirName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + srcFileName);
            if (zipEntry == null) {
                return null;
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = zipFile.getInputStream(zipEntry);
                fileOutputStream = new FileOutputStream(outPath);
                byte[] buffer = new byte[4096];
                int n = -1;
                while ((n = inputStream.read(buffer)) >= 0) {
                    fileOutputStream.write(buffer, 0, n);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                out.setReadable(true, false);
                out.setExecutable(true, false);
            } catch (Exception e) {
                return null;
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            return outPath;
        } catch (Exception e) {
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e){}
        }
        return null;
    }

    /**
     * Maps the platform id to the library subdirectory used inside the APK.
     *
     * @return the subdirectory name
     */
    public static String getLibraryDirName() {
        String platformId = getPlatformId();
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(platformId) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(platformId)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(platformId)) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * @param context ctx
     * @param name ln
     */
    public static void loadLibrarySafe(Context context, String name) {
        if (context == null) {
            return;
        }
        if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(getPlatformId())) {
            try {
                System.loadLibrary(name);
                return;
            } catch (Throwable e) {
            }
        }
        loadLibraryWithFallback(context, name);
    }

    /**
     * Invokes a static String lookup method found by reflection.
     *
     * @param property prop.
     * @return the looked-up value, or null
     */
    public static String invokeLookup(String property) {
        if (TextUtils.isEmpty(property)) {
            return null;
        }
        String value = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method lookupMethod = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
            lookupMethod.setAccessible(true);
            value = (String) lookupMethod.invoke(null, property);
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * Finds the first readable library file under a delimited path list.
     *
     * @param fileName fileName.
     * @param paths paths.
     * @return the absolute path, or null.
     */
    public static String findLibraryFile(String fileName, String paths) {
        if (!TextUtils.isEmpty(paths)) {
            byte[] bArr = new byte[1];
            bArr[0] = -95;
            for (String parm : paths.split(StringDecoder.decode(bArr, new byte[]{}))) {
                File file = new File(parm, fileName);
                if (file.canRead()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Loads a library by extracting it when needed and falling back to the platform loader when
     * no file is found.
     *
     * @param context ctx.
     * @param name ln.
     */
    public static final void loadLibraryWithFallback(Context context, String name) {
        Throwable th;
        String hasYet = null;
        String mappedName = System.mapLibraryName(name);
        if (context.getFilesDir() != null) {
            hasYet = findLibraryFile(mappedName, context.getFilesDir().getAbsolutePath());
        }
        if (TextUtils.isEmpty(hasYet)) {
            String absolutePath = context.getFileStreamPath(mappedName).getAbsolutePath();
            hasYet = extractLibFromZip(context.getApplicationInfo().publicSourceDir, absolutePath, mappedName);
        }
        if (TextUtils.isEmpty(hasYet)) {
            try {
                System.loadLibrary(name);
            } catch (Throwable th2) {
                th = th2;
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), "", th);
            }
        } else {
            try {
                System.load(hasYet);
            } catch (Throwable th3) {
                th = th3;
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), "", th);
            }
        }
    }

    /**
     * Determines the platform id through {@link #invokeLookup(String)}, with a default.
     *
     * @return the platform id
     */
    public static String getPlatformId() {
        String result = sPlatformId;
        if (result != null) {
            return result;
        }
        String temp = invokeLookup(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(temp)) {
            temp = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        sPlatformId = temp;
        return temp;
    }
}
