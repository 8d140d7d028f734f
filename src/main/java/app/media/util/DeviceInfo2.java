package app.media.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import _she.om.b_rma.esoehrb_2;
import _she.ybsblasle.pb_2;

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
        return pb_2.rb_(Build.MANUFACTURER, StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null)
                || pb_2.rb_(Build.MANUFACTURER, StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null);
    }

    public final boolean isManufacturerMatchAlt() {
        return pb_2.rb_(Build.MANUFACTURER,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null)
                || pb_2.rb_(Build.MANUFACTURER,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null);
    }

    public final boolean isManufacturerCheck() {
        return pb_2.rb_(Build.MANUFACTURER,
                StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null);
    }

    public final boolean isRomVersionSupported() {
        String sysVersion = INSTANCE.readSystemProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isSupported = false;
        if (!TextUtils.isEmpty(sysVersion)) {
            esoehrb_2.sbsmb_(sysVersion);
            if (!pb_2.rb_(sysVersion,
                    StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null)) {
                String lowerCase = sysVersion.toLowerCase(Locale.getDefault());
                esoehrb_2.p_(lowerCase,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!pb_2.rb_(lowerCase,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), false, 2, null)) {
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
            Process process = Runtime.getRuntime().exec(esoehrb_2.pb(StringDecoder.decode(new byte[]{}, new byte[]{}), key));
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
            esoehrb_2.sbsmb_(readSystemProperty);
            String substring = readSystemProperty.substring(
                    pb_2.lceeabahe(readSystemProperty, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, false, 6, null) + 1);
            esoehrb_2.p_(substring, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return Double.parseDouble(substring);
        } catch (Exception e) {
            e.printStackTrace();
            return 4.0d;
        }
    }
}
