package app.media.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.codec.StringDecoder;

public final class DeviceInfo2 {
    static {
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    public static final DeviceInfo2 INSTANCE = new DeviceInfo2();

    public final boolean hasSystemProperty() {
        return !TextUtils.isEmpty(INSTANCE.readSystemProperty(
                StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    public final boolean isManufacturerMatch() {
        return StringsKt.contains(Build.MANUFACTURER, StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                || StringsKt.contains(Build.MANUFACTURER, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public final boolean isManufacturerMatchAlt() {
        return StringsKt.contains(Build.MANUFACTURER,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                || StringsKt.contains(Build.MANUFACTURER,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public final boolean isManufacturerCheck() {
        return StringsKt.contains(Build.MANUFACTURER,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public final boolean isRomVersionSupported() {
        String sysVersion = INSTANCE.readSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isSupported = false;
        if (!TextUtils.isEmpty(sysVersion)) {
            Intrinsics.sbsmb_(sysVersion);
            if (!StringsKt.contains(sysVersion,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                String lowerCase = sysVersion.toLowerCase(Locale.getDefault());
                Intrinsics.checkNotNullExpressionValue(lowerCase,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!StringsKt.contains(lowerCase,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                    return false;
                }
            }
            isSupported = true;
        }
        return isSupported;
    }

    public final String readSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        String content;
        try {
            Process process = Runtime.getRuntime().exec(Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), key));
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024
            );
            content = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    // closing the stream
                }
            }
            return null;
        } catch (Throwable e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    // closing the stream
                }
            }
            throw e;
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            // closing the stream
        }

        return content;
    }

    public final double getRomVersion() {
        try {
            String readSystemProperty = INSTANCE.readSystemProperty(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            Intrinsics.sbsmb_(readSystemProperty);
            String substring = readSystemProperty.substring(
                    StringsKt.indexOf(readSystemProperty, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, false) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return Double.parseDouble(substring);
        } catch (Exception e) {
            e.printStackTrace();
            return 4.0d;
        }
    }
}
