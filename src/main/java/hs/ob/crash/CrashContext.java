/*
 * Collects a crash report in four collections: plain values, extras, file names and timestamped
 * events. ReportWriter, Extras and Files are inner views, made fresh on each call, that write into
 * the outer object under its monitor. snapshot flattens everything into one ordered map with
 * prefixed keys. Files also places files in the subclass's getDirectory, creating that folder on
 * demand.
 */
package hs.ob.crash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the crash plug-ins write into: key/value lines, extras, attached files and a log of events.
 * The report's files live in {@link #getDirectory()}.
 */
public abstract class CrashContext implements Serializable {

    public enum Level { INFO, ERROR }

    /**
     * Insertion-ordered maps keep the report's keys in the order they were first written. A
     * repeated key keeps its place and takes the new value.
     */
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> extraValues = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> fileNames = new LinkedHashMap<>();
    public final ArrayList<String> events = new ArrayList<>();

    /** The folder that holds this report's files. */
    public abstract File getDirectory();

    public ReportWriter getWriter() {
        return new ReportWriter();
    }

    public Extras extras() {
        return new Extras();
    }

    public Files files() {
        return new Files();
    }

    public synchronized void log(String message, Level level) {
        // Each event is one line: the level name, the current time in milliseconds and the
        // message, separated by single spaces.
        events.add(level.name() + ' ' + System.currentTimeMillis() + ' ' + message);
    }

    public synchronized Map<String, String> snapshot() {
        // Prefixes keep the sources apart: an extra "user" becomes "extra.user", a file "log"
        // becomes "file.log", and the third event becomes "event.2". A plain value already named
        // like one of these is overwritten.
        LinkedHashMap<String, String> all = new LinkedHashMap<>(values);
        for (Map.Entry<String, String> e : extraValues.entrySet()) {
            all.put("extra." + e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : fileNames.entrySet()) {
            all.put("file." + e.getKey(), e.getValue());
        }
        for (int i = 0; i < events.size(); i++) {
            all.put("event." + i, events.get(i));
        }
        return all;
    }

    public final class ReportWriter {
        public void write(String key, String value) {
            synchronized (CrashContext.this) {
                values.put(key, value);
            }
        }

        public void writeStream(String key, InputStream stream) throws IOException {
            // The whole stream is buffered in memory and closed even when a read fails. It is then
            // decoded as UTF-8 and stored as one value.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = stream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                stream.close();
            }
            write(key, out.toString("UTF-8"));
        }
    }

    public final class Extras {
        public void putString(String key, String value) {
            synchronized (CrashContext.this) {
                extraValues.put(key, value);
            }
        }

        public void putFile(String key, File file) {
            putString(key, file.getAbsolutePath());
        }
    }

    public final class Files {
        /** A new empty file in the report folder. */
        public File createFile(String name) throws IOException {
            File dir = getDirectory();
            // exists is checked first because mkdirs returns false for a folder that is already
            // there.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, name);
            synchronized (CrashContext.this) {
                // The name is recorded before anything is written to the file. A repeated name
                // maps to the same path in the same folder.
                fileNames.put(name, file.getAbsolutePath());
            }
            return file;
        }

        /** Copies a file into the report folder. */
        public void addFile(String name, File source) throws IOException {
            File target = createFile(name);
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }

        public List<String> names() {
            synchronized (CrashContext.this) {
                return new ArrayList<>(fileNames.keySet());
            }
        }
    }
}
