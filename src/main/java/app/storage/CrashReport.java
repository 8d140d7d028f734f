package app.storage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import hs.ob.crash.CrashContext;

/** One crash's report: the plug-ins' lines and files, kept in its own folder. */
public class CrashReport extends CrashContext {

    public final File directory;
    public final long time;

    public CrashReport(File directory, long time) {
        this.directory = directory;
        this.time = time;
    }

    @Override
    public File getDirectory() {
        return directory;
    }

    /** The report as bytes, taken now. */
    public Payload getPayload() {
        return new ByteCrashReport(snapshot());
    }

    public abstract static class Payload implements java.io.Serializable {
        /** One value of the report as UTF-8 bytes, or null. */
        public abstract byte[] getEntry(String key);
    }

    public static class ByteCrashReport extends Payload {
        public final Map<String, String> values;

        public ByteCrashReport(Map<String, String> values) {
            this.values = values;
        }

        @Override
        public byte[] getEntry(String key) {
            String value = values.get(key);
            return value == null ? null : utf8(value);
        }

        /** All lines as "key: value". */
        public byte[] getBytes() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
            }
            return utf8(sb.toString());
        }

        static byte[] utf8(String s) {
            try {
                return s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
