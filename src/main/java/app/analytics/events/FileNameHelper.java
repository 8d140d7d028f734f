package app.analytics.events;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.codec.StringDecoder;
import app.device.ElapsedClock;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper to try to get a local file name from an URL
 */
public class FileNameHelper {

    public static final Pattern filenamePattern = Pattern.compile(
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), Pattern.CASE_INSENSITIVE);

    public static String getFileName(String url, String contentDisposition, String contentType) {
        return buildFileName(url, contentDisposition, contentType);
    }

    /**
     * Returns the file name found in a Content-Disposition value, or null if none matches.
     */
    public static String extractFileName(String contentDisposition) {
        try {
            Matcher m = filenamePattern.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
            m = Pattern.compile(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )).matcher(contentDisposition);
            if (m.find()) {
                return m.group(1);
            }
        } catch (IllegalStateException ex) {
            // Returns null when the header can't be parsed
        }

        return null;
    }

    public static String buildFileName(String url, String contentDisposition, String contentType) {
        String filename = null;
        boolean filenameFromCD = false;

        // Try retrieving filename from Content-Disposition
        if (contentDisposition != null) {
            filename = extractFileName(contentDisposition);
            if (filename != null) {
                filenameFromCD = contentDisposition.contains(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ));

                // Keep only the part after the last slash
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        // Try retrieving filename from URL
        if (filename == null) {
            // Decode url
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                // Drop the query part
                int queryIndex = decodedUrl.indexOf('?');
                if (queryIndex > 0) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                if (!decodedUrl.endsWith(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ))) {
                    // Take the last path segment
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }

        // No filename found
        if (filename == null) {
            filename = StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
        }
        String extension = null;
        int index = filename.lastIndexOf('.');
        if (index < 0) {
            // Try getting extension from MimeType
            if (contentType != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                if (extension != null) {
                    extension = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )+ extension;
                }
            }

            // If still no extension, use default extension for category type
            if (extension == null) {
                if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ))) {
                    if (contentType.equalsIgnoreCase(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ))) {
                        extension = StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        );
                    } else {
                        extension = StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        );
                    }
                } else {
                    extension = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                }
            }
        } else {
            if(contentType != null) {
                if (filenameFromCD || StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ).equals(contentType) || StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ).equals(contentType)) {
                    return filename;
                }
                String typeFromExt = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(filename.substring(index + 1));
                // Prefer the content type's extension when it differs from the file's
                if (typeFromExt != null && !typeFromExt.equalsIgnoreCase(contentType)) {
                    String typeExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                    if (typeExtension != null && (!filename.substring(index + 1)
                            .equals(StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ))
                            || !typeExtension.equals(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )))) {
                        extension = StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )
                                + typeExtension;
                    }
                }
            }
            if (extension == null) {
                extension = filename.substring(index);
            }
            filename = filename.substring(0, index);
        }

        return filename + extension;
    }

    public static String getPrimaryVolumePath(Context context) {
        for (ElapsedClock.VolumeInfo info : ElapsedClock.getVolumes(context)) {
            if (info.type == ElapsedClock.VolumeInfo.VolumeType.PRIMARY) {
                return info.path;
            }
        }
        return null;
    }

    public static String getSecondaryVolumePath(Context context) {
        for (ElapsedClock.VolumeInfo info : ElapsedClock.getVolumes(context)) {
            if (info.type == ElapsedClock.VolumeInfo.VolumeType.SECONDARY) {
                return info.path;
            }
        }
        return null;
    }

    public static boolean isSdCardMounted(Context context) {
        String sdCardPath = FileNameHelper.getPrimaryVolumePath(context);
        if (TextUtils.isEmpty(sdCardPath)) return false;
        if (Build.VERSION.SDK_INT >= 19) {
            File[] paths = context.getExternalFilesDirs(null);
            if (paths != null) {
                for (File path : paths) {
                    if (path != null && path.getAbsolutePath().contains(sdCardPath)) {
                        String state = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                        if (Build.VERSION.SDK_INT >= 21) {
                            state = Environment.getExternalStorageState(path);
                        }
                        else if (Build.VERSION.SDK_INT >= 19) {
                            state = Environment.getStorageState(path);
                        }
                        if (state.equals(StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
